/**
 * A press of "Default directory" sets needsDirChoice false; OtherDirListener's press sets it true.
 */
class DefaultDirListener
implements CommandListener
{
	private final FileActionForm form;

	DefaultDirListener(FileActionForm form)
	{
		this.form = form;
	}

	public final void onCommand(Event event)
	{
		// One body serves both listeners; the runtime type decides the value.
		form.needsDirChoice = this instanceof OtherDirListener;
	}
}
