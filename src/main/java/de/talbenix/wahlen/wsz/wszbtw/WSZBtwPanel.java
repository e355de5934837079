/*
 * Holds the ballot header and one panel per proposal read from a text source, one proposal per
 * line. recalculate sums the first and second votes over all proposals and writes a verdict into
 * the status panel. It then stacks the proposal panels under the header and updates mySizeY, which
 * getPreferredSize reports. reset clears every vote and recalculates. setStatus must be called
 * before init.
 */
package de.talbenix.wahlen.wsz.wszbtw;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Dies ist die Panel-Klasse fuer einen Stimmzettel-Darstell
 */

class WSZBtwPanel extends Panel {

    public int mySizeX = 800;
    public int mySizeY = 600;

    int ix = 6;
    int iy = 60;

    WSZBtwStatusPanel panStat;
    WSZBtwKopf panKopf;
    Vector vWahlvorschlaege = new Vector(); // WSZBtwTagWahlvorschlag

    public WSZBtwPanel() {
    }

    public void setStatus(WSZBtwStatusPanel pan) {
	panStat = pan;
    }

    /**
     * Neubewertung (z. B. Aufzaehlen der Stimmen)
     * 
     * nach jedem Anklicken ausfuehren!
     */
    public void recalculate() {

	System.err.println("recalculating");

	boolean bGueltig = true;
	int nAnzahlES = 0, nAnzahlZS = 0;
	String strZusatz = "";
	boolean bESUng = false, bZSUng = false;

	// gehe alle Vorschlaege an
	for (int iWv = 0; iWv < vWahlvorschlaege.size(); iWv++) {
	    // A proposal holding more than one first-vote mark adds the "only one" message once and
	    // flags the first vote; otherwise its marks add to the total. The second vote works the
	    // same way.
	    WSZBtwTagWahlvorschlag tagWV = (WSZBtwTagWahlvorschlag) vWahlvorschlaege.elementAt(iWv);

	    // Erst- und Zweitstimme

	    if (tagWV.iESStimme > 1 && !bESUng) {
		strZusatz += " Sie d\u00fcrfen nur maximal eine Erststimme vergeben. ";
		bESUng = true;
	    } else
		nAnzahlES += tagWV.iESStimme;

	    if (tagWV.iZSStimme > 1 && !bZSUng) {
		strZusatz += " Sie d\u00fcrfen nur maximal eine Zweitstimme vergeben. ";
		bZSUng = true;
	    } else
		nAnzahlZS += tagWV.iZSStimme;
	}
	// Only reached when no single proposal was flagged. For example, 2 first-vote marks and 1
	// second-vote mark flag only the first vote, giving "gültig - Erststimmen sind ungültig".
	if (nAnzahlES > 1 && !bESUng) {
	    strZusatz += " Sie d\u00fcrfen nicht mehrere Erststimmenbewerber ankreuzen. ";
	    bESUng = true;
	}
	if (nAnzahlZS > 1 && !bZSUng) {
	    strZusatz += " Sie d\u00fcrfen nicht mehrere Landeslisten (Zweitstimmen) ankreuzen. ";
	    bZSUng = true;
	}
	// An empty ballot is checked before the "verschenkt" cases, so it gets a single message and
	// both flags, which makes it invalid.
	if (nAnzahlES == 0 && nAnzahlZS == 0 && !bZSUng && !bESUng) {
	    strZusatz += " Stimmzettel enh\u00e4lt keine Kennzeichnung.";
	    bZSUng = true;
	    bESUng = true;
	}
	if (nAnzahlES == 0 && !bESUng) {
	    strZusatz += " Erststimme verschenkt. ";
	    bESUng = true;
	}
	if (nAnzahlZS == 0 && !bZSUng) {
	    strZusatz += " Zweitstimme verschenkt. ";
	    bZSUng = true;
	}

	// The ballot is invalid only when both halves are flagged. With one half flagged it stays
	// valid, and the header names the invalid half.
	if (bZSUng && bESUng) {
	    bGueltig = false;
	    panStat.strHdr = "Stimmzettel ung\u00fcltig";
	    panStat.strText = strZusatz.trim();

	} else {
	    bGueltig = true;
	    if (bZSUng)
		panStat.strHdr = "Stimmzettel g\u00fcltig - Zweitstimmen sind ung\u00fcltig";
	    else if (bESUng)
		panStat.strHdr = "Stimmzettel g\u00fcltig - Erststimmen sind ung\u00fcltig";
	    else
		panStat.strHdr = "Stimmzettel g\u00fcltig";

	    panStat.strText = strZusatz.trim();
	}

	panStat.bGueltig = bGueltig;

	// ------------------------

	Graphics gK = panKopf.getGraphics();
	if (gK != null) {
	    panKopf.paint(gK);
	    gK.dispose();
	}
	Dimension dim = panKopf.getSize();
	int startY = dim.height;

	// Each proposal panel is moved to the previous panel's bottom. The total plus 50 becomes
	// mySizeY.
	for (int iWv = 0; iWv < vWahlvorschlaege.size(); iWv++) {
	    WSZBtwTagWahlvorschlag tagWV = (WSZBtwTagWahlvorschlag) vWahlvorschlaege.elementAt(iWv);

	    if (tagWV != null && tagWV.panel != null) {
		tagWV.panel.setLocation(0, startY);
		Graphics gWv = tagWV.panel.getGraphics();
		if (gWv != null) {
		    tagWV.panel.paint(gWv);
		    gWv.dispose();
		}

		// Naechste "Startposition"
		dim = tagWV.panel.getSize();
		startY += dim.height;
	    }
	}
	mySizeY = startY + 50;

	Graphics g = panStat.getGraphics();
	if (g != null) {
	    panStat.invalidate();
	    panStat.paint(g);
	    g.dispose();
	}

    }

