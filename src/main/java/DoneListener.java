/**
 * Runs FileActionForm.performAction for its form on a thread of its own, since performAction waits
 * for the user and so must not hold the lcdui event thread.
 */
class DoneListener
implements CommandListener, Runnable
{
	private final FileActionForm form;

	DoneListener(FileActionForm form)
	{
		this.form = form;
	}

	public final void onCommand(Event event)
	{
		// Returns at once, leaving the lcdui event thread free.
		new Thread(this).start();
	}

	public final void run()
	{
		FileActionForm.performAction(form);
	}
}
