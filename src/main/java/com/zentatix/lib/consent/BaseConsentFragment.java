/*
 * Base for the consent screens' fragments: on creation it takes the hosting activity as the
 * privacy center, and it keeps a click listener set by the host and a privacy configuration field
 * for subclasses.
 */
package com.zentatix.lib.consent;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zentatix.lib.consent.models.json.privacy.PrivacyJson;

public abstract class BaseConsentFragment extends Fragment {
    protected TCPrivacyCenter privacyCenter;
    protected PrivacyJson privacyJson;
    protected View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast throws ClassCastException unless getActivity() returns a TCPrivacyCenter.
        privacyCenter = (TCPrivacyCenter) getActivity();
    }
}
