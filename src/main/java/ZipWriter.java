import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Writes a zip archive to a stream: each file deflated through BitWriter with its CRC-32 and sizes,
 * each folder a stored entry named with a trailing '/', then the central directory.
 */
final class ZipWriter
{
	private final OutputStream out;
	private final ByteArrayOutputStream directory = new ByteArrayOutputStream();
	private int offset;
	private int count;

	ZipWriter(OutputStream out)
	{
		this.out = out;
	}

	/**
	 * Adds the file or folder at path, a folder with everything in it, each entry named by its path
	 * from index start on.
	 */
	void add(String path, int start) throws IOException
	{
		FileConnection file = (FileConnection) Connector.open("file:///" + path);
		if (path.endsWith("/")) {
			// The folder's own entry goes before its contents. start cuts the leading part, so
			// names stay relative.
			writeEntry(path.substring(start), new byte[0]);
			// Folder names from list() end in '/', so the recursion sees them as folders.
			for (Enumeration names = file.list(); names.hasMoreElements(); )
				add(path + names.nextElement(), start);
		} else {
			byte[] data = new byte[(int) file.fileSize()];
			DataInputStream in = file.openDataInputStream();
			in.readFully(data);
			in.close();
			writeEntry(path.substring(start), data);
		}
		file.close();
	}

	/**
	 * Writes one entry's local header and data, and keeps its record for the central directory.
	 */
	private void writeEntry(String name, byte[] data) throws IOException
	{
		boolean folder = name.endsWith("/");
		// Folders are stored (method 0) with no data; files are deflated (method 8).
		byte[] packed = folder ? data : new BitWriter().deflate(data);
		byte[] nameBytes = name.getBytes();
		// These bytes are the same in the local header and the central record: method, time, CRC,
		// both sizes, name length and a zero extra length.
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		put(fields, folder ? 0 : 8, 2);
		put(fields, 0x210000, 4); // 00:00 on 1980-01-01
		put(fields, crc(data, data.length), 4);
		put(fields, packed.length, 4);
		put(fields, data.length, 4);
		put(fields, nameBytes.length, 4); // and no extra field
		put(directory, 0x02014b50, 4);
		put(directory, 20 | 20 << 16, 4); // made by and needed: version 2.0
		put(directory, 0, 2);
		directory.write(fields.toByteArray());
		// 2 bytes of comment length, 2 of disk, 2 of internal and 4 of external attributes.
		put(directory, 0, 10); // comment length, disk, attributes
		// The local header's offset, taken before that header is written.
		put(directory, offset, 4);
		directory.write(nameBytes);
		put(out, 0x04034b50, 4);
		put(out, 20, 4); // needed: version 2.0, no flags
		out.write(fields.toByteArray());
		out.write(nameBytes);
		out.write(packed);
		// The local header is 30 bytes plus the name. "a.txt" with 10 packed bytes moves the
		// offset by 45.
		offset += 30 + nameBytes.length + packed.length;
		count++;
	}

	/**
	 * Writes the central directory and its end record, then closes the stream.
	 */
	void close() throws IOException
	{
		byte[] records = directory.toByteArray();
		out.write(records);
		put(out, 0x06054b50, 4);
		put(out, 0, 4);
		// The entries on this disk and in total, 16 bits each.
		put(out, count | count << 16, 4);
		put(out, records.length, 4);
		put(out, offset, 4);
		put(out, 0, 2);
		out.close();
	}

	/**
	 * Writes the low bytes of value, least significant first; zero for runs of more than four.
	 */
	private static void put(OutputStream out, int value, int bytes) throws IOException
	{
		for (int i = 0; i < bytes; i++)
			out.write(value >>> 8 * i);
	}

	/**
	 * The CRC-32 of the first length bytes of data.
	 */
	static int crc(byte[] data, int length)
	{
		// Bitwise reflected CRC-32: starts at all ones and inverts at the end, so an empty array
		// gives 0.
		int crc = -1;
		for (int i = 0; i < length; i++) {
			crc ^= data[i] & 0xFF;
			for (int k = 0; k < 8; k++)
				crc = crc >>> 1 ^ 0xEDB88320 & -(crc & 1);
		}
		return ~crc;
	}
}
