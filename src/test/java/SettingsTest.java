import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

/**
 * The Settings screen of a file's form, and the transition rule.
 */
public class SettingsTest
{
	@Before
	public void start() throws Exception
	{
		Phone.home();
	}

	@Test
	public void togglesEachSettingAndGoesBackToTheForm() throws Exception
	{
		new File(Phone.C, "s.txt").createNewFile();
		Phone.go("c/", "Open", "s.txt", "Open", "Settings", "On");
		// Each press toggles that choice; transitions is read after every press.
		assertEquals(0, Settings.transitions);
		Phone.go("Off");
		assertEquals(1, Settings.transitions);
		Phone.go("High resolution");
		// High resolution gives the White theme, and leaving by Change files after Low resolution
		// gives Black.
		assertEquals("White", Config.getInstance().getTheme());
		Phone.go("Low resolution", "Back", "Change files");
		assertEquals("Black", Config.getInstance().getTheme());
	}

	/**
	 * Plays a transition to a new form: whether a blank Alert shows in the half second after.
	 */
	static boolean alertShows() throws Exception
	{
		// Polls 50 times 10 ms apart, about half a second.
		Timeout.create(300, true).play(new Form());
		boolean alert = false;
		for (int i = 0; i < 50; i++, Thread.sleep(10))
			alert |= Form.display.getCurrent() instanceof Alert;
		return alert;
	}

	@Test
	public void transitionPlaysOnlyWhileTransitionsAreOn() throws Exception
	{
		// Sets the setting directly, with no screen involved.
		Settings.transitions = 0;
		assertFalse(alertShows());
		Settings.transitions = 1;
		assertTrue(alertShows());
	}
}
