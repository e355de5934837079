/*
 * Builds the ballot window with a status panel on top and the ballot panel inside an
 * always-scrolling pane below. The ballot panel and status panel are linked before the ballot is
 * loaded, and the pane is sized from the ballot's measured size. Closing the window only hides it,
 * so the same frame can be shown again.
 */
package de.talbenix.wahlen.wsz.wszbtw;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Dies ist die Frame-Klasse fuer einen Stimmzettel-Darstell-Frame
 * 
 */

class WSZBtwFrame extends Frame implements ActionListener {

    AppletContext appletContext;
    public WSZBtwPanel myPane;

    /*
     * Konstruktor
     */

    public WSZBtwFrame(AppletContext appletContext, URL urlWV, String strTitle, String strWK, String strDatum) {

	super("AKDB - " + strTitle);
	this.appletContext = appletContext;

	ScrollPane scroll = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
	myPane = new WSZBtwPanel();

	WSZBtwStatusPanel stat = new WSZBtwStatusPanel();
	stat.setSize(640, 70);
	// The link goes both ways: the status panel gets the ballot, and setStatus must come before
	// myPane.init, because init returns false without a status panel and recalculate writes its
	// verdict there.
	stat.init(myPane);
	myPane.setStatus(stat);

	myPane.init(urlWV, strWK, strDatum);
	scroll.add(myPane);
	scroll.setBackground(Color.darkGray);
	// The size is read after init, because recalculate inside init sets mySizeY to the stacked
	// content height plus 50.
	scroll.setSize(myPane.mySizeX, myPane.mySizeY);

	add("North", stat);
	add("Center", scroll);

	pack();

	/*
	 * Ein Fenster muss sich schliessen lassen. Beim Schliessen wird der Frame unsichtbar gemacht
	 */

	addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent e) {
		// Hiding keeps the frame and its vote state, so the applet's button can reset the ballot
		// and show it again.
		setVisible(false);
	    }
	});
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
    }

}
