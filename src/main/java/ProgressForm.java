/**
 * A popup: it covers the current screen, or the screen under the current one when that is itself a
 * popup, and hide shows the covered screen again.
 */
class ProgressForm extends Form
{
	private Form covered;

	ProgressForm(String title)
	{
		super(title);
	}

	final void showPopup()
	{
		// Popups don't stack. Hiding a popup shown over a popup returns to the screen under both.
		covered = shown instanceof ProgressForm ? ((ProgressForm) shown).covered : shown;
		show();
	}

	final void hide()
	{
		covered.show();
	}
}
