/*
 * Holds a cell's four codes, reads and writes them on a data stream in the fixed order mcc, mnc,
 * lac, cellId, and derives a hash from the first three.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Identifies a mobile network cell.
 */
public final class CellId {
    /** MCC code */
    public short mcc;
    /** MNC code */
    public short mnc;
    /** Location Area Code */
    public int lac;
    /** CellId code */
    public int cellId;

    public CellId() {
    }

    public CellId(DataInputStream in) throws IOException {
        mcc = in.readShort();
        mnc = in.readShort();
        lac = in.readInt();
        cellId = in.readInt();
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeShort(mcc);
        out.writeShort(mnc);
        out.writeInt(lac);
        out.writeInt(cellId);
    }

    /**
     * Adds mnc shifted by 16 bits and mcc shifted by 23 bits to lac, so mcc=1, mnc=2, lac=3 gives
     * 8388608+131072+3=8519683; cellId plays no part in the hash.
     */
    public int computeHash(short mcc, short mnc, int lac) {
        return lac + (mnc << 16) + (mcc << 23);
    }

    public int hashCode() {
        return computeHash(mcc, mnc, lac);
    }

    public String toString() {
        return Messages.get(1032) + mcc + ", mnc="
                + mnc + ", lac=" + lac + " -> " + cellId
                + " |" + hashCode() + "|)";
    }
}
