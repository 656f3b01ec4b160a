/**
 * A press of the Theme choice switches the theme between "Black" and "White", and shows High or Low
 * resolution on it.
 */
final class ThemeListener
implements CommandListener
{
	private final ChoiceItem choice;

	ThemeListener(SettingsScreen screen, ChoiceItem choice)
	{
		this.choice = choice;
	}

	public void onCommand(Event event)
	{
		Config config = Config.getInstance();
		config.theme = config.getTheme().equals("Black") ? "White" : "Black";
		// "Black" shows "High resolution", and "White" shows "Low resolution".
		choice.setValue(config.getTheme().equals("Black") ? "High resolution" : "Low resolution");
	}
}
