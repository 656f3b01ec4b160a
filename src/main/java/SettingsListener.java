/**
 * A press of the Transitions choice toggles Settings.transitions and shows On or Off on it.
 */
final class SettingsListener
implements CommandListener
{
	private final ChoiceItem choice;

	SettingsListener(SettingsScreen screen, ChoiceItem choice)
	{
		this.choice = choice;
	}

	public void onCommand(Event event)
	{
		// Flips between 1 and 0. Any other value becomes 1.
		Settings.transitions = Settings.transitions == 1 ? 0 : 1;
		choice.setValue(Settings.transitions == 1 ? "On" : "Off");
	}
}
