import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;

/**
 * Compressing a folder into its default place or another folder, and chosen files into another
 * folder; each archive is checked with the JDK.
 */
public class CompressTest
{
	/**
	 * assertHolds checks the count and each name, so order here does not matter.
	 */
	private static final String[] DOCS = {"docs/", "docs/sub/", "docs/sub/big.bin", "docs/empty.txt", "docs/a.txt"};

	@Before
	public void start() throws Exception
	{
		Phone.home();
	}

	/**
	 * Makes docs/ in folder: a subfolder, an empty file, a text file and a 100 KB binary file.
	 */
	static void docs(String folder) throws Exception
	{
		File docs = new File(Phone.C, folder + "/docs/sub");
		docs.mkdirs();
		byte[] binary = new byte[100000];
		// A fixed seed gives the same hard-to-compress 100 KB on every run.
		new Random(1).nextBytes(binary);
		Files.write(new File(docs, "big.bin").toPath(), binary);
		// "../" from docs/sub puts these files in docs.
		Files.write(new File(docs, "../empty.txt").toPath(), new byte[0]);
		Files.write(new File(docs, "../a.txt").toPath(), "some text, some text".getBytes());
		new File(Phone.C, folder + "/out").mkdir();
	}

	/**
	 * Checks that zip holds just the named entries, each with the bytes of that path in folder.
	 */
	static void assertHolds(String zip, String folder, String... names) throws Exception
	{
		try (ZipFile file = new ZipFile(new File(Phone.C, zip))) {
			// The count check fails on any extra entry.
			assertEquals(names.length, file.size());
			for (String name : names)
				assertArrayEquals(name, name.endsWith("/") ? new byte[0] : Files.readAllBytes(new File(Phone.C, folder + name).toPath()), file.getInputStream(file.getEntry(name)).readAllBytes());
		}
	}

	@Test
	public void compressesAFolderBesideIt() throws Exception
	{
		docs("f");
		// Done then OK keeps the default place, docs.zip beside docs/.
		Phone.go("c/", "Open", "f/", "Open", "docs/", "Select", "Done", "OK", "Completed", "OK");
		assertHolds("f/docs.zip", "f/", DOCS);
	}

	@Test
	public void compressesAFolderIntoAnotherFolder() throws Exception
	{
		docs("g");
		Phone.go("c/", "Open", "g/", "Open", "docs/", "Select", "Done", "Other directory", "OK");
		// The second run of presses picks the destination folder.
		Phone.go("c/", "Open", "g/", "Open", "out/", "Select", "Completed", "OK");
		assertHolds("g/out/docs.zip", "g/", DOCS);
	}

	@Test
	public void compressesTheChosenFilesLeftInTheList() throws Exception
	{
		docs("h");
		Phone.go("c/", "Open", "h/", "Open", "docs/", "Open", "a.txt", "empty.txt", "sub/", "Select");
		// Removes empty.txt from the chosen list before compressing.
		Phone.go("c/h/docs/empty.txt", "Remove file", "Done", "OK");
		Phone.go("c/", "Open", "h/", "Open", "out/", "Select", "Completed", "OK");
		// The archive name is not fixed, so this takes the only file in out/. Names are relative
		// to h/docs/.
		assertHolds("h/out/" + new File(Phone.C, "h/out").list()[0], "h/docs/", "a.txt", "sub/", "sub/big.bin");
	}
}
