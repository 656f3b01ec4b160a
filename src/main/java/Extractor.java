/*
 * Compresses paths into a zip through ZipWriter, and extracts a zip through ZipReader into a
 * destination folder. Each job stores its start notice in the Notifier, shows a progress popup
 * while it runs, then stores "Completed" or the exception's text and shows a NoticeForm with that
 * latest notice. During extraction, entries whose names start with '/' or hold a ".." segment,
 * plain or percent-encoded, are skipped.
 */
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.midlet.MIDlet;

/**
 * Extracts archives, and compresses folders and files into archives, each with a progress popup and
 * a notice of how it ended.
 */
final class Extractor
{
	final MIDlet midlet;
	final Notifier notifier = new Notifier();

	Extractor(MIDlet midlet)
	{
		this.midlet = midlet;
	}

	/**
	 * The entry lies in a folder.
	 */
	static boolean needsParentDir(String name)
	{
		// Greater than zero, not zero or more, so a slash at index 0 alone does not count;
		// "a/b.txt" and "a/" both give true.
		return name.lastIndexOf('/') > 0;
	}

	/**
	 * Compresses the folder at folderPath into an archive beside it: c/docs/ to c/docs.zip.
	 */
	void extract(String folderPath)
	{
		Vector paths = new Vector();
		paths.addElement(folderPath);
		compress(paths, folderPath.substring(0, folderPath.length() - 1) + ".zip");
	}

	/**
	 * Compresses the files and folders at paths into the archive at zipPath, each entry named from the
	 * folder that holds its path.
	 */
	void compress(Vector paths, String zipPath)
	{
		notifier.show("Note", "Compressing:\n" + paths + "\nTo:\n" + zipPath);
		ProgressForm progressForm = new ProgressForm("Note");
		progressForm.append(new StringItem("Compressing..."));
		progressForm.showPopup();
		try {
			FileConnection zipFile = (FileConnection) Connector.open("file:///" + zipPath);
			if (!zipFile.exists()) {
				zipFile.create();
			}
			ZipWriter zipWriter = new ZipWriter(zipFile.openOutputStream());
			for (int i = 0; i < paths.size(); i++) {
				String path = (String) paths.elementAt(i);
				// The offset makes entry names relative to the folder holding the path: for
				// "c/docs/" it is 2, so entries are named from "docs/".
				zipWriter.add(path, AppController.nameStart(path));
			}
			zipWriter.close();
			progressForm.hide();
			notifier.show("Note", "Completed");
		} catch (Exception e) {
			notifier.show("Error", e.toString());
		}
		// showPopup takes the screen under a popup that is still shown, so after a failure the
		// notice covers whatever the progress popup covered.
		new NoticeForm(midlet).showPopup();
	}

	/**
	 * Extracts the archive at source into the folder destination, with the extractor's notices.
	 */
	static void extractArchive(Extractor extractor, String source, String destination)
	{
		extractor.notifier.show("Note", "Extracting:\n" + source + "\nTo:\n" + destination);
		ProgressForm progressForm = new ProgressForm("Note");
		progressForm.append(new StringItem("Extracting..."));
		progressForm.showPopup();
		try {
			FileConnection fileConnection = (FileConnection) Connector.open("file:///" + destination);
			if (!fileConnection.exists()) {
				fileConnection.mkdir();
			}
			FileConnection sourceFileConnection = (FileConnection) Connector.open("file:///" + source);
			ZipReader zipReader = new ZipReader(sourceFileConnection.openDataInputStream());
			ZipEntry zipEntry = null;
			while ((zipEntry = zipReader.nextEntry()) != null) {
				if (!isContainedEntry(zipEntry.getName())) {
					continue;
				}
				if (Extractor.needsParentDir(zipEntry.getName())){
					// Only the entry's immediate folder is made: "a/b.txt" makes destination +
					// "a".
					FileConnection parentFolder = (FileConnection) Connector.open("file:///" + destination + zipEntry.getName().substring(0, zipEntry.getName().lastIndexOf('/')));
					if (!parentFolder.exists()) {
						parentFolder.mkdir();
					}
				}
				if (!zipEntry.isDirectory()) {
					FileConnection file = (FileConnection) Connector.open("file:///" + destination + zipEntry.getName());
					if (!file.exists()) {
						file.create();
					}
					DataOutputStream outputStream = file.openDataOutputStream();
					byte[] buf = new byte[1024];
					int length;
					// read gives the current entry's bytes until it returns a negative count.
					while ((length = zipReader.read(buf)) >= 0) {
						outputStream.write(buf, 0, length);
					}
					outputStream.close();
				}
			}
			zipReader.close();
			progressForm.hide();
			extractor.notifier.show("Note", "Completed");
		} catch (Exception e) {
			extractor.notifier.show("Error", e.toString());
		}
		new NoticeForm(extractor.midlet).showPopup();
	}

	private static boolean isContainedEntry(String name)
	{
		// Backslashes count as separators too, so "..\x" is split into ".." and "x".
		String path = name.replace('\\', '/');
		if (path.startsWith("/")) {
			return false;
		}
		int start = 0;
		// Using <= also checks the empty segment after a trailing '/'; the loop ends when start
		// passes the length by one.
		while (start <= path.length()) {
			int end = path.indexOf('/', start);
			if (end < 0) {
				end = path.length();
			}
			// Lower-casing lets "%2E" match the same as "%2e".
			String segment = path.substring(start, end).toLowerCase();
			if (segment.equals("..") || segment.equals(".%2e") || segment.equals("%2e.") || segment.equals("%2e%2e")) {
				return false;
			}
			start = end + 1;
		}
		return true;
	}
}
