import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

/**
 * An lcdui Form that tells every listener set on it of each of its commands, and passes each change
 * of one of its items on to that item. It keeps the one Display, which the MIDlet sets in startApp.
 */
public class Form extends javax.microedition.lcdui.Form
implements javax.microedition.lcdui.CommandListener, ItemStateListener
{
	static Display display;
	/** The form shown last, which lcdui puts on screen later. */
	static Form shown;
	private final Vector listeners = new Vector();
	private Timeout timeout;

	public Form()
	{
		this(null);
	}

	public Form(String title)
	{
		super(title);
		// lcdui keeps one listener, this form. The overload below adds app listeners instead of
		// replacing them.
		super.setCommandListener(this);
		setItemStateListener(this);
	}

	/**
	 * Adds one more listener: each one is told Event(command) of every command of this form.
	 */
	final void setCommandListener(CommandListener listener)
	{
		listeners.addElement(listener);
	}

	public final void commandAction(javax.microedition.lcdui.Command command, Displayable displayable)
	{
		Event.tell(listeners, command);
	}

	public final void itemStateChanged(Item item)
	{
		if (item instanceof FileList)
			((FileList) item).changed();
		else
			((ChoiceItem) item).changed();
	}

	/**
	 * Shows this form unless it was shown last: lcdui would hide it then. When the form shown last
	 * holds a Timeout, its transition plays first.
	 */
	final void show()
	{
		Form current = shown;
		if (current == this)
			return;
		// shown is set before the switch, so the form counts as shown during the transition.
		shown = this;
		// The transition played is the leaving form's, not the arriving one's.
		if (current != null && current.timeout != null)
			current.timeout.play(this);
		else
			display.setCurrent(this);
	}

	/**
	 * Nothing to do: lcdui lays out forms and scrolls them by itself.
	 */
	final void setLayout(Object layout)
	{
	}

	final void setScrollable(boolean scrollable)
	{
	}

	final Displayable getDisplayInfo()
	{
		return this;
	}

	/**
	 * Appends the panel's items at place: "West" is left-aligned.
	 */
	final void addToLayout(String place, Panel panel)
	{
		panel.appendTo(this, "West".equals(place) ? Item.LAYOUT_LEFT : Item.LAYOUT_DEFAULT);
	}

	final void setCurrentItem(Item item)
	{
		display.setCurrentItem(item);
	}

	final void setTimeout(Timeout timeout)
	{
		this.timeout = timeout;
	}
}
