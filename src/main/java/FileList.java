import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;

/**
 * A list of the strings in a Vector, of which up to maxSelection can be marked at once. Its listeners
 * are told Event(list) on each change of the marks, a refresh included.
 */
final class FileList extends ChoiceGroup
{
	private final Vector entries;
	final Vector listeners = new Vector();
	private int maxSelection = 1;

	FileList(Vector entries)
	{
		super(null, MULTIPLE);
		this.entries = entries;
		refresh();
	}

	void setListener(CommandListener listener)
	{
		listeners.addElement(listener);
	}

	void setMaxSelection(int maxSelection)
	{
		this.maxSelection = maxSelection;
	}

	void setPreferredWidth(int width)
	{
		setPreferredSize(width, -1);
	}

	/**
	 * The first marked entry, or null when none is.
	 */
	String getSelectedItem()
	{
		for (int i = 0; i < size(); i++)
			if (isSelected(i))
				return getString(i);
		return null;
	}

	/**
	 * Reads the Vector again, which clears the marks.
	 */
	void refresh()
	{
		deleteAll();
		for (int i = 0; i < entries.size(); i++)
			append((String) entries.elementAt(i), null);
		// Listeners are told after the marks are cleared.
		changed();
	}

	/**
	 * A change of the marks: those past the first maxSelection go, then the listeners hear it.
	 */
	void changed()
	{
		int marked = 0;
		for (int i = 0; i < size(); i++)
			if (isSelected(i) && ++marked > maxSelection)
				setSelectedIndex(i, false);
		Event.tell(listeners, this);
	}
}
