package bits;

import java.util.Date;

/**
 * Writes values at given bit positions of a byte buffer, most significant bit first, as the TC
 * string formats lay them out.
 */
public class BitWriter {

    private final byte[] buffer;

    public BitWriter(byte[] buffer) {
        this.buffer = buffer;
    }

    /**
     * Writes the low length bits of value at pos; returns the position after them.
     */
    public int writeInt(int pos, int length, int value) {
        return writeLong(pos, length, value);
    }

    public void writeOne(int pos) {
        buffer[pos / 8] |= (byte) (0x80 >>> (pos % 8));
    }

    public void writeZero(int pos) {
        buffer[pos / 8] &= (byte) ~(0x80 >>> (pos % 8));
    }

    /**
     * A date as deciseconds since the epoch.
     */
    public int writeDate(int pos, int length, Date date) {
        return writeLong(pos, length, date.getTime() / 100);
    }

    /**
     * Letters A to Z as 0 to 25, each on length / text length bits: "FR" on 12 bits is 5 then 17.
     */
    public int writeString(int pos, int length, String text) {
        int each = length / text.length();
        for (int i = 0; i < text.length(); i++) {
            writeLong(pos + i * each, each, text.charAt(i) - 'A');
        }
        return pos + length;
    }

    public String toBitString() {
        StringBuilder bits = new StringBuilder(buffer.length * 8);
        for (int i = 0; i < buffer.length * 8; i++) {
            bits.append((buffer[i / 8] & (0x80 >>> (i % 8))) != 0 ? '1' : '0');
        }
        return bits.toString();
    }

    public byte[] toByteArray() {
        return buffer;
    }

    private int writeLong(int pos, int length, long value) {
        for (int i = 0; i < length; i++) {
            if (((value >>> (length - 1 - i)) & 1) != 0) {
                writeOne(pos + i);
            } else {
                writeZero(pos + i);
            }
        }
        return pos + length;
    }
}
