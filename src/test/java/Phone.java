import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the app in the headless emulator over a phone of its own, and presses what a user would.
 */
final class Phone
{
	static final File C;

	static {
		try {
			File home = Files.createTempDirectory("phone").toFile();
			// The emulator keeps its filesystem under user.home, so each run gets a fresh, empty
			// phone.
			System.setProperty("user.home", home.getPath());
			C = new File(home, ".microemulator/filesystem/c");
			C.mkdirs();
			Headless.main(new String[] {"--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem", "ArchiverMIDlet"});
			// Waits until the app shows its first Form.
			while (Form.display == null || !(Form.display.getCurrent() instanceof Form))
				Thread.sleep(50);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the app again, and waits for its main browser of the roots. */
	static void home() throws Exception
	{
		ArchiverMIDlet midlet = (ArchiverMIDlet) MIDletBridge.getCurrentMIDlet();
		// Starting again returns to the main browser, so no test depends on where the last one
		// stopped.
		midlet.startApp();
		while (Form.display.getCurrent() != midlet.mainSession.browser)
			Thread.sleep(50);
	}

	static void go(String... texts) throws Exception
	{
		for (String text : texts)
			press(text);
	}

	/**
	 * Waits until the screen shows text, then presses it: an entry is marked or unmarked as fire
	 * does, a command is fired as the form hears its soft key, and a title or label is only waited for.
	 */
	static void press(String text) throws Exception
	{
		// Up to 100 tries 50 ms apart, about 5 seconds.
		for (int tries = 0; tries < 100; tries++, Thread.sleep(50)) {
			Displayable screen = Form.display.getCurrent();
			if (!(screen instanceof Form))
				continue;
			Form form = (Form) screen;
			// Titles and labels are only waited for, never pressed.
			if (text.equals(form.getTitle()))
				return;
			for (int i = 0; i < form.size(); i++) {
				Item item = form.get(i);
				if (text.equals(item.getLabel()))
					return;
				for (int j = 0; item instanceof ChoiceGroup && j < ((ChoiceGroup) item).size(); j++) {
					ChoiceGroup group = (ChoiceGroup) item;
					if (group.getString(j).equals(text)) {
						// A change made by code fires no item listener, so the form's private
						// fireItemStateListener is called by hand.
						group.setSelectedIndex(j, !group.isSelected(j));
						Method fire = javax.microedition.lcdui.Form.class.getDeclaredMethod("fireItemStateListener", Item.class);
						fire.setAccessible(true);
						fire.invoke(form, item);
						return;
					}
				}
			}
			// getCommands is not public.
			Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
			getCommands.setAccessible(true);
			for (Object command : (Vector) getCommands.invoke(screen)) {
				if (((Command) command).getLabel().equals(text)) {
					// Calls the form's handler directly, as its soft key would.
					form.commandAction((Command) command, screen);
					return;
				}
			}
		}
		throw new AssertionError(text + " is not shown");
	}
}
