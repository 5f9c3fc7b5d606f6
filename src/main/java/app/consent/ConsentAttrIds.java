/*
 * Integer attribute ids for consent styling; the color id comes from the library R class, the
 * others are literals.
 */
package app.consent;

import com.zentatix.lib.consent.R;

public final class ConsentAttrIds {
    public static final int attrConsentStyle = 2130772000;
    public static final int attrConsentColor = R.attr.colorPrimary;
    public static final int attrConsentSize  = 2130772002;
    public static final int attrConsentMargin= 2130772003;
}
