/*
 * Stand-in for the host that loads applets, a browser's Java plug-in, which can't be had here.
 * It plays the page's part and no more: it takes the applet's class name, a codebase folder and
 * NAME=value parameters from the command line, answers getCodeBase and getDocumentBase with that
 * folder's URL and getParameter from the pairs, puts the applet into a Frame, calls init() and
 * start() and shows it.
 *
 * java -cp target/classes stubs/AppletHost.java <applet class> <codebase folder> [NAME=value ...]
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletHost implements AppletStub {
	URL codeBase;
	Map<String, String> parameters = new HashMap<String, String>();

	/** Loads, starts and shows the applet as the page would; args as for main. */
	public static Applet start(String... args) throws Exception {
		AppletHost host = new AppletHost();
		host.codeBase = new File(args[1]).getAbsoluteFile().toURI().toURL();
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			host.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub(host);
		Frame page = new Frame(args[0]);
		page.add(applet);
		page.setSize(300, 100);
		applet.init();
		applet.start();
		page.setVisible(true);
		return applet;
	}

	public static void main(String[] args) throws Exception {
		Frame page = (Frame) start(args).getParent();
		page.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	/** The page has no context to offer; the applets only hand it on. */
	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
