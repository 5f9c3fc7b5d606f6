/*
 * Writes a block into a bit frame with a 20-bit header: a 6-bit sequence number, a 2-bit version
 * and a 12-bit entry count. Each RecordEntry follows in list order, and write returns the bit
 * position just past the last entry.
 */
package format.chunk;

import bits.BitWriter;

import java.util.List;

/**
 * Un bloc d'enregistrement.
 */
public class RecordBlock {

	private int version;
	private int sequenceNumber;
	private List<RecordEntry> records;
	
	public boolean isValid(final int fileVersion) {
		return true;
	}

	public int size() {
		// The 20 bits equal the 6 + 2 + 12 header bits written by write, and each entry then adds
		// its own size().
		int size = 8 * 2 + 4;
		for(RecordEntry record : this.records) {
			size+= record.size();
		}
		return size;
	}

	/** Ecrit le bloc dans la trame.
	*/
	public int write(final BitWriter writer, final int pos) {
		int p = pos;
		
		writer.writeInt(p, 6, this.sequenceNumber);
		writer.writeInt(p + 6, 2, this.version);

		writer.writeInt(p + 8, 12, this.records.size());
		// Entries start right after the header, and each write returns the position where the next
		// one begins.
		p += 20;
		for(RecordEntry record : this.records) {
			p = record.write(writer, p);
		}
		
		return p;
	}
}
