import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;

/**
 * A pressable item: a ChoiceGroup of one entry, where marking the entry is the press and the mark
 * goes again. A press tells each listener Event(item), unless the item is disabled.
 */
class ChoiceItem extends ChoiceGroup
{
	private final Vector listeners = new Vector();
	private boolean enabled = true;
	ButtonGroup group;

	ChoiceItem(String text)
	{
		// MULTIPLE makes the single entry a checkbox that can be marked and unmarked.
		super(null, MULTIPLE);
		append(text, null);
	}

	final void setValue(String text)
	{
		set(0, text, getImage(0));
	}

	final void setImage(ImageLoader image)
	{
		set(0, getString(0), ImageLoader.imageOf(image));
	}

	final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	final void setListener(CommandListener listener)
	{
		listeners.addElement(listener);
	}

	/**
	 * The item's ButtonGroup: a group of its own until a ButtonGroup takes it.
	 */
	final ButtonGroup getGroup()
	{
		if (group == null)
			new ButtonGroup().add(this);
		return group;
	}

	/**
	 * Sets the mark after a press: it goes again.
	 */
	void mark()
	{
		setSelectedIndex(0, false);
	}

	/**
	 * A press, which the form hands on.
	 */
	final void changed()
	{
		// The mark is set first, so even a disabled item loses its press mark.
		mark();
		if (enabled)
			Event.tell(listeners, this);
	}
}
