/*
 * Shows a section header's name in a title view and colours that view from an optional
 * customisation's content block.
 */
package com.zentatix.lib.consent;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatix.lib.consent.models.json.privacy.Content;
import com.zentatix.lib.consent.models.json.privacy.Customisation;
import com.zentatix.lib.consent.models.ui.TCHeaderElement;
import com.zentatix.lib.consent.models.ui.TCSettingsViewElement;

class HeaderView extends LinearLayout {
    private final TextView titleView;
    private final TCHeaderElement header;

    public HeaderView(Context context, TCSettingsViewElement header, Customisation customisation) {
        super(context);
        // The layout is attached to this view so the title can be found by id.
        inflate(context,
                R.layout.tc_fragment_tcheader_item, this);
        // The element must be a TCHeaderElement or this cast throws ClassCastException.
        this.header = (TCHeaderElement) header;
        titleView = findViewById(R.id.TCPrivacyCenterHeaderTitle);
        titleView.setText(this.header.getName());
        applyCustomisation(customisation);
    }

    private void applyCustomisation(Customisation customisation) {

        if (customisation == null) return;

        Content content = customisation.getContent();
        if (content == null) return;

        // Background and font colours apply to the title view only, not to this layout, and each
        // is set only when present.
        if (content.getBackgroundcolor() != null) {
            titleView.setBackgroundColor(Color.parseColor(content.getBackgroundcolor()));
        }
        if (content.getFontcolor() != null) {
            int color = Color.parseColor(content.getFontcolor());
            titleView.setTextColor(color);
        }

    }
}
