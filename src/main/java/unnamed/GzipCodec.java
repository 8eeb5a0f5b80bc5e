package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class GzipCodec {
	/**
	 * Entries come in pairs of extra bits then base length, one pair per length symbol from 257
	 * upward. The pair (1, 11) covers lengths 11 and 12.
	 */
	public static final int[] LENGTH_TABLE
		= new int[] {0,3,0,4,0,5,0,6,0,7,0,8,0,9,0,10,1,11,1,13,1,15,1,17,2,
			19,2,23,2,27,2,31,3,35,3,43,3,51,3,59,4,67,4,83,4,99,4,115,5,131,5,
			163,5,195,5,227,0,258};

	/**
	 * Same pair layout for the 30 distance symbols. The pair (2, 9) covers distances 9 to 12.
	 */
	public static final int[] DIST_TABLE
		= new int[] {0,1,0,2,0,3,0,4,1,5,1,7,2,9,2,13,3,17,3,25,4,33,4,49,5,
			65,5,97,6,129,6,193,7,257,7,385,8,513,8,769,9,1025,9,1537,10,2049,
			10,3073,11,4097,11,6145,12,8193,12,12289,13,16385,13,24577};

	/**
	 * Builds a Huffman code table from a specified list of code lengths.
	 * 
	 * @param codesOut  The output array for resulting codes
	 * @param lengths  The code lengths
	 */
	public static void buildCodes(final int[] codesOut, final byte[] lengths) {
		// Find largest code length
		int maxLength = 0;
		for (int i = 0; i < lengths.length; i++) {
			maxLength = maxLength>lengths[i] ? maxLength : lengths[i];
		}
		// One more than the largest length, so that count and nextCode can be indexed by the
		// length itself.
		maxLength++ ;

		// Count the number of codes of each length
		short[] count = new short[maxLength];
		for (int i = 0; i < lengths.length; i++) {
			count[lengths[i]]++ ;
		}

		// Find the numerical value of the smallest code for each code length
		int code = 0;
		int[] nextCode = new int[maxLength];
		// Unused symbols have length 0 and must not push back the first code of length 1.
		count[0] = 0;
		for (int i = 1; i < maxLength; i++) {
			// For lengths {2,1,3,3} the counts are 1,1,2, so nextCode[1..3] is 0, 2, 6 and the
			// codes come out as 10, 0, 110, 111.
			code = (code + count[i-1]) << 1;
			nextCode[i] = code;
		}

		// Assign numerical values for all codes
		for (int n = 0; n < codesOut.length; n++) {
			byte len = lengths[n];
			if (len != 0) {
				codesOut[n] = nextCode[len];
				nextCode[len]++ ;
			}
		}
	}

	/**
	 * Reverses a list of Huffman codes. Used by {@link #fixedTables}.
	 * 
	 * @param codes  The list of codes
	 * @param lengths  The list of code lengths
	 */
	public static void reverseBits(final int[] codes, final byte[] lengths) {
		for (int i = 0; i < codes.length; i++) {
			int code = codes[i];
			int rev = 0;
			// The extra shift after the last bit is undone by the final >>> 1. With length 3, 110
			// becomes 011, so the first bit sent sits in bit 0, where buildTree and decodeSymbol
			// read it.
			for (int j = 0; j < lengths[i]; j++) {
				rev |= (code>>>j) & 1;
				rev <<= 1;
			}
			codes[i] = rev >>> 1;
		}
	}

	/**
	 * Sets up the fixed literal/distance tables.
	 * 
	 * <p>Sets up two tables, one for literals, one for distances. The tables
	 * use Huffman codes derived from a list of known lengths. This does the
	 * work of creating the Huffman code tables needed to decompress fixed
	 * Huffman coded blocs.</p>
	 * 
	 * @param litCodes  The literal codes array
	 * @param litLengths  The literal lengths array
	 * @param distCodes  The distance codes array
	 * @param distLengths  The distance lengths array
	 */
	public static void fixedTables(final int[] litCodes,
			final byte[] litLengths, final int[] distCodes,
			final byte[] distLengths) {
		// Build literal/length code table
		for (int i=   0; i<= 143; i++) {
			// These are the first-code values of the fixed literal/length code. Symbols 286 and up
			// are not set here.
			litCodes[i] =  48+i; litLengths[i] = 8;
		}
		for (int i= 144; i<= 255; i++) {
			litCodes[i] = 400+i-144; litLengths[i] = 9;
		}
		for (int i= 256; i<= 279; i++) {
			litCodes[i] =     i-256; litLengths[i] = 7;
		}
		for (int i= 280; i<= 285; i++) {
			litCodes[i] = 192+i-280; litLengths[i] = 8;
		}
		reverseBits(litCodes, litLengths);

		// Build distance code table
		for (int i = 0; i < distCodes.length; i++) {
			distCodes[i] = i; distLengths[i] = 5;
		}
		reverseBits(distCodes, distLengths);
	}

	/**
	 * Build a Huffman tree from a list of codes. Used to build the code trees
	 * for a Huffman coded bLoc.
	 * 
	 * <p>Arrays <code>codes</code>, <code>lengths</code>, and <code>values
	 * </code> should be the same length.</p>
	 * 
	 * @param codes  The list of codes
	 * @param lengths  The list of code lengths
	 * @param values  The list of code values
	 * @param tree  The output array to store the tree
	 */
	public static void buildTree(final int[] codes, final byte[] lengths,
			final int[] values, final short[] tree) {
		// Build a tree of nodes. Node n has children tree[2*n] and
		//   tree[2*n+1]. If node n is a leaf, tree[2*n] = -1 and
		//   tree[2*n+1] contains its value.
		
		// Tree nodes are all 0-initialized. All nodes are marked as leaf nodes
		//   with values of 0 until otherwise specified below.
		for (int i=0; i < tree.length; i++) {
			tree[i] = 0;
		}

		// Node 0 is the root and is never a child, so a child index of 0 means the branch was
		// never allocated.
		short nextInternal = 1;
		for (short c = 0; c < codes.length; c++) {
			if (lengths[c] == 0) {
				continue;
			}

			short curNode = 0;
			for (short b = 0; b < lengths[c]; b++) {
				// The tree needs two entries per node. A code of length L adds up to two nodes per
				// level.
				if (tree[2*curNode] == 0) {
					tree[2*curNode] = nextInternal;
					nextInternal++;
					tree[2*curNode+1] = nextInternal;
					nextInternal++;
				}
				int bit = ((codes[c] >>> b) & 1);
				curNode = tree[2*curNode + bit];
			}
			tree[2*curNode] = -1;
			tree[2*curNode + 1] = (short)values[c];
		}
	}

	/**
	 * Decodes a single symbol from the bit stream.
	 * 
	 * <p>Does a search against a Huffman tree to decode a single symbol from
	 * the bit stream. The state variable <code>bInfo</code> must contain the
	 * most recent bits from the stream and the number of those bits that are
	 * valid.</p>
	 * 
	 * @param bInfo  Bit stream state
	 * @param tree  Huffman tree
	 * @return  Decoded symbol
	 * @throws IOException  If the bits do not lead to a valid symbol
	 */
	public static int decodeSymbol(final long[] bInfo, final short[] tree)
			throws IOException {
		short curNode = 0;
		while (tree[2*curNode] != -1) {
			// Bits are taken from the low end of bInfo[0]. The count in bInfo[1] is not checked
			// here, so the caller must load enough bits for the longest code.
			curNode = tree[2*curNode + (int)(bInfo[0] & 1)];
			bInfo[0] >>>= 1;
			bInfo[1] = bInfo[1] - 1;

			// Reaching node 0 means the bits match no assigned code.
			if (curNode == 0) {
				throw new IOException("5");
			}
		}
		return tree[2*curNode+1];
	}

	/**
	 * Skips the GZIP file header.
	 * 
	 * @param in  The input stream
	 * @throws IOException  On read error or if the stream is not GZIP
	 */
	public static void skipGzipHeader(final InputStream in)
			throws IOException {
		// Short-circuit evaluation stops reading at the first mismatch. The third byte is
		// compression method 8, deflate.
		if (in.read() != 0x1F || in.read() != 0x8B || in.read() != 8) {
			throw new IOException("0");
		}

		int flg = in.read();
		// These are the modification time (4 bytes), extra flags and OS byte.
		in.skip(6);

		// FEXTRA
		if ((flg & (1 << 2)) == (1 << 2)) {
			// The length is stored low byte first.
			int xlen = in.read() | (in.read() << 8);
			in.skip(xlen);
		}

		// FNAME
		if ((flg &(1 << 3)) == (1 << 3)) {
			// The string is zero-terminated. The loop also ends at end of stream, where read
			// returns -1.
			while (in.read() > 0) {
			}
		}

		// FCOMMENT
		if ((flg & (1 << 4)) == (1 << 4)) {
			while (in.read() > 0) {
			}
		}

		// FHCRC
		if ((flg & (1 << 1)) == (1<<1)) {
			in.skip(2);
		}
	}

	/**
	 * Makes the CRC table.
	 * 
	 * @param crcTable  Array will be built and populated by this function
	 */
	private static void makeCrcTable(final int[] crcTable) {
		int c;
		for (int n = 0; n < 256; n++) {
			c = n;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) == 1) {
					// This is the reflected CRC-32 polynomial, processed low bit first.
					c = 0xedb88320 ^ (c >>> 1);
				} else {
					c = c >>> 1;
				}
			}
			crcTable[n] = c;
		}
	}

	/**
	 * Computes CRC32 check value.
	 * 
	 * <p>Updates CRC value for a section of an array of bytes. To generate
	 * a CRC for a one array, initialize <code>crc</code> to zero. Multiple
	 * calls over different sections of an array can be implemented by passing
	 * the return value of one call into <code>crc</code> for the next.</p>
	 * 
	 * @param b  Array of bytes
	 * @param off  Start position of array to check
	 * @param len  Number of bytes to checksum
	 * @param crcTable  The CRC table for calculations
	 * @param crc  Checksum to be updated, or zero to create new checksum
	 * @return  Updated checksum
	 */
	public static int crc32(final int[] crcTable, int crc, final byte[] b,
			final int off, final int len) {
		// Entry 0 of a built table is always zero, so a later entry serves as the not-yet-built
		// marker. The table must hold 256 entries.
		if (crcTable[2] == 0) {
			makeCrcTable(crcTable);
		}

		// Inverting on entry and exit lets a result be passed back in as crc to continue over more
		// bytes. A start value of 0 becomes all ones.
		crc = ~crc;
		for (int n = 0; n < len; n++) {
			crc = crcTable[(crc ^ b[n+off]) & 0xFF] ^ (crc >>> 8);
		}
		return ~crc;
	}
}
