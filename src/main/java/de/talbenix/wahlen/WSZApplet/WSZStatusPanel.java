/*
 * Shows the ballot status that WSZPanel.recalculate writes: a green or red raised rectangle with a
 * fixed info line, a header and word-wrapped text. A reset button on the left calls back into
 * WSZPanel.reset. init must run to create that button and link the parent panel. setSize records
 * the size that paint and getPreferredSize use.
 */
package de.talbenix.wahlen.WSZApplet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WSZStatusPanel extends Panel implements ActionListener {
	Color bg = Color.white;
	Color fg = Color.black;
	String strText = new String();
	String strInfo = new String();
	String strHdr = new String();
	static Font fHdr = new Font("SansSerif", Font.BOLD,16);
	static Font fText = new Font("SansSerif", Font.PLAIN,12);
	Button buttReset = null;

	public int anzBew = 0;
	/**
	 * Written by WSZPanel.recalculate; it picks green for a valid ballot and red for an invalid
	 * one.
	 */
	boolean bGueltig;
	int sizeX;
	int sizeY;
	WSZPanel panParent = null;
	
	public WSZStatusPanel() {
		super();
		strHdr = "Stimmzettel ungültig";
		strText = "Allgemeiner Fehler: Vermutlich konnten die Bewerber nicht geladen werden.";
	}
	public Dimension getPreferredSize() {
		System.err.println("getPreferredSize queried");
		return new Dimension(sizeX, sizeY);
	}
	/**
	 * The size is kept here because paint uses it for the rectangle and the wrapping width.
	 */
	public void setSize(int w, int h) {
		System.err.println("setSize queried");
		sizeX = w;
		sizeY = h;
		super.setSize(w,h);
	}
	public boolean init(WSZPanel pan) {
		panParent = pan; 
		jbInit();
		return(true);
	}
	public void paint(Graphics g) {
		int hHdr = fHdr.getSize()+1;
		int hText = fText.getSize()+1;
		int startX = 5;
		// Text starts right of the reset button so it is not drawn beneath it.
		if(buttReset != null) {
			Dimension dim = buttReset.getSize();
			startX += dim.width;
		}
		setBackground(bg);
		super.paint(g);
		if(bGueltig)
			g.setColor(Color.green);
		else
			g.setColor(Color.red);
		g.fill3DRect(0,0,sizeX,sizeY,false);
		g.setFont(fHdr);
		strInfo = "Sie haben "+anzBew+" Stimmen. " +
				"Kein Bewerber darf mehr als 3 Stimmen erhalten";
		outText(g,strInfo, startX, hHdr);
		outText(g,strHdr, startX, hHdr*2);
		g.setFont(fText);
		FontMetrics fm = g.getFontMetrics(fText);
		
		int iLastPos = 0;
		int iAktPos = 0;
		int iy = hHdr * 2 + hText;
		String strTemp = strText;
		// Scans for break characters, moving past each one and remembering the position after it.
		// Once the text up to the current position is wider than the panel minus the margins, the
		// part up to the last break is drawn and the rest goes to the next line. A run with no
		// break character is never split.
		while(strTemp.length()>0) {
			// At the last character, the rest is drawn as the final line.
			if(iAktPos >= strTemp.length()-1) {
				// letzte zeile
				outText(g, strTemp, startX, iy);
				strTemp = "";
				continue;
			}
			if(strTemp.charAt(iAktPos) == '-' ||
				strTemp.charAt(iAktPos) == ' ' ||
				strTemp.charAt(iAktPos) == ',' ||
				strTemp.charAt(iAktPos) == '/' ||
				strTemp.charAt(iAktPos) == '.' ) {
					iAktPos++;
					iLastPos = iAktPos;
				}
				if(iLastPos>0 && fm.stringWidth(strTemp.substring(0,iAktPos)) > (sizeX - (startX+10))) {
					// ausgeben bis iLastPos
					outText(g, strTemp.substring(0, iLastPos),startX,iy);
					iy += hText;
					strTemp = strTemp.substring(iLastPos);
					strTemp = strTemp.trim();
					iLastPos = 0;
					iAktPos = 0;
				}
				else if(iAktPos < strTemp.length())
					iAktPos++;
		}
		outText(g, strTemp, startX, iy);
	}
	/**
	 * A gray copy, shifted by one pixel beneath the white text, acts as a shadow.
	 */
	private void outText(Graphics g, String strText, int x, int y) {
		g.setColor(Color.gray);
		g.drawString(strText, x+1, y+1);
		g.setColor(Color.white);
		g.drawString(strText, x, y);
	}
	/**
	 * Needs a WSZPanel passed to init first, or the button does nothing.
	 */
	private void jbInit() {
		buttReset = new Button("Zurücksetzen");
		buttReset.setSize(70,sizeY);
		setLayout(new BorderLayout());
		add(buttReset, BorderLayout.WEST);
		buttReset.addActionListener(this);
	}
	public void actionPerformed(ActionEvent event) {
		System.err.println("Reset pressed");
		if(event.getSource() == buttReset) {
			if(panParent != null)
				panParent.reset();
		}
	}
} //end of class WSZStatusPanel
