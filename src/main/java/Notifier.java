/**
 * Keeps the latest notice, which NoticeForm shows.
 */
final class Notifier
{
	static String title;
	static String text;

	void show(String title, String text)
	{
		// Static fields, so every Notifier shares the one latest notice.
		Notifier.title = title;
		Notifier.text = text;
	}
}
