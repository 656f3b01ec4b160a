import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the main browser of the phone's files, and opens a form for each pick in it.
 */
public final class ArchiverMIDlet extends MIDlet
implements CommandListener
{
	AppController mainSession;

	protected void startApp()
	{
		// Must be set before any Form is shown, since every show goes through this Display.
		Form.display = Display.getDisplay(this);
		mainSession = new AppController(this, null);
		mainSession.display.setListener(this);
		mainSession.start();
		mainSession.browser.show();
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	public void onCommand(Event event)
	{
		// Only picks are handled. The list's own Event(FileList) on each mark change passes by.
		if (event.getSource() instanceof Vector)
			open(this, mainSession.browser, (Vector) event.getSource());
	}

	/**
	 * Opens the form for picks: one .zip is extracted (mode 1), one folder compressed (mode 2), and
	 * anything else compressed as files (mode 3).
	 */
	static void open(MIDlet midlet, Form previousScreen, Vector picks)
	{
		// Needs at least one pick. A pick always carries one, as it is made only with an entry
		// marked.
		String path = (String) picks.elementAt(0);
		FileActionForm form = new FileActionForm(midlet, previousScreen);
		// The ".zip" test is case-sensitive.
		if (picks.size() == 1 && path.endsWith(".zip"))
			form.startAction(1, path);
		else if (picks.size() == 1 && path.endsWith("/"))
			form.startAction(2, path);
		else
			form.startMultiAction(3, picks);
	}
}
