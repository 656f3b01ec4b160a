/**
 * A press of "Other directory": the form then needs a choice of the output folder.
 */
final class OtherDirListener extends DefaultDirListener
{
	OtherDirListener(FileActionForm form)
	{
		// Sets needsDirChoice true through DefaultDirListener.onCommand.
		super(form);
	}
}
