/*
 * Checks the gzip helpers against java.util.zip. A raw deflate stream is decoded symbol by symbol
 * through a tree built from the fixed Huffman tables. Canonical codes and their bit reversal are
 * checked on a small example, and the header skipper is run over every optional field. The CRC-32
 * is compared both whole and in two parts. The bit reader state is a two-element long array
 * holding the buffered bits and their count, filled low bit first as DEFLATE requires.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.junit.Test;

public class GzipCodecTest {
    @Test
    public void decodesTheSymbolsOfAFixedHuffmanBlock() throws IOException {
        byte[] text = "Hi, gzip!".getBytes("US-ASCII");
        // true asks for raw deflate with no zlib wrapper, so the packed bytes begin directly with
        // a block header.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        deflater.setInput(text);
        deflater.finish();
        byte[] packed = new byte[64];
        int packedLength = deflater.deflate(packed);

        int[] litCodes = new int[286];
        byte[] litLengths = new byte[286];
        // 286 literal/length and 30 distance entries are the sizes of the DEFLATE fixed-code
        // alphabets; only the literal tables are used here.
        GzipCodec.fixedTables(litCodes, litLengths, new int[30], new byte[30]);
        int[] values = new int[286];
        // Each symbol value equals its index, so a decoded value is the literal byte, or 256 for
        // end of block.
        for (int i = 0; i < values.length; i++) {
            values[i] = i;
        }
        short[] tree = new short[2048];
        GzipCodec.buildTree(litCodes, litLengths, values, tree);

        long[] bits = new long[2];
        int next = 0;
        StringBuffer out = new StringBuffer();
        for (int symbol = -1; symbol != 256; ) {
            // Keeps at least 24 bits buffered before each decode, more than the longest fixed code
            // of 9 bits; new bytes go above the bits already held.
            while (bits[1] < 24 && next < packedLength) {
                bits[0] |= (long) (packed[next++] & 0xFF) << bits[1];
                bits[1] += 8;
            }
            if (symbol == -1) {
                // The first three bits, low first, are BFINAL = 1 and BTYPE = 01 (fixed Huffman),
                // which read together as 3.
                assertEquals("final fixed-Huffman block", 3, (int) (bits[0] & 7));
                bits[0] >>>= 3;
                bits[1] -= 3;
            }
            symbol = GzipCodec.decodeSymbol(bits, tree);
            // A text with no repeated run of three bytes yields only literals, so every symbol
            // below 256 is a character and 256 ends the loop.
            if (symbol < 256) {
                out.append((char) symbol);
            }
        }
        assertEquals("Hi, gzip!", out.toString());
    }

    @Test
    public void buildCodesGivesCanonicalCodesAndABitPathToNowhereThrows() throws IOException {
        // lengths 2, 1, 3, 3 give the codes 10, 0, 110, 111
        byte[] lengths = new byte[] {2, 1, 3, 3};
        int[] codes = new int[4];
        GzipCodec.buildCodes(codes, lengths);
        // In length order, the lengths 1, 2, 3, 3 take 0, 10, 110 and 111; the array lists them in
        // symbol order.
        assertArrayEquals(new int[] {2, 0, 6, 7}, codes);
        // Reversing each code within its own length gives the bit order DEFLATE reads, so 10
        // becomes 01 = 1 and 110 becomes 011 = 3.
        GzipCodec.reverseBits(codes, lengths);
        assertArrayEquals(new int[] {1, 0, 3, 7}, codes);

        short[] half = new short[8];
        // A single one-bit code 0 for value 5 fills half the tree and leaves the bit 1 branch
        // empty.
        GzipCodec.buildTree(new int[] {0}, new byte[] {1}, new int[] {5}, half);
        // The buffer holds 8 bits with bit 0 clear, so the first bit takes the filled branch.
        assertEquals(5, GzipCodec.decodeSymbol(new long[] {0, 8}, half));
        try {
            GzipCodec.decodeSymbol(new long[] {1, 8}, half);
            fail("a bit path that leads nowhere was decoded");
        } catch (IOException expected) {
        }
    }

    @Test
    public void skipGzipHeaderSkipsTheOptionalPartsAndRejectsOtherStreams() throws IOException {
        // Flags 0x1E set FHCRC, FEXTRA, FNAME and FCOMMENT. The six bytes after the flags are the
        // modification time, the extra flags and the OS. FEXTRA's length 2 is little-endian, and
        // 42 marks the first byte past the header.
        byte[] header = new byte[] {0x1F, (byte) 0x8B, 8, 0x1E, 0, 0, 0, 0, 0, 3,
            2, 0, 0, 0, // FEXTRA
            'n', 0, // FNAME
            'c', 'c', 0, // FCOMMENT
            0x12, 0x34, // FHCRC
            42};
        InputStream in = new ByteArrayInputStream(header);
        GzipCodec.skipGzipHeader(in);
        assertEquals(42, in.read());

        try {
            // Compression method 7 is not deflate, so the header is refused.
            GzipCodec.skipGzipHeader(new ByteArrayInputStream(new byte[] {0x1F, (byte) 0x8B, 7, 0}));
            fail("a stream that is not gzip was taken");
        } catch (IOException expected) {
        }
    }

    @Test
    public void crc32MatchesJavaUtilZip() {
        byte[] data = "The quick brown fox jumps over the lazy dog".getBytes();
        CRC32 expected = new CRC32();
        expected.update(data);
        int[] table = new int[256];
        // CRC32.getValue returns the unsigned value as a long; the cast keeps its low 32 bits for
        // the comparison.
        assertEquals((int) expected.getValue(), GzipCodec.crc32(table, 0, data, 0, data.length));
        // Feeding the CRC of the first 10 bytes back as the start value and continuing from offset
        // 10 must give the same result as one pass.
        int part = GzipCodec.crc32(table, 0, data, 0, 10);
        assertEquals((int) expected.getValue(), GzipCodec.crc32(table, part, data, 10, data.length - 10));
    }
}
