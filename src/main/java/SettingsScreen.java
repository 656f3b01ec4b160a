/**
 * Builds and shows a new "Settings" form on each command. The transitions choice reads On or Off
 * from Settings.transitions, and the theme choice reads High resolution when the configured theme
 * equals "Black", otherwise Low resolution. When transitions are off, the first group entry is
 * selected before the label is set. The choice listeners and SettingsBackListener receive this
 * screen and reach its AppController through getController.
 */
final class SettingsScreen
implements CommandListener
{
  private final AppController controller;

  SettingsScreen(AppController controller)
  {
    this.controller = controller;
  }

  public final void onCommand(Event event)
  {
    Form form = new Form("Settings");
    form.setLayout(new Spacing(2));

    ChoiceItem transitionChoice = new ChoiceItem(Settings.transitions == 1 ? "On" : "Off");
    StringItem optionsItem = new StringItem("Transitions:");
    StringItem themeItem = new StringItem("Theme:");
    ChoiceItem themeChoice = new ChoiceItem(Config.getInstance().getTheme().equals("Black") ? "High resolution" : "Low resolution");
    Command backCommand = new Command("Back");

    if (Settings.transitions == 1)
      transitionChoice.setValue("On");
    else {
      transitionChoice.getGroup().select(0);
      transitionChoice.setValue("Off");
    }

    form.append(optionsItem);
    form.append(transitionChoice);
    form.append(themeItem);
    form.append(themeChoice);
    form.addCommand(backCommand);

    transitionChoice.setListener(new SettingsListener(this, transitionChoice));
    themeChoice.setListener(new ThemeListener(this, themeChoice));
    form.setCommandListener(new SettingsBackListener(this));

    form.show();
  }

  static AppController getController(SettingsScreen settingsScreen) {
    return settingsScreen.controller;
  }
}
