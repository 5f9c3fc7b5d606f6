/*
 * Encodes one entry as a flag bit followed by a 16-bit start index and, only when the flag is set,
 * a 16-bit end index; isValid checks these indices against the file version.
 */
package format.chunk;

import bits.BitWriter;

/**
 * Une entrée d'enregistrement.
 */
public class RecordEntry {

	private boolean hasRange;
	private int startIndex;
	private int endIndex;

	public boolean isValid(final int fileVersion) {
		if(this.hasRange) {
			// A range must satisfy 0 < start < end <= fileVersion, e.g. start 3, end 5 with
			// fileVersion 5 is valid, but end 6 is not.
			return this.startIndex > 0 && this.endIndex > 0
					&& this.startIndex < this.endIndex
					&& this.endIndex <= fileVersion;
		} else {
			return this.startIndex > 0 && this.startIndex <= fileVersion;
		}
	}

	public int size() {
		// Counts the range layout: 1 flag bit plus two 16-bit indices, which is 33 bits.
		return 1 + 16 + 16;	
	}
	
	/** Ecrit l'enregistrement dans la trame.
	*/
	public int write(final BitWriter writer, final int pos) {
		int p = pos;
		
		// With a range, this writes 1 and both indices and advances 33 bits; without one, it
		// writes 0 and the start index only and advances 17 bits.
		if(this.hasRange) {
			writer.writeOne(p);
			writer.writeInt(p + 1, 16, this.startIndex);
			writer.writeInt(p + 17, 16, this.endIndex);
			p += 33;
		} else {
			writer.writeZero(p);
			writer.writeInt(p + 1, 16, this.startIndex);
			p += 17;
		}
		
		return p;
	}
}
