import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

/**
 * A transition: when a form holding it gives way to another screen, a blank Alert shows for millis
 * first. One made onlyWithTransitions plays only while Settings.transitions is 1.
 */
final class Timeout
{
	private int millis;
	private boolean onlyWithTransitions;

	static Timeout create(int millis, boolean onlyWithTransitions)
	{
		Timeout timeout = new Timeout();
		timeout.millis = millis;
		timeout.onlyWithTransitions = onlyWithTransitions;
		return timeout;
	}

	/**
	 * Shows next and, when the transition plays, the blank Alert over it, which gives way to next
	 * by itself; each screen is shown so that the one before it is hidden.
	 */
	void play(Displayable next)
	{
		// With transitions off, a transition made onlyWithTransitions just switches screens.
		if (onlyWithTransitions && Settings.transitions != 1) {
			Form.display.setCurrent(next);
		} else {
			Alert alert = new Alert("");
			alert.setTimeout(millis);
			// next goes first, so the Alert gives way to next once millis have passed.
			Form.display.setCurrent(next);
			Form.display.setCurrent(alert);
		}
	}
}
