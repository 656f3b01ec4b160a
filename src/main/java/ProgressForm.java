import javax.microedition.lcdui.Displayable;

/**
 * A popup: it covers the current screen, or the screen under the current one when that is itself a
 * popup, and hide shows the covered screen again.
 */
class ProgressForm extends Form
{
	private Displayable covered;

	ProgressForm(String title)
	{
		super(title);
	}

	final void showPopup()
	{
		Displayable current = display.getCurrent();
		covered = current instanceof ProgressForm ? ((ProgressForm) current).covered : current;
		show();
	}

	final void hide()
	{
		display.setCurrent(covered);
	}
}
