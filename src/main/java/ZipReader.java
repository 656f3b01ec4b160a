import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a zip archive from a stream, entry by entry: stored and deflated entries, with or without a
 * data descriptor. It inflates each entry whole by itself and checks its CRC-32.
 */
final class ZipReader
{
	private static final int[] LENGTHS = new int[29];
	private static final int[] LENGTH_BITS = new int[29];
	private static final int[] DISTANCES = new int[30];
	private static final int[] DISTANCE_BITS = new int[30];
	private final DataInputStream in;
	private byte[] data = new byte[0];
	private int size;
	private int position;
	private int bitBuffer;
	private int bitCount;

	static {
		// Builds deflate's base and extra-bit tables; e.g. distance code 4 is base 5 plus 1 extra
		// bit (5 or 6), and length index 9 (symbol 266) is base 13 plus 1 bit. Length index 28
		// (symbol 285) is always 258, with no extra bits.
		for (int i = 0, length = 3, distance = 1; i < 30; i++) {
			DISTANCE_BITS[i] = i < 2 ? 0 : i / 2 - 1;
			DISTANCES[i] = distance;
			distance += 1 << DISTANCE_BITS[i];
			if (i < 29) {
				LENGTH_BITS[i] = i < 8 || i == 28 ? 0 : i / 4 - 1;
				LENGTHS[i] = i == 28 ? 258 : length;
				length += 1 << LENGTH_BITS[i];
			}
		}
	}

	ZipReader(InputStream in)
	{
		this.in = new DataInputStream(in);
	}

	/**
	 * Reads the next entry whole; null at the central directory.
	 */
	ZipEntry nextEntry() throws IOException
	{
		// A central directory record or the end record means no local entries remain, so reading
		// stops at the first one.
		int signature = number(4);
		if (signature == 0x02014b50 || signature == 0x06054b50)
			return null;
		if (signature != 0x04034b50)
			throw new IOException("Not a zip entry");
		number(2);
		int flags = number(2);
		int method = number(2);
		number(4);
		int crc = number(4);
		int packedSize = number(4);
		number(4);
		byte[] name = new byte[number(2)];
		byte[] extra = new byte[number(2)];
		in.readFully(name);
		in.readFully(extra);
		// Resets the buffer and the bit reader per entry. Bits left from the last entry are under
		// 8, the padding of a byte already read, so dropping them is sound.
		size = position = bitBuffer = bitCount = 0;
		if (method == 0) {
			data = new byte[packedSize];
			in.readFully(data);
			size = packedSize;
		} else if (method == 8) {
			inflate();
		} else {
			throw new IOException("Unsupported method " + method);
		}
		// Flag bit 3: the CRC and sizes follow the data in a descriptor, which may start with its
		// own signature. Its CRC replaces the header's.
		if ((flags & 8) != 0) {
			crc = number(4);
			if (crc == 0x08074b50)
				crc = number(4);
			number(4);
			number(4);
		}
		// Hashes only size bytes, because data keeps spare room past the entry's end.
		if (crc != ZipWriter.crc(data, size))
			throw new IOException("Bad CRC in " + new String(name));
		return new ZipEntry(new String(name));
	}

	/**
	 * Gives the current entry's next bytes and their count, -1 at its end.
	 */
	int read(byte[] buffer)
	{
		if (position == size)
			return -1;
		int length = Math.min(buffer.length, size - position);
		System.arraycopy(data, position, buffer, 0, length);
		position += length;
		return length;
	}

	void close() throws IOException
	{
		in.close();
	}

	/**
	 * Reads a little-endian number of bytes bytes.
	 */
	private int number(int bytes) throws IOException
	{
		// Little-endian: the bytes 50 4b 03 04 give 0x04034b50. With 4 bytes the top byte lands in
		// the sign bit, so values compare as raw 32-bit patterns.
		int value = 0;
		for (int i = 0; i < bytes; i++)
			value |= in.readUnsignedByte() << 8 * i;
		return value;
	}

	/**
	 * Reads count bits, first bit lowest.
	 */
	private int bits(int count) throws IOException
	{
		// Deflate packs bits from the low end of each byte. Only whole bytes are taken, so fewer
		// than 8 bits stay buffered afterwards.
		for (; bitCount < count; bitCount += 8)
			bitBuffer |= in.readUnsignedByte() << bitCount;
		int value = bitBuffer & (1 << count) - 1;
		bitBuffer >>>= count;
		bitCount -= count;
		return value;
	}

