import java.util.Vector;

/**
 * Listens to the browser of a form of files: a pick there opens a new form for the picked files.
 */
final class ExtractListener
implements CommandListener
{
	private final FileActionForm form;

	ExtractListener(FileActionForm form)
	{
		this.form = form;
	}

	public void onCommand(Event event)
	{
		if (event.getSource() instanceof Vector)
			new FileActionForm(FileActionForm.getMidlet(form), form.previousScreen).startMultiAction(3, (Vector) event.getSource());
	}
}
