/**
 * Builds a Huffman code for one alphabet. Frequencies are counted first, buildTree gives lengths
 * capped at maxCodeLength, and assignCodes turns those lengths into codes written through the
 * owning BitWriter.
 */
final class HuffmanTree
{
  /**
   * Occurrence count per symbol, indexed by symbol; a zero count means buildTree makes no leaf for
   * it.
   */
  short[] frequencies;
  /**
   * Per-symbol code, either from BitWriter.reverseBits in assignCodes or given to setCodes; it is
   * null after reset until one of those runs.
   */
  private short[] codes;
  /**
   * Bit length per symbol, with 0 for symbols that have no code.
   */
  byte[] codeLengths;
  /**
   * lengthCounts[i] is how many symbols have codes of length i + 1.
   */
  private int[] lengthCounts;
  private int minCodeCount;
  /**
   * Number of symbols covered when assigning and writing lengths: the highest used symbol plus
   * one, but never below minCodeCount.
   */
  int codeCount;
  private int maxCodeLength;
  private final BitWriter owner;

  HuffmanTree(BitWriter bitWriter, int maxCodes, int minCodes, int maxLength)
  {
	owner = bitWriter;
    minCodeCount = minCodes;
    maxCodeLength = maxLength;
    frequencies = new short[maxCodes];
    lengthCounts = new int[maxLength];
  }

  final void reset()
  {
    // Clearing the counts and dropping both tables means writeSymbol needs buildTree and
    // assignCodes, or setCodes, before it is used again.
    for (int i = 0; i < frequencies.length; i++)
      frequencies[i] = 0;
    codes = null;
    codeLengths = null;
  }

  final void writeSymbol(int code)
  {
    // The mask turns the sign-extended short back into its 16 unsigned bits; the symbol's length
    // picks how many the owner writes.
    owner.write(codes[code] & 0xFFFF, codeLengths[code]);
  }

  final void setCodes(short[] codes, byte[] codeLengths) {
    this.codes = codes;
    this.codeLengths = codeLengths;
  }

  public final void assignCodes()
  {
    int[] nextCode = new int[maxCodeLength];
    int code = 0;

    codes = new short[frequencies.length];

    // Codes are kept left-aligned in 16 bits. A code of length i + 1 spans 1 << (15 - i) values,
    // so nextCode[i] starts where all shorter codes end. With one code each of lengths 1 and 2 and
    // two of length 3, the starts are 0x0000, 0x8000 and 0xC000. The two 3-bit symbols then get
    // 0xC000 and 0xE000 in symbol order.
    for (int i = 0; i < maxCodeLength; i++) {
      nextCode[i] = code;
      code += (lengthCounts[i] << 15 - i);
    }

    for (int i = 0; i < codeCount; i++) {
      int bits = codeLengths[i];
      if (bits > 0) {
        codes[i] = BitWriter.reverseBits(nextCode[bits - 1]);
        nextCode[(bits - 1)] += (1 << 16 - bits);
      }
    }
  }

