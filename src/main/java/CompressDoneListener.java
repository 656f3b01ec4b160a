/**
 * The Done listener of a folder's form.
 */
final class CompressDoneListener extends DoneListener
{
	CompressDoneListener(FileActionForm form)
	{
		// Behaves as DoneListener does.
		super(form);
	}
}
