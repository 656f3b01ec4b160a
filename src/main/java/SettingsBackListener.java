/**
 * Back on the Settings form goes back through the screen's controller.
 */
final class SettingsBackListener
implements CommandListener
{
	private final SettingsScreen screen;

	SettingsBackListener(SettingsScreen screen)
	{
		this.screen = screen;
	}

	public void onCommand(Event event)
	{
		// With no form, the controller's MIDlet is ended.
		AppController.goBack(SettingsScreen.getController(screen));
	}
}
