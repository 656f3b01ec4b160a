/**
 * Gives a FileActionForm the "Back" command, which shows its previousScreen again.
 */
final class FormBinder
implements CommandListener
{
	private final FileActionForm form;
	private final Command backCommand = new Command("Back");

	FormBinder(FileActionForm form)
	{
		this.form = form;
		form.addCommand(backCommand);
		form.setCommandListener(this);
	}

	public void onCommand(Event event)
	{
		// Every listener hears every command, so only Back is acted on.
		if (event.getSource() == backCommand)
			form.previousScreen.show();
	}
}
