/*
 * Exposes one consent library layout resource id as a constant.
 */
package app.consent;

import com.zentatix.lib.consent.R;

public final class ConsentLayoutIds {
    public static final int layoutConsentMain = R.layout.tc_fragment_tcpopup;
}
