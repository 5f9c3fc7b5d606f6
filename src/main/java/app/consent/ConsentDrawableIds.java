/*
 * Exposes the consent library's drawable resource id as a constant.
 */
package app.consent;

import com.zentatix.lib.consent.R;

public final class ConsentDrawableIds {
    public static final int drawableConsentIcon = R.drawable.tc_consent_shape;
}