	private void put(int value)
	{
		if (size == data.length) {
			// Adding 1024 lets an empty array grow: 0, then 1024, then 3072.
			byte[] larger = new byte[size * 2 + 1024];
			System.arraycopy(data, 0, larger, 0, size);
			data = larger;
		}
		data[size++] = (byte) value;
	}

	/**
	 * Inflates one entry into data: stored, fixed and dynamic Huffman blocks, up to the final one.
	 */
	private void inflate() throws IOException
	{
		int last;
		do {
			last = bits(1);
			int type = bits(2);
			if (type == 0) {
				// A stored block starts on a byte boundary, so the rest of the current byte is
				// dropped. The 2 bytes after LEN are its complement and go unchecked.
				bitBuffer = bitCount = 0;
				int length = number(2);
				number(2);
				while (length-- > 0)
					put(in.readUnsignedByte());
				continue;
			}
			// Room for 288 literal/length and 32 distance lengths, the most the 5-bit counts
			// allow.
			int[] lengths = new int[320];
			int literalCount = 288;
			int distanceCount = 30;
			if (type == 1) {
				// The fixed code's lengths, with the 30 distance codes at 288 to 317, all 5 bits
				// long.
				for (int i = 0; i < 318; i++)
					lengths[i] = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : i < 288 ? 8 : 5;
			} else if (type == 2) {
				literalCount = bits(5) + 257;
				distanceCount = bits(5) + 1;
				int codeCount = bits(4) + 4;
				for (int i = 0; i < codeCount; i++)
					lengths[BitWriter.ORDER[i]] = bits(3);
				int[] lengthCode = table(lengths, 0, 19);
				// A fresh array, so the code-length code's own lengths leave nothing behind in
				// unwritten places.
				lengths = new int[320];
				// Literal and distance lengths form one run, so a repeat may cross from one into
				// the other.
				for (int i = 0; i < literalCount + distanceCount; ) {
					int symbol = decode(lengthCode);
					// 16 repeats the previous length 3 to 6 times, 17 gives 3 to 10 zeros, and 18
					// gives 11 to 138 zeros.
					int repeat = symbol < 16 ? 1 : symbol == 16 ? 3 + bits(2) : symbol == 17 ? 3 + bits(3) : 11 + bits(7);
					int length = symbol < 16 ? symbol : symbol == 16 ? lengths[i - 1] : 0;
					while (repeat-- > 0)
						lengths[i++] = length;
				}
			} else {
				throw new IOException("Bad block type");
			}
			int[] literals = table(lengths, 0, literalCount);
			int[] distances = table(lengths, literalCount, distanceCount);
			for (int symbol; (symbol = decode(literals)) != 256; ) {
				if (symbol < 256) {
					put(symbol);
				} else {
					int length = LENGTHS[symbol - 257] + bits(LENGTH_BITS[symbol - 257]);
					int code = decode(distances);
					int distance = DISTANCES[code] + bits(DISTANCE_BITS[code]);
					// Copies byte by byte so that an overlapping copy repeats what it has just
					// written; distance 1 with length 5 repeats the last byte five times.
					while (length-- > 0)
						put(data[size - distance]);
				}
			}
		} while (last == 0);
	}

	/**
	 * Makes the decoding table of a code from count lengths at offset: how many codes have each
	 * length 0 to 15, then the symbols in code order.
	 */
	private static int[] table(int[] lengths, int offset, int count)
	{
		int[] table = new int[16 + count];
		int[] next = new int[16];
		for (int i = 0; i < count; i++)
			table[lengths[offset + i]]++;
		// Start index of each length among the sorted symbols, with length 0 left out. Lengths
		// {2,1,3,3} give counts 1,1,2 and the order 1,0,2,3.
		for (int length = 1; length < 15; length++)
			next[length + 1] = next[length] + table[length];
		for (int i = 0; i < count; i++)
			if (lengths[offset + i] != 0)
				table[16 + next[lengths[offset + i]]++] = i;
		return table;
	}

	/**
	 * Reads one symbol of the code that table describes, its bits first bit highest.
	 */
	private int decode(int[] table) throws IOException
	{
		// Canonical decoding: codes of one length are consecutive from first. Huffman bits come
		// highest first, unlike every other field. With the example table, bits "10" give symbol
		// 0.
		for (int length = 1, code = 0, first = 0, index = 16; length < 16; length++, code <<= 1) {
			code |= bits(1);
			int count = table[length];
			if (code - first < count)
				return table[index + code - first];
			index += count;
			// Parses as (first + count) << 1.
			first = first + count << 1;
		}
		throw new IOException("Bad code");
	}
}
