/*
 * Shows one consent element's category as a title and a description in the shared list-item
 * layout, then recolours it from an optional customisation. initViews fills the views first,
 * because applyCustomisation sets text colours on them.
 */
package com.zentatix.lib.consent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatix.lib.consent.models.json.iab.TCCategory;
import com.zentatix.lib.consent.models.json.privacy.Content;
import com.zentatix.lib.consent.models.json.privacy.Customisation;
import com.zentatix.lib.consent.models.ui.TCConsentElement;

import consent.Logger;

import org.json.JSONException;

class CategoryDetailView extends LinearLayout {
    private TextView titleView, descriptionView;
    private TCConsentElement element;
    private final Customisation customisation;

    public CategoryDetailView(Context context, TCConsentElement element, TCConsentDetailFragment fragment, Customisation customisation) {
        super(context);
        this.element = element;
        this.customisation = customisation;
        // Inflated through the fragment's context, not the constructor's, and attached to this
        // view.
        inflate(fragment.getContext(),
                R.layout.tc_fragment_tcpopup_list_item, this);
        initViews();
    }

    private void applyCustomisation() {
        if (customisation == null) return;
        LinearLayout linearLayoutParent  = (LinearLayout)findViewById(R.id.tc_panel);
        LinearLayout linearLayoutChild =   (LinearLayout)findViewById(R.id.ll_description);

        Content content = customisation.getContent();
        if (content == null) return;
        if (content.getBordercolor() != null) {
            int color = Color.parseColor(content.getBordercolor());
            // Only the inner panel's drawable is mutated and given a 3 px stroke; the outer panel
            // gets a plain background colour that replaces its drawable.
            GradientDrawable gd = (GradientDrawable) linearLayoutChild.getBackground();
            gd.mutate();
            gd.setStroke(3, color);
            gd.invalidateSelf();
        }
        if (content.getBackgroundcolor() != null) {
            linearLayoutParent.setBackgroundColor(Color.parseColor(content.getBackgroundcolor()));
        }
        if (content.getFontcolor() != null) {
            int color = Color.parseColor(content.getFontcolor());
            titleView.setTextColor(color);
            descriptionView.setTextColor(color);
        }
    }

    private String buildDescription(TCCategory category) {
        // A legal description takes priority. Otherwise each non-empty illustration becomes a
        // bulleted line, and no illustrations give an empty string.
        if (category.getDescriptionLegal() != null) {
            return category.getDescriptionLegal();
        }

        final StringBuilder builder = new StringBuilder();
        if (category.getIllustrations() == null) return builder.toString();

        try {
            for (int i =0; i< category.getIllustrations().length(); i++) {
                String illustration = category.getIllustrations().get(i).toString();
                if (illustration.isEmpty()) continue;
                builder.append("\u2022 ").append(illustration).append('\n');
            }
        }catch (JSONException e){
            Logger.getInstance().log("cannot retreive illustrations for category"+ category.getId(), Log.ERROR);
        }

        return builder.toString();
    }

    private void initViews() {
        // These ids are used the other way round from CategoriesDescriptionView: here the message
        // view holds the title.
        titleView = findViewById(R.id.tcPPMessage);
        descriptionView = findViewById(R.id.concernedPurposes);
        // With no element, both texts keep the layout's defaults, but colours are still applied.
        if (element != null) {
            titleView.setText(element.getCategory().getName());
            String description = buildDescription(element.getCategory());
            descriptionView.setText(description);
        }
        applyCustomisation();
    }

}
