/*
 * Builds archives with the JDK, presses through the app to extract them, and reads the results
 * back from disk; one archive has a flipped byte, to reach the Error screen. The last test reaches
 * Extractor's private isContainedEntry by reflection to pin down which names stay inside the
 * destination.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

/**
 * Extracting a zip archive into its default folder and into another folder.
 */
public class ExtractTest
{
	/**
	 * Folders end in '/' and get no data; ../evil.txt points above the destination, so extraction
	 * must not write it.
	 */
	private static final String[] NAMES = {"x/", "x/y/", "x/y/a.txt", "b.txt", "../evil.txt"};

	@Before
	public void start() throws Exception
	{
		Phone.home();
	}

	/**
	 * Writes an archive with the JDK: folders, files holding their names, b.txt stored and the others
	 * deflated with data descriptors, and an entry that points outside.
	 */
	static void zip(File file) throws IOException
	{
		file.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : NAMES) {
				java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(name);
				byte[] data = name.endsWith("/") ? new byte[0] : name.repeat(500).getBytes();
				// A stored entry needs its CRC and size set before putNextEntry; the deflated
				// entries get theirs in a data descriptor.
				if (name.equals("b.txt")) {
					CRC32 crc = new CRC32();
					crc.update(data);
					entry.setCrc(crc.getValue());
					entry.setSize(data.length);
					entry.setMethod(0);
				}
				out.putNextEntry(entry);
				out.write(data);
			}
		}
	}

	static void assertExtracted(File folder) throws IOException
	{
		for (String name : new String[] {"x/y/a.txt", "b.txt"})
			assertArrayEquals(name.repeat(500).getBytes(), Files.readAllBytes(new File(folder, name).toPath()));
		// Nothing may land beside the destination folder.
		assertFalse(new File(folder, "../evil.txt").exists());
	}

	@Test
	public void extractsIntoTheDefaultFolder() throws Exception
	{
		zip(new File(Phone.C, "d/arc.zip"));
		Phone.go("c/", "Open", "d/", "Open", "arc.zip", "Open", "Done", "OK", "Completed", "OK");
		assertExtracted(new File(Phone.C, "d/arc"));
	}

	@Test
	public void extractsIntoAnotherFolder() throws Exception
	{
		zip(new File(Phone.C, "o/arc.zip"));
		new File(Phone.C, "o/out").mkdir();
		Phone.go("c/", "Open", "o/", "Open", "arc.zip", "Open", "Done", "Other directory", "OK");
		Phone.go("c/", "Open", "o/", "Open", "out/", "Select", "Completed", "OK");
		assertExtracted(new File(Phone.C, "o/out"));
	}

	@Test
	public void reportsADamagedArchive() throws Exception
	{
		File file = new File(Phone.C, "bad/arc.zip");
		zip(file);
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Corrupts one byte a little past the first a.txt name, so reading that entry fails.
		bytes[new String(bytes, "ISO-8859-1").indexOf("a.txt") + 10] ^= 0x55;
		Files.write(file.toPath(), bytes);
		Phone.go("c/", "Open", "bad/", "Open", "arc.zip", "Open", "Done", "OK", "Error", "OK");
	}

	@Test
	public void rejectsNamesOutsideTheDestination() throws Exception
	{
		Method contained = Extractor.class.getDeclaredMethod("isContainedEntry", String.class);
		contained.setAccessible(true);
		// A .. segment, a .. written with a backslash and percent escapes, or a leading '/' all
		// count as outside.
		for (String name : new String[] {"a/../b", "a\\%2E%2e\\x", "/a"})
			assertEquals(name, false, contained.invoke(null, name));
		// ..b is no parent segment, and an empty segment stays inside.
		for (String name : new String[] {"a/..b", "a//b"})
			assertEquals(name, true, contained.invoke(null, name));
		// A file in a folder, or a folder itself, needs its parent made; a bare file name does
		// not.
		assertEquals(true, Extractor.needsParentDir("a/b.txt") && Extractor.needsParentDir("a/"));
		assertFalse(Extractor.needsParentDir("b.txt"));
	}
}
