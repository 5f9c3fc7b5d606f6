/*
 * Builds a panel from the shared list-item layout that shows a message, optionally with one
 * clickable phrase, above a bulleted list of category names, then recolours it from an optional
 * customisation. The constructor inflates the layout and then calls initViews. initViews fills
 * both text views before applying colours, because applyCustomisation writes to those views.
 */
package com.zentatix.lib.consent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatix.lib.consent.models.json.iab.TCCategory;
import com.zentatix.lib.consent.models.json.privacy.Customisation;

import java.util.List;

class CategoriesDescriptionView<T extends TCCategory> extends LinearLayout {
    List<T> categories;
    private TextView descriptionView;
    private final String text;
    private final String linkText;
    private final ClickableSpan linkSpan;
    private final Customisation customisation;
    private TextView categoriesView;

    public CategoriesDescriptionView(Context context,
                                     List<T> categories,
                                     String text,
                                     String linkText,
                                     ClickableSpan linkSpan,
                                     Customisation customisation) {
        super(context);
        this.categories = categories;
        this.text = text;
        this.linkText = linkText;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.linkSpan = linkSpan;
        this.customisation = customisation;

        // Attaching to this view (true) puts the layout's children inside it, so findViewById in
        // initViews can reach them.
        inflater.inflate(R.layout.tc_fragment_tcpopup_list_item, this, true);
        initViews();
    }

    private void applyCustomisation() {
        if (customisation == null) return;

        LinearLayout linearLayoutParent = (LinearLayout) findViewById(R.id.tc_panel);
        LinearLayout linearLayoutChild = (LinearLayout) findViewById(R.id.ll_description);

        // With no content block the method ends here, so a button link colour is not applied
        // either.
        if (customisation.getContent() == null) return;

        if (customisation.getContent() != null) {
            // The backgrounds must be GradientDrawables or the casts throw; mutate gives this view
            // its own drawable state, so recolouring does not reach other views that share the
            // same drawable resource.
            GradientDrawable gd = (GradientDrawable) linearLayoutChild.getBackground();
            gd.mutate();
            if (customisation.getContent().getBordercolor() != null) {
                // Color.parseColor throws IllegalArgumentException for any colour string it cannot
                // parse, such as one without a leading '#'.
                gd.setStroke(3, Color.parseColor(customisation.getContent().getBordercolor()));
            }
            gd.invalidateSelf();

            GradientDrawable gradientDrawable = (GradientDrawable) linearLayoutParent.getBackground();
            gradientDrawable.mutate();
            if (customisation.getContent().getBackgroundcolor() != null) {
                gradientDrawable.setColor(Color.parseColor(customisation.getContent().getBackgroundcolor()));
            }
            gradientDrawable.invalidateSelf();

            if (customisation.getContent().getFontcolor() != null) {
                descriptionView.setTextColor(Color.parseColor(customisation.getContent().getFontcolor()));
                categoriesView.setTextColor(Color.parseColor(customisation.getContent().getFontcolor()));
            }
        }

        if (customisation.getButton() != null) {
            if (customisation.getButton().getLinkcolor() != null) {
                int linkColor = Color.parseColor(customisation.getButton().getLinkcolor());
                descriptionView.setLinkTextColor(linkColor);
            }
        }
    }

    private void initViews() {
        categoriesView = findViewById(R.id.concernedPurposes);

        descriptionView = findViewById(R.id.tcPPMessage);
        if (linkSpan == null){
            descriptionView.setText(this.text);
        } else{
            descriptionView.setText(linkifyText(this.text));
        }
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        // An empty or missing message shrinks the text to 5 sp so the blank view takes little
        // height.
        if (text == null || text.isEmpty()) {
            descriptionView.setTextSize(5);
        }
        // Each category adds one line of a bullet, its name and a full stop: names Ads and Stats
        // give "• Ads." and "• Stats." on separate lines.
        for (T category : categories) {
            String concernedName = "\u2022 " + category.getName() + ".\n";
            categoriesView.append(concernedName);
        }
        applyCustomisation();
    }

    private SpannableString linkifyText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // The match ignores case and only the first occurrence gets the span: text "Read our
        // Policy" with link text "policy" finds start 9 and spans 9 to 15. With no match the text
        // comes back plain. linkText must be non-null here.
        int start = text.toLowerCase().indexOf(this.linkText.toLowerCase());
        if (start >= 0) {
            spannableString.setSpan(linkSpan, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
