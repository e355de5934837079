/*
 * Paints the ballot header from a running y position. It draws centred title lines with
 * constituency and date, then the two-votes headline, then a black arrow with a circled X on the
 * left (first vote) and a blue one on the right (second vote), then captions under each column.
 * After drawing, the panel's height is set to the last y, so callers that read getSize after
 * painting can place content directly below.
 */
package de.talbenix.wahlen.wsz.wszbtw;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Dies ist die Panel-Klasse fuer den Kopf des Stimmzettels
 * 
 */

public class WSZBtwKopf extends Panel {

    Color bg = Color.white;
    Color blue = Color.blue;
    Color black = Color.black;
    /**
     * Set only through the setSize override; maxX is the width used for centring, and maxY is not
     * read in this class.
     */
    int maxX, maxY;

    Font fUltraBig;
    Font fBig;
    Font fMedium;
    Font fSmall;

    String m_strWK;
    String m_strDatum;

    /**
     * Gap and arrow sizes in pixels. (iKaestchenbreite + iAbstand) / 2 = 30 is the offset of each
     * arrow's centre from the panel middle. With width 770, iMid is 385, so the columns are
     * centred at 355 and 415.
     */
    int iKaestchenbreite = 20;
    int iDickerPfeil = 30;
    int iDickerLaenge = 20;
    int iDuennerPfeil = 10;
    int iAbstand = 40;
    int iRadiusGross = 25;

    public WSZBtwKopf() {
	bg = Color.white;
	setBackground(bg);

	setLayout(null);

	fUltraBig = new Font("SansSerif", Font.BOLD, 48);
	fBig = new Font("SansSerif", Font.BOLD, 22);
	fMedium = new Font("SansSerif", Font.BOLD, 18);
	fSmall = new Font("SansSerif", Font.BOLD, 14);
    }

    @Override
    public void setSize(int x, int y) {
	super.setSize(x, y);
	maxX = x;
	maxY = y;
    }

    public boolean init(String strWK, String strDatum) {
	m_strWK = strWK;
	m_strDatum = strDatum;

	return true;
    }

