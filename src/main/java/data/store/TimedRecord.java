/*
 * Record with a name, a timestamp and a package-private rank; the nested comparator orders records
 * by ascending timestamp using Long.compare.
 */
package data.store;

import java.util.Comparator;

public class TimedRecord {
	public String name;
	public long timestamp;
	int rank;

	public static class TimestampComparator implements Comparator<TimedRecord> {
		@Override
		public int compare(TimedRecord a, TimedRecord b) {
			return Long.compare(a.timestamp, b.timestamp);
		}
	}
}
