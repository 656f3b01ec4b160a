/**
 * Hears the events of the forms and items it is set on.
 */
interface CommandListener
{
	/**
	 * Runs on the thread that raised the event. For form commands and item changes that is the
	 * lcdui event thread, so long work belongs elsewhere.
	 */
	void onCommand(Event event);
}
