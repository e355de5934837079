/*
 * Draws the header block of one list and counts votes given to the list as a whole, held in the
 * shared WSZTagWahlvorschlag. The plus and minus buttons and any press right of the button column
 * change iAnzahlStimmen. After each change the block repaints at once and its parent recalculates.
 * setTag, setSize and setStdLen must come before init, since init derives the drawing area from
 * maxX and maxY and places the buttons from stdLen.
 */
package de.talbenix.wahlen.WSZApplet;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;

public class WSZListenKopf extends Panel implements ActionListener
{
	Color bg = Color.white;
	int stdLen;
	int maxX, maxY;
	int sizeX, sizeY;
	int ofsX;
	WSZTagWahlvorschlag tagWV;
	Font fStimmen;
	Font fBerStimmen;
	Font fWV, fWV12;
	JButton bPlus;
	JButton bMinus;

	public WSZListenKopf ()
		{
		enableEvents (AWTEvent.MOUSE_EVENT_MASK);
		setBackground (Color.white);
		setLayout (null);
		fStimmen = new Font ("SansSerif", Font.BOLD, 16);
		fBerStimmen = new Font ("SansSerif", Font.BOLD, 14);
		fWV = new Font ("SansSerif", Font.BOLD, 16);
		fWV12 = new Font ("SansSerif", Font.BOLD, 12);
		}

	public void setTag (WSZTagWahlvorschlag tag)
		{
		this.tagWV = tag;
		}

	/**
	 * The full size is kept in maxX and maxY; the drawing area takes it over only when init runs.
	 */
	public void setSize (int x, int y)
		{
		super.setSize (x, y);
		this.maxX = x;
		this.maxY = y;
		}
	public void setStdLen (int len)
		{
		stdLen = len;
		}
	public boolean init ()
		{
		ofsX = 10;

		sizeX = maxX;
		sizeY = maxY;
		// With sizes reduced by one pixel, drawRect, which covers width+1 by height+1 pixels,
		// stays inside the panel. For example, 300 by 120 gives sizeX 289 and sizeY 119.
		sizeX-= (ofsX+1);
		sizeY--;

		bPlus = new JButton (WSZApplet.theApplet.plusIcon);
		bPlus.setSize (ofsX, 10);
		// For stdLen 25 the buttons sit at y 52 and 62.
		bPlus.setLocation (0, 2*stdLen+2);
		bPlus.addActionListener (this);
		add (bPlus);

		bMinus = new JButton (WSZApplet.theApplet.minusIcon);
		bMinus.setSize (ofsX, 10);
		bMinus.setLocation (0, 2*stdLen+12);
		bMinus.addActionListener (this);
		add (bMinus);

	 	return true;
		}

	public void incStimmen ()
		{
		tagWV.iAnzahlStimmen++;
		Graphics g = getGraphics ();
		paint (g);
		g.dispose ();
		((WSZPanel)(getParent())).recalculate ();
		}
	public void decStimmen ()
		{
		// The count never goes below zero, and at zero nothing is repainted or recalculated.
		if (tagWV.iAnzahlStimmen <= 0) return;
		tagWV.iAnzahlStimmen--;
		Graphics g = getGraphics ();
		paint (g);
		g.dispose ();
		((WSZPanel)(getParent())).recalculate ();
		}
	protected void processMouseEvent (MouseEvent e) 
		{
		if (e.getID() == MouseEvent.MOUSE_PRESSED) 
			{
			// Unlike an entry block, any press right of the button column adds a vote, and there
			// is no strike toggle.
			if (e.getX()> ofsX) incStimmen (); 
			}
		super.processMouseEvent (e);
		}
	public void actionPerformed (ActionEvent e)
		{
		if (e.getSource() == bPlus) 
			{
			incStimmen ();
			}
		if (e.getSource() == bMinus) 
			{
			decStimmen ();
			}
		}

