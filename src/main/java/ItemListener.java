import java.util.Vector;

/**
 * A press of the form's "Change ..." item shows the session's browser; a pick there opens a form
 * for the picked paths as the main browser's pick does, with the same previous screen.
 */
final class ItemListener
implements CommandListener
{
	private final FileActionForm form;

	ItemListener(FileActionForm form)
	{
		this.form = form;
	}

	public void onCommand(Event event)
	{
		// A Vector is a pick, and a ChoiceItem is the press. The list's own mark events pass by.
		if (event.getSource() instanceof Vector)
			ArchiverMIDlet.open(FileActionForm.getMidlet(form), form.previousScreen, (Vector) event.getSource());
		else if (event.getSource() instanceof ChoiceItem)
			form.session.browser.show();
	}
}
