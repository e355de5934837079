package de.talbenix.wahlen.WSZApplet;

// Bewerbertag, enthaelt, Nominierungen, nachname, vorname, adelstitel (falls wichtig)
// Bewerbertag, gehoert zu genau einem Wahlvorschlag
public class WSZTagBewerber {
	String strNachName	= "";
	String strVorName		= "";
	String strTitel			= "";
	/**
	 * Overwritten from the file. Caps how many votes the list cross can give this candidate.
	 */
	int 	 iAnzNomin		= 1;
	int		 iBewNum			= 0;
	int		 iAnzahlStimmen = 0;
	/**
	 * Own votes, capped at 3, plus votes from the list cross.
	 */
	int		 iBerechneteStimmen = 0;
	boolean bIsGestrichen	= false;
	WSZListenBewerber panListBew = null;
} // end of class WSZTagBewerber
