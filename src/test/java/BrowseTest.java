/*
 * Browses into a new folder tree and back up with ../, then checks that Back at the roots closes
 * the app.
 */
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Browsing the phone's folders from the start.
 */
public class BrowseTest
{
	@Test
	public void opensFoldersGoesUpAndEndsWithBackAtTheTop() throws Exception
	{
		new File(Phone.C, "docs/sub").mkdirs();
		Phone.go("c/", "Open", "docs/", "Open", "sub/", "../", "Open", "docs/", "../", "Open", "c/", "Back");
		// Gives the app time to leave after Back.
		Thread.sleep(500);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof ArchiverMIDlet);
	}
}
