/**
 * Forwards every command event to AppController.goBack on the controller given at construction.
 */
final class BackCommandListener
implements CommandListener
{
  private final AppController controller;

  BackCommandListener(AppController controller)
  {
    this.controller = controller;
  }

  public final void onCommand(Event event)
  {
    AppController.goBack(this.controller);
  }
}
