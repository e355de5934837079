/*
 * Draws one entry block of a list and lets the user change it, keeping all state in the shared
 * WSZTagBewerber. The plus and minus buttons and a press in the left cell add or remove votes,
 * while a press right of that cell toggles a strike-through. iAnzNomin, clamped to 1..3 by setTag,
 * sets how many stacked rows the block spans. setTag must therefore precede setSize, and init
 * reads WSZApplet.theApplet for the icons. After each change the block repaints at once and calls
 * recalculate on its parent.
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

import javax.swing.JButton;

public class WSZListenBewerber extends Panel implements ActionListener
{
	WSZTagBewerber tagBew;
	Color bg = Color.white;
	int	ofsX,
		ofsY,
		sizeX,
		sizeY,
		stdLen;
	/**
	 * The fonts are static: the first constructed instance creates them and all later instances
	 * share them.
	 */
	static Font 	fStimmen;
	static Font	fMager;
	static Font	fFett;
	static Font	fBerStimmen;
	JButton bPlus;
	JButton bMinus;


	public WSZListenBewerber ()
		{
		// Enabling mouse events lets processMouseEvent receive presses even though no
		// MouseListener is registered.
		enableEvents (AWTEvent.MOUSE_EVENT_MASK);
		setBackground (Color.white);
		setLayout (null);
		if (fStimmen == null) fStimmen = new Font ("SansSerif", Font.BOLD, 16);
		if (fBerStimmen == null) fBerStimmen = new Font ("SansSerif", Font.BOLD, 14);
		if (fMager == null) fMager = new Font ("SansSerif", Font.PLAIN, 11);
		if (fFett == null) fFett = new Font ("SansSerif", Font.BOLD, 11);
		}

	/**
	 * Width stays x, but height becomes y times iAnzNomin, and y is kept as stdLen, the side of
	 * one cell. For example, setSize(300, 25) with iAnzNomin 3 gives a 300 by 75 panel with stdLen
	 * 25.
	 */
	public void setSize (int x, int y)
		{
		super.setSize (x, y*tagBew.iAnzNomin);
		this.sizeX = x;
		this.sizeY = y*tagBew.iAnzNomin;
		stdLen = y;
		}
	/**
	 * Only moves the panel; the drawing offsets are reset to 0, and ofsX becomes 10 only when init
	 * runs.
	 */
	public void setOffset (int x, int y)
		{
		super.setLocation (x, y);
		ofsX = 0;
		ofsY = 0;
		}

	public void setTag (WSZTagBewerber tag)
		{
		tagBew = tag;
		// The count is changed in place on the shared tag, e.g. 5 becomes 3 and 0 becomes 1.
		if (tagBew.iAnzNomin > 3) tagBew.iAnzNomin = 3;
		if (tagBew.iAnzNomin < 1) tagBew.iAnzNomin = 1;
		tagBew.panListBew = this;
		}

	public int getHeight ()
		{
		return sizeY;
		}

	/**
	 * Reserves a 10-pixel button column by shifting drawing right by ofsX and shrinking sizeX by
	 * the same amount. With sizeX 300 the frame then spans x 10 to 309. A later setSize resets
	 * sizeX to the full width.
	 */
	public boolean init ()
		{
		ofsX = 10;
		sizeX -= ofsX;

		bPlus = new JButton (WSZApplet.theApplet.plusIcon);
		bPlus.setSize (ofsX, 10);
		bPlus.setLocation (0,0);
		bPlus.addActionListener (this);
		add (bPlus);

		bMinus = new JButton (WSZApplet.theApplet.minusIcon);
		bMinus.setSize (ofsX, 10);
		bMinus.setLocation (0,12);
		bMinus.addActionListener (this);
		add (bMinus);

	 	return true;
		}

	public void toggleStreich ()
		{
		tagBew.bIsGestrichen = !tagBew.bIsGestrichen;
		// Paints at once through getGraphics rather than repaint and disposes of that context. The
		// following cast requires the parent to be a WSZPanel, or a ClassCastException is thrown.
		Graphics g = getGraphics ();
		paint (g);
		g.dispose ();
		((WSZPanel)(getParent())).recalculate ();
		}
	public void incStimmen ()
		{
		tagBew.iAnzahlStimmen++;
		Graphics g = getGraphics ();
		paint (g);
		g.dispose ();
		((WSZPanel)(getParent())).recalculate ();
		}
	public void decStimmen ()
		{
		// Votes never go below zero; at zero nothing is repainted or recalculated.
		if (tagBew.iAnzahlStimmen > 0)
			{
			tagBew.iAnzahlStimmen--;
			Graphics g = getGraphics ();
			paint (g);
			g.dispose ();
			((WSZPanel)(getParent())).recalculate ();
			}
		}
	public void paint (Graphics g)
		{
		this.setBackground (bg);
	    	super.paint (g);
		if (tagBew.iAnzNomin == 0) return;
		//
		//  Rahmen Zeichnen, Vorbelegte Nummer, Stimmen und Namen darstellen
		//
		String 	strText;
		String 	strKomma;
		FontMetrics fm = g.getFontMetrics (fFett);
		final int	yLinePos = 22;
		
		g.setFont (fFett);

		//  Hintergrund mit der Farbe bg fuellen und Rahmen zeichnen
		g.setColor (bg);
		g.fillRect (ofsX, ofsY-1, sizeX-1, sizeY);
		g.setColor (Color.black);
		g.drawRect (ofsX, ofsY-1, sizeX-1, sizeY);

		//  Trennstriche vor: bewNum, Vorname und Lines
		g.drawLine (ofsX + stdLen, ofsY, ofsX + stdLen, ofsY + sizeY);
		// Vertical lines at stdLen and 2*stdLen split the block into a vote cell, a number cell
		// and the name area. The row separators are drawn in the vote cell and in the name area
		// but not across the number cell, which spans all rows.
		g.drawLine (ofsX + stdLen*2, ofsY, ofsX + stdLen*2, ofsY + sizeY);
		for (int i=1; i<tagBew.iAnzNomin;i++)
			{
			g.drawLine (ofsX, ofsY + stdLen*i, ofsX + stdLen, ofsY + stdLen*i);
			g.drawLine (ofsX + stdLen*2, ofsY + stdLen*i, ofsX + sizeX, ofsY + stdLen*i);
			}

		//  Nummer Darstellen
		strText = Integer.toString(tagBew.iBewNum);
		// Centred across the number cell, on baseline (stdLen+22)/2, e.g. 23 for stdLen 25.
		g.drawString (strText, ofsX + stdLen + (stdLen - fm.stringWidth(strText))/2, ofsY + (stdLen+yLinePos)/2);

		//  Name zusammensetzen
		strKomma = ",";
		// A null first name is replaced by an empty string in the shared tag, and an empty first
		// name drops the comma.
		if (tagBew.strVorName == null) tagBew.strVorName = "";	
		if (tagBew.strVorName.length() <= 0) strKomma="";
		if (tagBew.strNachName != null)
			{
			String strBewLang = tagBew.strNachName + strKomma + " " + tagBew.strVorName;
			fm = g.getFontMetrics (fMager);
			g.setFont (fMager);
			
			for (int i=0; i<tagBew.iAnzNomin; i++)
				{
				// If the joined name fits within the name area less 2 pixels, it is drawn on one
				// line at baseline 22. Otherwise surname and first name get baselines 11 and 22 of
				// the same row. The text is repeated in every one of the iAnzNomin rows.
				if (fm.stringWidth(strBewLang) < sizeX - 2 - (ofsX + 2*stdLen))
					{
					g.drawString (strBewLang, ofsX + 2*stdLen + 2, i*stdLen + ofsY + yLinePos);
					// The strike is a 2-pixel red line at offsets 18 and 19 within the row.
					if (tagBew.bIsGestrichen) 
						{
						g.setColor (Color.red);
						g.drawLine (ofsX + 2*stdLen+2, stdLen * i + ofsY + 18,
							     ofsX + sizeX-4, stdLen*i + ofsY +18);
						g.drawLine (ofsX + 2*stdLen+2, stdLen * i + ofsY + 19,
							     ofsX + sizeX-4, stdLen*i + ofsY +19);
						g.setColor (Color.black);
						}
					}
				else
					{
					g.drawString (tagBew.strNachName + strKomma, ofsX + 2*stdLen + 2, i*stdLen + ofsY + 11);
					g.drawString (tagBew.strVorName, ofsX + 2*stdLen + 2, i*stdLen + ofsY + yLinePos);
					if (tagBew.bIsGestrichen) 
						{
						// Two-line names get a strike at 7/8 and one at 18/19, joined by a
						// diagonal pair running from 18/19 on the left to 7/8 on the right.
						g.setColor (Color.red);
						g.drawLine (ofsX + 2*stdLen+2, stdLen * i + ofsY + 7,
							     ofsX + sizeX-4, stdLen*i + ofsY +7);
						g.drawLine (ofsX + 2*stdLen+2, stdLen * i + ofsY + 8,
							     ofsX + sizeX-4, stdLen*i + ofsY +8);
						g.drawLine (ofsX + 2*stdLen+2, stdLen * i + ofsY + 18,
							     ofsX + sizeX-4, stdLen*i + ofsY +7);
						g.drawLine (ofsX + 2*stdLen+2, stdLen * i + ofsY + 19,
							     ofsX + sizeX-4, stdLen*i + ofsY +8);
						g.drawLine (ofsX + 2*stdLen+2, stdLen * i + ofsY + 18,
							     ofsX + sizeX-4, stdLen*i + ofsY +18);
						g.drawLine (ofsX + 2*stdLen+2, stdLen * i + ofsY + 19,
							     ofsX + sizeX-4, stdLen*i + ofsY +19);
						g.setColor (Color.black);
						}
					}
				}
			}
		//  Summe anzeigen
		if (tagBew.iAnzahlStimmen > 0) 
			{
			FontMetrics fmStimmen = g.getFontMetrics (fStimmen);
			g.setFont (fStimmen);
			g.setColor (Color.red);
			String sStimmen;
			// One vote shows as X and higher counts as digits, right-aligned 2 pixels before the
			// end of the vote cell.
			if (tagBew.iAnzahlStimmen == 1) sStimmen = "X";
            		else sStimmen =  Integer.toString (tagBew.iAnzahlStimmen);
            		g.drawString (sStimmen, ofsX + stdLen-2-fmStimmen.stringWidth(sStimmen), ofsY + yLinePos);
            		}
            	//  Berechnete Stimmen für Listenplaetze
		if (tagBew.iBerechneteStimmen > 0)
			{
			g.setFont (fBerStimmen);
			g.setColor (Color.decode ("#00AA00"));
			// Drawn in green at the left edge of the vote cell on a fixed baseline of 12,
			// regardless of ofsY.
			g.drawString (Integer.toString (tagBew.iBerechneteStimmen), ofsX+1,12);
			}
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
	protected void processMouseEvent (MouseEvent e) 
		{
			System.err.println (e);
		if (e.getID() == MouseEvent.MOUSE_PRESSED) 
			{
			// A press strictly inside the vote cell adds a vote, and a press right of it toggles
			// the strike. A press exactly on the boundary or inside the button column changes
			// nothing.
			if (e.getX()>ofsX && e.getX() < ofsX+this.stdLen) 
				{
				this.incStimmen (); 
				}
			else if (e.getX()> ofsX+this.stdLen) 
				{
				this.toggleStreich (); 
				}
			}
		// Passing the event on keeps any registered mouse listeners notified.
		super.processMouseEvent (e);
		}
}
