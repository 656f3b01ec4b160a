import javax.microedition.midlet.MIDlet;

/**
 * A popup with "OK", which hides it. Made for a MIDlet, it shows the latest notice of the Notifier.
 */
final class NoticeForm extends ProgressForm
implements CommandListener
{
	NoticeForm(MIDlet midlet)
	{
		// Takes the latest notice when made. Later notices don't change this popup.
		this(Notifier.title);
		append(new StringItem(Notifier.text));
	}

	NoticeForm(String title)
	{
		super(title);
		addCommand(new Command("OK"));
		// The cast picks the overload that adds an app listener.
		setCommandListener((CommandListener) this);
	}

	public void onCommand(Event event)
	{
		hide();
	}
}
