/**
 * The app's look: its theme is "Black" until ThemeListener switches it.
 */
final class Config
{
	private static final Config instance = new Config();
	/**
	 * ThemeListener writes this field directly.
	 */
	String theme = "Black";

	static Config getInstance()
	{
		return instance;
	}

	String getTheme()
	{
		return theme;
	}
}