  private void computeLengths(int[] childs) {
    codeLengths = new byte[frequencies.length];

    // childs has two slots per node, and buildTree makes 2n - 1 nodes for n leaves. So 3 leaves
    // give 10 slots and 5 nodes, and (5 + 1) / 2 = 3.
    int numLeafs = (childs.length / 2 + 1) / 2;

    int overflow = 0;

    for (int k = 0; k < maxCodeLength; k++)
      lengthCounts[k] = 0;
    // Depth of every node, passed down from the root to its children
    int[] depths = new int[childs.length / 2];

    // Parents are created after their children, so walking downward from the root (the last index)
    // gives each node its depth before that node is visited. A leaf has -1 in its second slot and
    // its symbol in the first.
    for (int k = childs.length / 2 - 1; k >= 0; k--) {
      if (childs[(k * 2 + 1)] != -1) {
        int m;
        if ((m = depths[k] + 1) > maxCodeLength) {
          m = maxCodeLength;
          overflow++;
        }
        int leftChild = childs[(k * 2)];
        depths[childs[(k * 2 + 1)]] = m;
        depths[leftChild] = m;
      }
      else {
        int n = depths[k];
        // The root is never a leaf, because buildTree forces two leaves, so the depth here is at
        // least 1.
        lengthCounts[(n - 1)] += 1;
        codeLengths[childs[(k * 2)]] = (byte)depths[k];
      }

    }

    if (overflow == 0) {
      return;
    }

    // Some codes were cut to maxCodeLength: shift length counts until they fit again
    int k = maxCodeLength - 1;
    while (true)
    {
      // Each step moves one code from the nearest nonzero shorter length one level deeper. This
      // lowers overflow by the code space freed at the new depth, and repeats until overflow is no
      // longer positive.
      if (lengthCounts[(--k)] != 0) {
        do {
          lengthCounts[k] -= 1;
          lengthCounts[(++k)] += 1;
          overflow -= (1 << maxCodeLength - 1 - k);
        }while ((overflow > 0) && (k < maxCodeLength - 1));

        if (overflow <= 0) {
          // A negative overflow means too much was moved, so that many codes go back from the
          // longest length to the next shorter one.
          lengthCounts[(maxCodeLength - 1)] += overflow;
          lengthCounts[(maxCodeLength - 2)] -= overflow;

          // Lengths are handed out again from the longest down. The walk covers the child slots of
          // internal nodes in creation order from slot 2n, skipping internal children. The
          // earliest-merged, lightest leaves therefore get the longest codes.
          int nodePtr = numLeafs * 2;
          for (int bits = maxCodeLength; bits != 0; bits--) {
            int m = lengthCounts[(bits - 1)];
            while (m > 0) {
              int childPtr = 2 * childs[(nodePtr++)];
              if (childs[(childPtr + 1)] != -1) continue;
              codeLengths[childs[childPtr]] = (byte)bits;
              m--;
            }
          }

          return;
        }
      }
    }
  }

  final void buildTree() {
    int numSymbols = frequencies.length;
    int[] heap = new int[numSymbols];
    int heapLen = 0;
    int maxCode = 0;

    // Min-heap of all used symbols, ordered by frequency
    for (int m = 0; m < numSymbols; m++) {
      short s;
      if ((s = frequencies[m]) != 0) {
        int pos;
        int parent;
        // Sift-up insertion by frequency. Symbols are scanned upward, so maxCode ends as the
        // highest used symbol.
        for (pos = heapLen++; (pos > 0) && (frequencies[heap[(parent = (pos - 1) / 2)]] > s); pos = parent)
        {
          heap[pos] = heap[parent];
        }
        heap[pos] = m;
        maxCode = m;
      }
    }
    // Two leaves are forced so that the root is internal. With no used symbols the leaves are 1
    // and 2; with only symbol 5 used, symbol 0 is added.
    while (heapLen < 2) {
      heap[(heapLen++)] = (maxCode < 2 ? ++maxCode : 0);
    }
    codeCount = Math.max(maxCode + 1, minCodeCount);

    int numLeafs = heapLen;

    int[] childs = new int[heapLen * 4 - 2];
    int[] values = new int[heapLen * 2 - 1];

    int numNodes = numLeafs;
    for (int i2 = 0; i2 < heapLen; i2++) {
      int node = heap[i2];
      childs[(2 * i2)] = node;
      childs[(2 * i2 + 1)] = -1;
      // Each node value packs its frequency shifted left 8 bits with its subtree height in the low
      // byte, so on equal frequency the shallower node sorts first.
      values[i2] = (frequencies[node] << 8);
      heap[i2] = i2;
    }
    do
    {
      // The minimum is removed by pushing its hole down along the smaller children to the bottom.
      // The old last element then sifts up from there.
      int first = heap[0];
      int last = heap[(--heapLen)];

      int ppos;
      int path;
      for (ppos = 0; (path = (ppos << 1) + 1) < heapLen; ) {
        if ((path + 1 < heapLen) && (values[heap[path]] > values[heap[(path + 1)]]))
          path++;
        heap[ppos] = heap[path];
        ppos = path;
      }

      int lastVal = values[last];

      int parentNode;
      while ((ppos > 0) && (values[(parentNode = heap[((ppos - 1) / 2)])] > lastVal)) {
        heap[ppos] = parentNode;
        ppos = (ppos - 1) / 2;
      }
      heap[ppos] = last;

      int second = heap[0];

      // Join the two lightest nodes under a new parent
      last = numNodes++;
      childs[(2 * last)] = first;
      childs[(2 * last + 1)] = second;
      int minDepth = Math.min(values[first] & 0xFF, values[second] & 0xFF);
      // Summing and subtracting the smaller low byte, then adding 1, keeps the summed frequency
      // with height max + 1. Leaves 0x300 and 0x500 give 0x801.
      values[last] = lastVal = (values[first] + values[second] - minDepth + 1);

      // The new node replaces the second minimum at the top by the same hole-and-sift step, so
      // each round shrinks the heap by one.
      for (ppos = 0; (path = (ppos << 1) + 1) < heapLen; ) {
        if ((path + 1 < heapLen) && (values[heap[path]] > values[heap[(path + 1)]]))
          path++;
        heap[ppos] = heap[path];
        ppos = path;
      }

      while ((ppos > 0) && (values[(parentNode = heap[((ppos - 1) / 2)])] > lastVal)) {
        heap[ppos] = parentNode;
        ppos = (ppos - 1) / 2;
      }
      heap[ppos] = last;
    }
    while (heapLen > 1);

    // The final merge creates node 2n - 2, the last index in childs, so that node must end on top.
    if (heap[0] != childs.length / 2 - 1) {
      throw new RuntimeException("Weird!");
    }

    computeLengths(childs);
  }

