import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.midlet.MIDlet;

/**
 * A browsing session for a form, null for the main one. Its browser lists the phone's roots and
 * folders; a pick of the marked entries tells display's listeners Event(Vector of the picked paths).
 */
final class AppController
implements CommandListener
{
	final MIDlet midlet;
	final Form form;
	final Form browser = new Form();
	private final Vector entries = new Vector();
	final FileList display = new FileList(entries);
	final CommandListener itemListener = this;
	private final ChoiceItem openItem = new ChoiceItem("Open");
	private final ChoiceItem selectItem = new ChoiceItem("Select");
	private String folder = "";

	AppController(MIDlet midlet, Form form)
	{
		this.midlet = midlet;
		this.form = form;
		// Up to 100 entries can be marked for one pick.
		display.setMaxSelection(100);
		openItem.setListener(itemListener);
		selectItem.setListener(itemListener);
		browser.append(display);
		browser.append(openItem);
		browser.append(selectItem);
		browser.addCommand(new Command("Back"));
		browser.setCommandListener(new BackCommandListener(this));
	}

	/**
	 * Lists the roots, makes this the session that Settings opens from, and gives form Settings'
	 * command.
	 */
	void start()
	{
		list("");
		Settings.getInstance().session = this;
		if (form != null)
			form.addCommand(Settings.getInstance().command);
	}

	/**
	 * Shows the controller's form again; with no form, ends the app.
	 */
	static void goBack(AppController controller)
	{
		if (controller.form != null)
			controller.form.show();
		else
			controller.midlet.notifyDestroyed();
	}

	/**
	 * Where the last name of a path starts, past a folder's closing '/': 2 for "c/docs/".
	 */
	static int nameStart(String path)
	{
		// Searching from length() - 2 skips a folder's own closing '/'. For "c/docs/" the search
		// finds 1 and gives 2; for "c/" it finds nothing and gives 0.
		return path.lastIndexOf('/', path.length() - 2) + 1;
	}

	/**
	 * Open with "../" marked lists the parent, with a folder marked lists it, and with files marked
	 * picks them; Select picks the marked entries. Presses of other items pass by.
	 */
	public void onCommand(Event event)
	{
		String marked = display.getSelectedItem();
		boolean open = event.getSource() == openItem;
		// Nothing happens when nothing is marked, or when the press comes from neither Open nor
		// Select.
		if (marked == null || !open && event.getSource() != selectItem)
			return;
		if (open && marked.equals("../")) {
			// Cuts off the last folder name: "c/docs/" lists "c/", and "c/" lists the roots.
			list(folder.substring(0, nameStart(folder)));
		} else if (open && marked.endsWith("/")) {
			// Folder entries end in '/', so the new path keeps its closing '/'.
			list(folder + marked);
		} else {
			Vector picks = new Vector();
			// Picks come in list order, each prefixed by the folder shown.
			for (int i = 0; i < entries.size(); i++)
				if (display.isSelected(i))
					picks.addElement(folder + entries.elementAt(i));
			Event.tell(display.listeners, picks);
		}
	}

	/**
	 * Shows the entries of a folder, "" for the roots: folders end in '/', and "../" comes first below
	 * the roots. A folder that can't be read gives an error notice.
	 */
	private void list(String folder)
	{
		try {
			// Listing happens before anything is changed. A failure here leaves the old entries,
			// folder and title in place.
			Enumeration names = folder.length() == 0 ? FileSystemRegistry.listRoots() : ((FileConnection) Connector.open("file:///" + folder)).list();
			entries.removeAllElements();
			if (folder.length() > 0)
				entries.addElement("../");
			while (names.hasMoreElements())
				entries.addElement(names.nextElement());
			this.folder = folder;
			browser.setTitle(folder);
			// Refreshing clears the marks and tells the listeners.
			display.refresh();
		} catch (IOException e) {
			new Notifier().show("Error", e.toString());
			new NoticeForm(midlet).showPopup();
		}
	}
}