    @Override
    public void paint(Graphics g) {
	String strTitle;
	FontMetrics fm;
	int len = 0, iYSave;
	int iXOfs, iMid, iY = 0;

	setBackground(bg);

	super.paint(g);

	g.setColor(Color.black);

	// ---------------------------
	// Stimmzettel (ab Mitte automatisch)
	// ---------------------------

	g.setFont(fBig);
	strTitle = "Stimmzettel";
	fm = g.getFontMetrics();
	// Each text line adds its ascent before drawing and its descent after, so the next line starts
	// right under the previous one.
	iY += fm.getAscent();
	len = fm.stringWidth(strTitle);
	g.drawString(strTitle, (maxX - len) / 2, iY);
	iY += fm.getDescent();
	g.setFont(fSmall);
	strTitle = "f\u00fcr die Wahl zum Deutschen Bundestag im Wahlkreis " + m_strWK;
	fm = g.getFontMetrics();
	iY += fm.getAscent();
	len = fm.stringWidth(strTitle);
	g.drawString(strTitle, (maxX - len) / 2, iY);
	iY += fm.getDescent();
	strTitle = "am " + m_strDatum;
	fm = g.getFontMetrics();
	iY += fm.getAscent();
	len = fm.stringWidth(strTitle);
	g.drawString(strTitle, (maxX - len) / 2, iY);
	iY += fm.getDescent();

	g.setFont(fUltraBig);
	strTitle = "Sie haben 2 Stimmen";
	fm = g.getFontMetrics();
	iY += fm.getAscent();
	len = fm.stringWidth(strTitle);
	g.drawString(strTitle, (maxX - len) / 2, iY);
	iY += fm.getDescent();

	// ----------------------------
	// die Pfeile
	// ----------------------------

	iYSave = iY;
	// Erststimme malen
	iXOfs = (maxX - len) / 2;
	iMid = maxX / 2;
	// len still holds the width of the headline. The thin bar runs from the headline's left edge
	// to the left arrow's centre and is 10 pixels high.
	g.fillRect(iXOfs, iY, iMid - (iKaestchenbreite + iAbstand) / 2 - iXOfs, iDuennerPfeil);

	int iX[] = new int[7];
	int iY2[] = new int[7];
	// Seven points for the arrow. The shaft is 30 wide (centre ±15), and the head is 60 wide
	// (centre ±30). The shaft runs from the top down to base = top + 20 + 25, and the tip lies (60
	// / 3) = 20 below the base.
	iX[0] = iX[1] = iMid - (iKaestchenbreite + iAbstand) / 2 - iDickerPfeil / 2;
	iX[2] = iMid - (iKaestchenbreite + iAbstand) / 2 - iDickerPfeil;
	iX[3] = iMid - (iKaestchenbreite + iAbstand) / 2;
	iX[4] = iMid - (iKaestchenbreite + iAbstand) / 2 + iDickerPfeil;
	iX[5] = iX[6] = iX[0] + iDickerPfeil;
	iY += iRadiusGross;

	iY2[6] = iY;
	iY2[0] = iY;
	int iPfeilBasis = (iY + iDickerLaenge) + iRadiusGross;
	iY2[5] = iPfeilBasis;
	iY2[4] = iPfeilBasis;
	iY2[2] = iPfeilBasis;
	iY2[1] = iPfeilBasis;
	iY2[3] = iY2[1] + (iX[4] - iX[2]) / 3;

	g.fillPolygon(iX, iY2, 7);

	g.setColor(Color.white);
	// The circle has radius 25 and is centred on the shaft top, covering its upper end. It is
	// filled white first, so the X sits on a clean background.
	g.fillOval(iMid - (iKaestchenbreite + iAbstand) / 2 - iRadiusGross, iY - iRadiusGross, 2 * iRadiusGross, 2 * iRadiusGross);
	g.setColor(Color.black);
	g.drawOval(iMid - (iKaestchenbreite + iAbstand) / 2 - iRadiusGross, iY - iRadiusGross, 2 * iRadiusGross, 2 * iRadiusGross);
	g.setFont(fUltraBig);
	fm = g.getFontMetrics();
	g.drawString("X", iMid - (iKaestchenbreite + iAbstand) / 2 - fm.stringWidth("X") / 2, iY + 18);
	// ----------------------------
	// Zweitstimme malen
	g.setColor(blue);
	iY = iYSave;
	iXOfs = iMid + (iKaestchenbreite + iAbstand) / 2;
	// The right bar starts at the right arrow's centre and ends at the headline's right edge, iMid
	// + len / 2.
	g.fillRect(iXOfs, iY, iMid + len / 2 - iXOfs, iDuennerPfeil);
	iX[0] = iX[1] = iMid + (iKaestchenbreite + iAbstand) / 2 - iDickerPfeil / 2;
	iX[2] = iMid + (iKaestchenbreite + iAbstand) / 2 - iDickerPfeil;
	iX[3] = iMid + (iKaestchenbreite + iAbstand) / 2;
	iX[4] = iMid + (iKaestchenbreite + iAbstand) / 2 + iDickerPfeil;
	iX[5] = iX[6] = iX[0] + iDickerPfeil;
	iY += iRadiusGross;

	iY2[6] = iY;
	iY2[0] = iY;
	iPfeilBasis = (iY + iDickerLaenge) + iRadiusGross;
	iY2[5] = iPfeilBasis;
	iY2[4] = iPfeilBasis;
	iY2[2] = iPfeilBasis;
	iY2[1] = iPfeilBasis;
	iY2[3] = iY2[1] + (iX[4] - iX[2]) / 3;

	g.fillPolygon(iX, iY2, 7);

	g.setColor(Color.white);
	g.fillOval(iMid + (iKaestchenbreite + iAbstand) / 2 - iRadiusGross, iY - iRadiusGross, 2 * iRadiusGross, 2 * iRadiusGross);
	g.setColor(blue);
	g.drawOval(iMid + (iKaestchenbreite + iAbstand) / 2 - iRadiusGross, iY - iRadiusGross, 2 * iRadiusGross, 2 * iRadiusGross);
	g.setFont(fUltraBig);
	fm = g.getFontMetrics();
	g.drawString("X", iMid + (iKaestchenbreite + iAbstand) / 2 - fm.stringWidth("X") / 2, iY + 18);

	// This adds 20 + 25 + 20 to the y already raised by 25, so drawing continues exactly at the
	// arrowhead tip.
	iY += iDickerLaenge + iRadiusGross + 2 * iDickerPfeil / 3;

	// START Erst- bzw. Zweitstimme
	g.setFont(fBig);
	strTitle = "hier 1 Stimme";
	fm = g.getFontMetrics();
	iY += fm.getAscent();
	len = fm.stringWidth(strTitle);
	g.setColor(Color.black);
	// Left column text is right-aligned to end 20 pixels left of the middle. Right column text
	// starts 20 pixels right of it.
	g.drawString(strTitle, (iMid) - len - iAbstand / 2, iY);
	g.setColor(Color.blue);
	g.drawString(strTitle, (iMid) + iAbstand / 2, iY);
	iY += fm.getDescent();
	g.setFont(fSmall);
	strTitle = "f\u00fcr die Wahl";
	fm = g.getFontMetrics();
	iY += fm.getAscent();
	len = fm.stringWidth(strTitle);
	g.setColor(Color.black);
	g.drawString(strTitle, (iMid) - len - iAbstand / 2, iY);
	g.setColor(Color.blue);
	g.drawString(strTitle, (iMid) + iAbstand / 2, iY);
	iY += fm.getDescent();

	// linke Seite
	iYSave = iY;
	g.setColor(Color.black);
	g.setFont(fMedium);
	strTitle = "eines/einer Wahlkreis-";
	fm = g.getFontMetrics();
	iY += fm.getAscent();
	len = fm.stringWidth(strTitle);
	g.drawString(strTitle, (iMid) - len - iAbstand / 2, iY);
	iY += fm.getDescent() + fm.getAscent();
	strTitle = "abgeordneten";
	len = fm.stringWidth(strTitle);
	g.drawString(strTitle, (iMid) - len - iAbstand / 2, iY);
	iY += fm.getDescent();

	iY = iYSave;
	// rechte Seite
	g.setColor(blue);
	g.setFont(fMedium);
	strTitle = "einer Landesliste (Partei)";
	fm = g.getFontMetrics();
	iY += fm.getAscent();
	len = fm.stringWidth(strTitle);
	g.drawString(strTitle, (iMid) + iAbstand / 2, iY);
	iY += fm.getDescent();

	g.setFont(fSmall);
	fm = g.getFontMetrics();
	iY += fm.getAscent();
	strTitle = "- ma\u00dfgebende Stimme f\u00fcr die Verteilung der";
	g.drawString(strTitle, (iMid) + iAbstand / 2, iY);
	iY += fm.getDescent() + fm.getAscent();
	strTitle = "Sitze insgesamt auf die einzelnen Parteien";
	g.drawString(strTitle, (iMid) + iAbstand / 2, iY);
	iY += fm.getDescent();

	// START Erst- bzw. Zweitstimme
	g.setFont(fBig);
	strTitle = "Erststimme";
	fm = g.getFontMetrics();
	iY += fm.getAscent();
	len = fm.stringWidth(strTitle);
	g.setColor(Color.black);
	g.drawString(strTitle, (iMid) - len - iAbstand / 2, iY);
	strTitle = "Zweitstimme";
	g.setColor(Color.blue);
	g.drawString(strTitle, (iMid) + iAbstand / 2, iY);
	iY += fm.getDescent();

	// Neue Hoehe setzen
	setSize(maxX, iY);
    }
}