  /**
   * Bits needed for the counted symbols at the current lengths, not counting extra bits;
   * codeLengths must already be set.
   */
  final int totalBits() {
    int i = 0;
    for (int j = 0; j < frequencies.length; j++)
      i += frequencies[j] * codeLengths[j];
    return i;
  }

  /**
   * Tallies into treeCodes the run-length symbols that writeTree emits, so the two loops must stay
   * identical. Runs under 3 count as plain lengths. Nonzero repeats count as 16 (up to 6), zero
   * runs of 3 to 10 as 17, and zero runs of 11 to 138 as 18. Five 4s give one 4 plus one 16 for
   * four repeats.
   */
  final void countTreeCodes(HuffmanTree treeCodes) {
    int prevLen = -1;

    int i = 0;

    while (i < codeCount) {
      int count = 1;
      int curLen;
      int maxCount;

      if ((curLen = codeLengths[i]) == 0)
        maxCount = 138;
      else {
        maxCount = 6;
        // A nonzero length equal to the previous one is not counted again, so a run split at the
        // cap of 6 continues as repeats only.
        if (prevLen != curLen) {
          treeCodes.frequencies[curLen]++;
          count = 0;
        }
      }
      prevLen = curLen;
      i++;
      while ((i < codeCount) && (prevLen == codeLengths[i])) {
        i++;
        if (++count >= maxCount) break;
      }
      if (count < 3) {
        treeCodes.frequencies[prevLen] += count;
      } else if (prevLen != 0) {
        treeCodes.frequencies[16]++;
      }
      else if (count <= 10) {
        treeCodes.frequencies[17]++;
      }
      else
        treeCodes.frequencies[18]++;
    }
  }

  /**
   * Emits the symbols that countTreeCodes tallied, so treeCodes needs codes built from those
   * counts. Repeat counts follow as extra bits: 16 carries count - 3 in 2 bits, 17 carries count -
   * 3 in 3 bits, and 18 carries count - 11 in 7 bits.
   */
  final void writeTree(HuffmanTree treeCodes)
  {
    int prevLen = -1;

    int i = 0;

    while (i < codeCount) {
      int count = 1;
      int curLen;
      int maxCount;

      if ((curLen = codeLengths[i]) == 0)
        maxCount = 138;
      else {
        maxCount = 6;
        if (prevLen != curLen) {
          treeCodes.writeSymbol(curLen);
          count = 0;
        }
      }
      prevLen = curLen;
      i++;
      while ((i < codeCount) && (prevLen == codeLengths[i])) {
        i++;
        if (++count >= maxCount) break;
      }
      if (count < 3) {
        while (count-- > 0)
          treeCodes.writeSymbol(prevLen);
      }
      else if (prevLen != 0) {
        treeCodes.writeSymbol(16);
        owner.write(count - 3, 2);
      }
      else if (count <= 10) {
        treeCodes.writeSymbol(17);
        owner.write(count - 3, 3);
      }
      else {
        treeCodes.writeSymbol(18);
        owner.write(count - 11, 7);
      }
    }
  }
}
