/**
 * One entry of a zip archive, by name; a folder's name ends in '/'.
 */
final class ZipEntry
{
	private final String name;

	ZipEntry(String name)
	{
		this.name = name;
	}

	String getName()
	{
		return name;
	}

	boolean isDirectory()
	{
		// Zip names use '/' as the separator, so any name ending in it is a folder.
		return name.endsWith("/");
	}
}
