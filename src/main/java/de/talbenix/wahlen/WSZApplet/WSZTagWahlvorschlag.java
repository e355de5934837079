package de.talbenix.wahlen.WSZApplet;

import java.util.Vector;

/**
 * Dies ist eine Daten-Klasse fuer einen Wahlvorschlag.
 * 
 */

public class WSZTagWahlvorschlag extends Vector {

	/**
	 * Both party names start as empty strings rather than null.
	 */
	String strParteiKurz = "";
	String strParteiLang = "";
	int iWvNum = 0;
	boolean bListenkreuzGueltig;
	int iAnzahlStimmen = 0;
	int iAnzahlNominierungen = 0;

	WSZListenKopf panListKopf = null;
}
