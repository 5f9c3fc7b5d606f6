package encoding;

import bits.BitWriter;

/**
 * The bytes of a written bit segment, ready for Base64.
 */
public class BitStringEncoder {

    private final BitWriter writer;

    public BitStringEncoder(BitWriter writer) {
        this.writer = writer;
    }

    public byte[] encode() {
        return writer.toByteArray();
    }
}
