import java.io.ByteArrayOutputStream;

/**
 * The deflate encoder: it writes dynamic-Huffman blocks of literals, with no string matching,
 * through HuffmanTrees for the literal/length, distance and bit-length alphabets.
 */
final class BitWriter
{
	/** The order in which a block sends the code lengths of the bit-length alphabet. */
	static final int[] ORDER = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};
	/** Literals a block holds at most, so that no short frequency overflows. */
	private static final int BLOCK_SIZE = 16384;
	private final HuffmanTree literals = new HuffmanTree(this, 286, 257, 15);
	private final HuffmanTree distances = new HuffmanTree(this, 30, 1, 15);
	private final HuffmanTree bitLengths = new HuffmanTree(this, 19, 4, 7);
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int bits;
	private int bitCount;

	/**
	 * Writes the low count bits of value, first bit first.
	 */
	void write(int value, int count)
	{
		// Fewer than 8 bits are pending before this, so a count of up to 16 still fits in the int.
		// The value must fit in count bits.
		bits |= value << bitCount;
		bitCount += count;
		for (; bitCount >= 8; bitCount -= 8) {
			// Only the low 8 bits are written; the shift then drops them.
			out.write(bits);
			bits >>>= 8;
		}
	}

	/**
	 * Reverses the 16 low bits of value.
	 */
	static short reverseBits(int value)
	{
		int reversed = 0;
		// Example: 1 gives 0x8000, which becomes -32768 as a short.
		for (int i = 0; i < 16; i++, value >>= 1)
			reversed = reversed << 1 | value & 1;
		return (short) reversed;
	}

	/**
	 * Deflates data into blocks of up to BLOCK_SIZE literals, the last one marked final, and gives
	 * the deflated bytes.
	 */
	byte[] deflate(byte[] data)
	{
		int start = 0;
		// A do-while, so empty data still gives one final block holding only the end-of-block
		// symbol.
		do {
			int end = Math.min(start + BLOCK_SIZE, data.length);
			literals.reset();
			distances.reset();
			bitLengths.reset();
			for (int i = start; i < end; i++)
				literals.frequencies[data[i] & 0xFF]++;
			// Symbol 256 ends the block and is sent once per block.
			literals.frequencies[256]++;
			literals.buildTree();
			// No distances are counted, as no matches are made.
			distances.buildTree();
			literals.countTreeCodes(bitLengths);
			distances.countTreeCodes(bitLengths);
			bitLengths.buildTree();
			// Trims trailing zero lengths in ORDER, keeping the 4 that a block always sends.
			int lengthCount = 19;
			while (lengthCount > 4 && bitLengths.codeLengths[ORDER[lengthCount - 1]] == 0)
				lengthCount--;
			// Bits go low first: bit 0 is the final-block flag, and the next two give type 2,
			// dynamic. That makes 5 for the last block and 4 for others.
			write(end == data.length ? 5 : 4, 3);
			write(literals.codeCount - 257, 5);
			write(distances.codeCount - 1, 5);
			write(lengthCount - 4, 4);
			for (int i = 0; i < lengthCount; i++)
				write(bitLengths.codeLengths[ORDER[i]], 3);
			literals.assignCodes();
			distances.assignCodes();
			// writeTree below sends the lengths with the bit-length codes, so these must be
			// assigned first.
			bitLengths.assignCodes();
			literals.writeTree(bitLengths);
			distances.writeTree(bitLengths);
			for (int i = start; i < end; i++)
				literals.writeSymbol(data[i] & 0xFF);
			literals.writeSymbol(256);
			start = end;
		} while (start < data.length);
		// The last partial byte is padded with zero bits.
		if (bitCount > 0)
			out.write(bits);
		return out.toByteArray();
	}
}
