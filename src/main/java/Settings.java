/**
 * The app's settings. Its "Settings" command opens the SettingsScreen for the session last started.
 */
final class Settings
implements CommandListener
{
	/**
	 * 1 means on, 0 off.
	 */
	static int transitions = 1;
	private static final Settings instance = new Settings();
	final Command command = new Command("Settings");
	/**
	 * Each AppController.start sets this, so the last one started wins.
	 */
	AppController session;

	static Settings getInstance()
	{
		return instance;
	}

	public void onCommand(Event event)
	{
		if (event.getSource() == command)
			new SettingsScreen(session).onCommand(event);
	}
}
