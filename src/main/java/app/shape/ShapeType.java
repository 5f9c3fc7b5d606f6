/*
 * Maps the two JSON shape names to constants, each carrying the index that is handed to
 * GradientDrawable.setShape.
 */
package app.shape;

import com.urbanairship.json.JsonException;

import java.util.Locale;

public enum ShapeType {

	RECTANGLE("rectangle", 0),
	ELLIPSE("ellipse", 1);

	private final String value;
	private final int index;

	/**
	 * Shape type constructor.
	 *
	 * @param value ShapeType value.
	 * @param index ShapeType index.
	 */
	ShapeType(String value, int index) {
		this.value = value;
		this.index = index;
	}

	public static ShapeType fromValue(String value) throws JsonException {
		for (ShapeType type : ShapeType.values()) {
			// The input is lowercased with Locale.ROOT, so "Ellipse" resolves to ELLIPSE; a null
			// value throws NullPointerException here.
			if (type.value.equals(value.toLowerCase(Locale.ROOT))) {
				return type;
			}
		}
		throw new JsonException("Unknown ShapeType value: " + value);
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		// For both constants, this lowercased name equals the JSON value string.
		return name().toLowerCase(Locale.ROOT);
	}
}
