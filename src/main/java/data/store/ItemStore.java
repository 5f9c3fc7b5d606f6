/*
 * Declares storage for StoredItem entries addressed by label, plus lookup by label and saving of
 * TimedRecord entries.
 */
package data.store;

import java.util.Collection;
import java.util.List;

public interface ItemStore {
	List<StoredItem> getAll();
	List<StoredItem> getByKeys(Collection<String> labels);
	List<TimedRecord> find(String label);
	void add(StoredItem item);
	void update(StoredItem item);
	void remove(StoredItem item);
	void removeAll(Collection<String> labels);

	void save(TimedRecord record);
}
