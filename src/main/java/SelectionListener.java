/**
 * Gives the form the "Remove file" command while an entry of its list is marked.
 */
final class SelectionListener
implements CommandListener
{
	private final FileActionForm form;

	SelectionListener(FileActionForm form)
	{
		this.form = form;
	}

	public void onCommand(Event event)
	{
		// In lcdui, adding a command a screen already has does nothing, so repeated marks are
		// harmless.
		if (((FileList) event.getSource()).getSelectedItem() != null)
			form.addCommand(FileActionForm.getRemoveCommand(form));
		else
			form.removeCommand(FileActionForm.getRemoveCommand(form));
	}
}
