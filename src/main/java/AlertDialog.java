/**
 * Shows a popup with a title, its content and "OK", and blocks the calling thread until OK is
 * pressed; so it is never called on the lcdui event thread.
 */
final class AlertDialog
implements CommandListener
{
	void setContent(String title, String text)
	{
		Panel panel = new Panel();
		panel.append(new StringItem(text));
		setContent(title, panel);
	}

	synchronized void setContent(String title, Panel content)
	{
		NoticeForm popup = new NoticeForm(title);
		popup.addToLayout("West", content);
		popup.setCommandListener(this);
		popup.showPopup();
		try {
			// Waits for the notify in onCommand, which comes when OK is pressed. An interrupt also
			// ends the wait.
			wait();
		} catch (InterruptedException e) {
		}
	}

	public synchronized void onCommand(Event event)
	{
		notify();
	}
}
