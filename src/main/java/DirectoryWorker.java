import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Lets the user choose the output folder in a browser of its own, then does the form's job there
 * on a thread of its own: mode 1 extracts the source archive, 2 compresses the source folder, and
 * 3 the source Vector of files.
 */
final class DirectoryWorker
implements CommandListener, Runnable
{
	private final MIDlet midlet;
	private final FileActionForm form;
	private final Object source;
	private final int mode;
	private int priority;
	private String folder;

	DirectoryWorker(MIDlet midlet, FileActionForm form, Object source, int mode)
	{
		this.midlet = midlet;
		this.form = form;
		this.source = source;
		this.mode = mode;
	}

	/**
	 * Shows the browser for the output folder; the folder picked there starts the job's thread at
	 * priority.
	 */
	void start(int priority)
	{
		this.priority = priority;
		AppController session = new AppController(midlet, form);
		session.display.setListener(this);
		session.start();
		session.browser.show();
	}

	public void onCommand(Event event)
	{
		if (event.getSource() instanceof Vector) {
			// The first picked path is the output folder. Further picks are ignored.
			folder = (String) ((Vector) event.getSource()).elementAt(0);
			Thread thread = new Thread(this);
			// The priority must be set before start.
			thread.setPriority(priority);
			thread.start();
		}
	}

	/**
	 * Shows the form again and does the job into the chosen folder: mode 2 writes <folder name>.zip,
	 * mode 3 <first file's name without extension>.zip.
	 */
	public void run()
	{
		// Runs off the lcdui thread, so the progress and notice popups can be shown while the work
		// goes on.
		form.show();
		Extractor extractor = new Extractor(midlet);
		if (mode == 1) {
			Extractor.extractArchive(extractor, (String) source, folder);
			return;
		}
		// Mode 3 uses the picked Vector itself; mode 2 wraps its one folder path in a new one.
		Vector files = mode == 3 ? (Vector) source : new Vector();
		if (mode == 2)
			files.addElement(source);
		String first = (String) files.elementAt(0);
		String name = first.substring(AppController.nameStart(first));
		// "docs/" gives "docs", and "a.txt" gives "a". With no dot, or only a leading one, the
		// whole name is kept: ".profile" gives ".profile.zip".
		int end = name.endsWith("/") ? name.length() - 1 : name.lastIndexOf('.');
		extractor.compress(files, folder + (end > 0 ? name.substring(0, end) : name) + ".zip");
	}
}
