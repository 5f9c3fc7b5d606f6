/*
 * Mutable holder with public label, kind, count and created fields, passed to and returned by
 * ItemStore.
 */
package data.store;

public class StoredItem {
	public String label;
	public int kind;
	public int count;
	public long created;

	public StoredItem() { }
}
