/*
 * Shows one button in the applet whose click makes a ballot frame visible. init builds that frame
 * once from the applet parameters BEWDAT, WAHLART and ANZBEW. start hides the frame again, and
 * destroy disposes of it and drops the reference.
 */
package de.talbenix.wahlen.WSZApplet;

import java.applet.Applet;
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

public class WSZApplet extends Applet implements ActionListener
	{
	boolean isStandalone = false;
	WSZFrame myFrame;
	ImageIcon plusIcon = null;
	ImageIcon minusIcon = null;
	/**
	 * Set in init before the frame is created, because the list panels read the plus and minus
	 * icons through this field when their init runs.
	 */
	static WSZApplet theApplet = null;

	//Get a parameter value
	public String getParameter (String key, String def)
		{
		// In standalone mode the value comes from system properties. Otherwise it comes from the
		// applet tag, with def used when the tag lacks the key; for example, a missing ANZBEW
		// gives "0".
		return isStandalone ? System.getProperty(key, def) : (getParameter(key) != null ? getParameter(key) : def);
		}

		//Construct the applet
	public WSZApplet ()
		{
    		}
	//Initialize the applet
	public void init ()
		{
		setLayout (null);
		Button button = new Button ("Stimmzettel anzeigen");
		button.setSize (120, 30);
		button.addActionListener (this);
		add (button);
		plusIcon = new ImageIcon (getClass().getResource ("/plus.gif"));
		minusIcon = new ImageIcon (getClass().getResource ("/minus.gif"));

		theApplet = this;
		
		// ANZBEW goes through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException here and no frame is created.
		myFrame = new WSZFrame (getAppletContext (), getURL (this.getParameter("BEWDAT", "bewerber.dat")), getParameter ("WAHLART", "Stimmzettel"), Integer.parseInt(getParameter ("ANZBEW", "0")));
	        
	        myFrame.setSize (800, 600);
		}
	//Start the applet
	public void start ()
	        {
		 myFrame.setVisible(false);
	        }
	//Stop the applet
	public void stop ()
		{
		}
	//Destroy the applet
	public void destroy ()
		{
		myFrame.setVisible(false);
		myFrame.dispose();
		myFrame = null;
		}
	//Get Applet information
	public String getAppletInfo ()
		{
		return "Applet-Information";
		}
	//Get parameter info
	public String[][] getParameterInfo ()
		{
		return null;
		}


	/** Convert a URL name to a URL. */
	protected URL getURL (String filename)
		{
		URL codeBase = this.getCodeBase ();

		try
			{
			// Resolves filename relative to the code base, so bewerber.dat is looked for in the
			// applet's code directory. On a malformed URL null is handed to the frame instead.
			return new URL(codeBase, filename);
			}
		catch (MalformedURLException e)
		    	{
		    	System.out.println ("Couldn't create filename: badly specified URL");
		    	return null;
		    	}
		}
	
	public void actionPerformed (ActionEvent e)
		{
		myFrame.setVisible(true);
		}
	}