    /**
     * Initialisierung. Bitte Statuspanel vorher setzen!
     */
    public boolean init(URL urlBew, String strWK, String strDatum) {
	// Without a status panel nothing is built and false is returned, because recalculate writes
	// into it.
	if (panStat == null)
	    return false;

	setLayout(null);

	// -----------------------------------

	// Texte ...................

	panKopf = new WSZBtwKopf();
	panKopf.setSize(770, 400);
	panKopf.init(strWK, strDatum);
	add(panKopf);

	// Wahlvorschlaege einlesen
	try {

	    URLConnection uConn = urlBew.openConnection();

	    BufferedReader buf = new BufferedReader(new InputStreamReader(uConn.getInputStream()));
	    String strLine;
	    int iPos = 0;

	    while ((strLine = buf.readLine()) != null) {

		// Empty lines and lines beginning with # are skipped, as are lines that initFromLine
		// rejects; these get no panel.
		if (strLine.length() <= 0 || strLine.startsWith("#")) {
		    continue;
		}

		System.err.println("neuer Wahlvorschlag");

		WSZBtwTagWahlvorschlag tagWV = new WSZBtwTagWahlvorschlag();
		if (!tagWV.initFromLine(strLine)) {
		    continue;
		}

		WSZBtwVorschlagPanel panWV = new WSZBtwVorschlagPanel();
		panWV.setSize(770, 80);
		// This is only a provisional place; recalculate at the end stacks the panels by their real
		// heights.
		panWV.setLocation(0, 400 + iPos * 50);
		panWV.init(tagWV);
		add(panWV);
		tagWV.panel = panWV;
		vWahlvorschlaege.addElement(tagWV);
		iPos++;
	    }
	    buf.close();

	    recalculate();

	    return true;
	} catch (IOException e) {
	    e.printStackTrace();
	    return false;
	}

    }

    /**
     * Auf Urzustand zuruecksetzen.
     */
    public void reset() {
	System.out.println("resetting...");
	for (int iWv = 0; iWv < vWahlvorschlaege.size(); iWv++) {
	    WSZBtwTagWahlvorschlag tagWV = (WSZBtwTagWahlvorschlag) vWahlvorschlaege.elementAt(iWv);
	    if (tagWV == null)
		continue;

	    // gehe Bewerberstimmen an
	    tagWV.iESStimme = 0;
	    // Vote marks are cleared before recalculate, so the verdict describes an empty ballot.
	    tagWV.iZSStimme = 0;
	    if (tagWV.panel != null) {
		Graphics gWv = tagWV.panel.getGraphics();
		if (gWv != null) {
		    tagWV.panel.paint(gWv);
		    gWv.dispose();
		}

	    }
	}

	recalculate();
    }

    @Override
    public Dimension getPreferredSize() {
	System.err.println("getPreferredSize queried");
	// The scroll pane uses this to size its content, so mySizeY from the last recalculate decides
	// how far it scrolls.
	return new Dimension(mySizeX, mySizeY);
    }

}
