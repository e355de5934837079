/*
 * Builds the ballot window with a status panel along the top and a scrollable ballot panel in the
 * centre, both given AnzBew. Closing the window only hides it, so the applet's button can show the
 * same frame again.
 */
package de.talbenix.wahlen.WSZApplet;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

class WSZFrame extends Frame implements ActionListener
{
	AppletContext appletContext;
	int iAnzBew;

	public WSZFrame(AppletContext appletContext, URL urlBew, String strTitle, int AnzBew)
	{
		super ("AKDB - "+strTitle);
		this.iAnzBew = AnzBew;

		this.appletContext = appletContext;

		ScrollPane scroll = new ScrollPane (ScrollPane.SCROLLBARS_ALWAYS);

		WSZPanel myPane = new WSZPanel (AnzBew);
		WSZStatusPanel stat = new WSZStatusPanel();
		stat.anzBew = AnzBew;
		stat.setSize (640, 70);
		// The status panel and the ballot panel are linked to each other before myPane.init reads
		// urlBew.
		stat.init (myPane);
		myPane.setStatus (stat);
		myPane.init (urlBew);
		
		scroll.add (myPane);

		// The ballot panel's mySizeX and mySizeY are read only after myPane.init has run.
		scroll.setSize (myPane.mySizeX, myPane.mySizeY);
		add (BorderLayout.NORTH, stat);
		add (BorderLayout.CENTER, scroll);
		pack ();

		addWindowListener (new WindowAdapter ()
			{
			public void windowClosing (WindowEvent event)
				{
				setVisible(false);
				}
			});
	}
	public void actionPerformed (ActionEvent e)
		{
		}
}
