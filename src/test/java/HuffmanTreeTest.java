import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * HuffmanTree's length limit, which deflate rests on: the lengths must still make a complete code.
 */
public class HuffmanTreeTest
{
	@Test
	public void limitsSkewedCodesToFifteenBitsThatStillFormACode() throws Exception
	{
		HuffmanTree tree = new HuffmanTree(new BitWriter(), 286, 257, 15);
		// Fibonacci counts 1, 1, 2, 3, 5 and so on over 20 symbols give a tree 19 deep, which
		// forces the 15-bit limit.
		for (int symbol = 0, count = 1, next = 1; symbol < 20; symbol++, next += count, count = next - count)
			tree.frequencies[symbol] = (short) count;
		tree.buildTree();
		double kraft = 0;
		for (byte length : tree.codeLengths) {
			assertTrue(length <= 15);
			kraft += length == 0 ? 0 : Math.pow(2, -length);
		}
		// A sum of exactly 1 means a complete prefix code with no unused codes. Powers of two are
		// exact in a double, so a zero delta holds.
		assertEquals(1.0, kraft, 0);
	}
}
