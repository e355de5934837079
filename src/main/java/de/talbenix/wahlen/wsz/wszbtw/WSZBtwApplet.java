package de.talbenix.wahlen.wsz.wszbtw;

import java.applet.Applet;
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Dies ist eine Applet-Klasse fuer einen Stimmzettel-Darstell-Frame
 * 
 */

public class WSZBtwApplet extends Applet implements ActionListener {

    boolean isStandalone = false;
    WSZBtwFrame myFrame;

    /**
     * Get a parameter value
     */
    public String getParameter(String key, String def) {
	// Standalone runs read system properties; in a browser the applet parameter is used, and def
	// stands in when it is absent.
	return isStandalone ? System.getProperty(key, def) : (getParameter(key) != null ? getParameter(key) : def);
    }

    @Override
    public void init() {
	/*
	 * Hier werden die Einstellungen fuer den Frame vorgenommen. Es wird also eine Groesse eingestellt
	 */

	setLayout(null);


	Button button = new Button("Stimmzettel anzeigen");

	// With the null layout no layout manager sizes the button, so this size is the one shown.
	button.setSize(120, 30);
	button.addActionListener(this);
	add(button);


	// Every parameter has a default, so the frame is built even when the page supplies none;
	// getURL can still return null.
	myFrame = new WSZBtwFrame(getAppletContext(), getURL(getParameter("WVDAT", "wvbew.dat")), getParameter("TITEL", "Stimmzettel"), getParameter("WK", ""), getParameter("DATUM", "__.__.____"));

	myFrame.setSize(800, 600);
    }

    @Override
    public void start() {
	// The frame stays hidden until the button is pressed.
	myFrame.setVisible(false);
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
	myFrame.setVisible(false);
	myFrame.dispose();
	myFrame = null;
    }

    @Override
    public String getAppletInfo() {
	return "Applet-Information";
    }

    @Override
    public String[][] getParameterInfo() {
	return null;
    }

    /*
     * durch diese Methode wird erreicht, dass das Applet seine Daten relativ zu seiner Codebase findet
     */

    protected URL getURL(String filename) {
	URL codeBase = getCodeBase();
	URL url = null;

	try {
	    // A relative name resolves against the codebase; an absolute URL in filename replaces it.
	    url = new URL(codeBase, filename);
	} catch (MalformedURLException e) {
	    System.out.println("Couldn't create filename: badly specified URL");
	    return null;
	}

	return url;
    }

    /*
     * Der Knopf setzt den Stimmzettel zurueck und zeigt den Frame an
     */

    @Override
    public void actionPerformed(ActionEvent ev) {
	// Resetting first means every display starts from an unmarked ballot.
	myFrame.myPane.reset();
	myFrame.setVisible(true);
    }

}