	public void paint (Graphics g)
	{
		this.setBackground (bg);
	    	super.paint (g);
	    	g.drawRect (ofsX, 0, sizeX, sizeY);
	    	g.drawLine (ofsX, stdLen, sizeX+ofsX, stdLen);
	    	g.drawLine (ofsX+stdLen, stdLen, ofsX+stdLen, sizeY);
	    	int radius = stdLen / 2 - 1;
	    	int durchmesser = stdLen -2;
	    	g.setColor (Color.black);
	    	// The ring is a black disc of diameter stdLen-2 covered by a white disc 4 pixels
	    	// smaller, both centred below the first line. For stdLen 25 and sizeY 119 the outer
	    	// disc starts at y (119+25-23)/2 = 60 and the inner one at 62.
	    	g.fillOval (ofsX + 1, (sizeY+stdLen-durchmesser)/2, durchmesser, durchmesser);
	    	durchmesser -= 4;
	    	g.setColor (Color.white);
	    	g.fillOval (ofsX + 3, (sizeY+stdLen-durchmesser)/2, durchmesser, durchmesser);
	  	g.setColor (Color.black);
		if (tagWV.iAnzahlStimmen > 0) 
			{
			FontMetrics fmStimmen = g.getFontMetrics (fStimmen);
			g.setFont (fStimmen);
			g.setColor (Color.red);
			String sStimmen;
			if (tagWV.iAnzahlStimmen == 1) sStimmen = "X";
            		else sStimmen =  Integer.toString (tagWV.iAnzahlStimmen);
            		// Centred in the ring, on a baseline 6 pixels below the middle of the area
            		// under the first line.
            		g.drawString (sStimmen, ofsX + (stdLen-fmStimmen.stringWidth(sStimmen))/2, stdLen+(sizeY-stdLen)/2+6);
            		}
		g.setColor (Color.black);
		g.setFont (fWV);
		// Pads the number to two digits, e.g. 3 becomes 03.
		DecimalFormat fmt = new DecimalFormat ("00");
	    	g.drawString ("Wahlvorschlag Nr. " + fmt.format (tagWV.iWvNum), ofsX + 1, stdLen*4/5);
		g.setFont (fWV12);
	    	g.drawString ("Kennwort", ofsX + 2 + stdLen, stdLen+12);

		// Null parts turn into the text null through string concatenation.
		String strPartei = tagWV.strParteiKurz+" - "+tagWV.strParteiLang;
		g.setFont (fWV);
		FontMetrics fm = g.getFontMetrics (fWV);
		int iLastPos = 0;
		int iAktPos = 0;
		int iy = stdLen + 30;

		// Parteiname zeilenweise umbrechen, bevorzugt nach Trennzeichen
		while (strPartei.length() > 0)
			{
			// Once iAktPos reaches the last character, the remaining text is drawn whole without a
			// width check.
			if (iAktPos >= strPartei.length() -1) 
				{
				g.drawString (strPartei, stdLen + ofsX, iy);
				strPartei = "";
				continue;
				}
			else if (strPartei.charAt(iAktPos) == '-'
					|| strPartei.charAt(iAktPos) == ' '
					|| strPartei.charAt(iAktPos) == ','
					|| strPartei.charAt(iAktPos) == '/'
					|| strPartei.charAt(iAktPos) == '.')
				{
				// The separator stays at the end of the current piece, because iLastPos points
				// just past it.
				iAktPos++;
				iLastPos = iAktPos;
				}
			// When the text up to iAktPos is wider than sizeX-(ofsX+stdLen), the piece up to the
			// last separator is drawn. If there is no separator, the piece up to iAktPos is drawn
			// instead. The rest continues 16 pixels lower.
			if (fm.stringWidth(strPartei.substring(0,iAktPos)) > sizeX - (ofsX+stdLen)) 
				{
				if (iLastPos >0) 
					{
					g.drawString (strPartei.substring (0, iLastPos), stdLen + ofsX, iy);
					strPartei = strPartei.substring (iLastPos);
					}
				else
					{
					g.drawString (strPartei.substring (0, iAktPos), stdLen + ofsX, iy);
					strPartei = strPartei.substring (iAktPos);
					}
				iy+=16;
				// Trimming drops the space left at the start of the rest after breaking at a
				// space.
				strPartei = strPartei.trim();
				iLastPos = 0;
				iAktPos  = 0;
				}
			else
				{
				if (iAktPos < strPartei.length()) iAktPos++;
				}
			}
		g.drawString (strPartei, stdLen + ofsX, iy);
	 	}
}
