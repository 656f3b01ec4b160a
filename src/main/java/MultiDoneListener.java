/**
 * The Done listener of a form of files.
 */
final class MultiDoneListener extends DoneListener
{
	MultiDoneListener(FileActionForm form)
	{
		// Behaves as DoneListener does.
		super(form);
	}
}
