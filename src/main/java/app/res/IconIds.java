/*
 * Holds two icon resource identifiers as compile-time integer constants.
 */
package app.res;

public final class IconIds {
    public static final int icona = 2131231506;
    public static final int iconb = 2131231507;
}
