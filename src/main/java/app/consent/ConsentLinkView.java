/*
 * Builds a consent label from an inflated layout in one of two ways. The first constructor takes a
 * settings element whose view style picks bold, auto-linked or plain text. The second takes a raw
 * string and puts a clickable span on the first case-insensitive match of a link phrase. Both
 * constructors then recolor the same TextView from optional customisation colors, so the
 * constructors must find labelView before anything else touches it.
 */
package app.consent;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatix.lib.consent.R;
import com.zentatix.lib.consent.models.json.privacy.Content;
import com.zentatix.lib.consent.models.json.privacy.Customisation;
import com.zentatix.lib.consent.models.ui.TCSettingsViewElement;
import com.zentatix.lib.consent.models.ui.TCSimpleLabelElement;

public class ConsentLinkView extends LinearLayout {

    private TextView labelView;

    private TCSimpleLabelElement element;

    // Data
    private String linkText;
    private ClickableSpan linkSpan;

    public ConsentLinkView(Context context, TCSettingsViewElement element, Customisation customisation) {
        super(context);
        // The cast throws ClassCastException for any element that is not a TCSimpleLabelElement.
        this.element = (TCSimpleLabelElement) element;

        View.inflate(context, ConsentLayoutRes.layoutSimpleLabel, this);

        this.labelView = (TextView) findViewById(R.id.labelText);

        // applyLabelStyle reads both element and labelView, so it has to follow their assignment.
        // Customisation runs last so its colors land on the final text.
        this.applyLabelStyle();
        this.applyCustomisation(customisation);
    }

    /**
     * Here element stays null, which is why applyLabelStyle is not called on this path.
     */
    public ConsentLinkView(Context context, String value, String linkText, ClickableSpan span, Customisation customisation) {
        super(context);

        View.inflate(context, ConsentLayoutRes.layoutSimpleLabel, this);

        this.linkText = linkText;
        this.linkSpan = span;

        this.labelView = (TextView) findViewById(R.id.labelText);

        // buildLinkedText reads linkText and linkSpan, so they must be assigned first, as done
        // just above.
        labelView.setText(this.buildLinkedText(value));

        // Without a link movement method, taps never reach the ClickableSpan.
        labelView.setMovementMethod(LinkMovementMethod.getInstance());

        applyCustomisation(customisation);
    }

    /**
     * A null customisation, content or color string leaves the layout's default color.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
     * color name it does not know.
     */
    private void applyCustomisation(Customisation customisation) {
        if(customisation == null) {
            return;
        }

        Content content = customisation.getContent();

        if(content != null) {
            if(content.getBackgroundcolor() != null) {
                int color = Color.parseColor(content.getBackgroundcolor());

                labelView.setBackgroundColor(color);
            }

            if (content.getFontcolor() != null) {
                int color = Color.parseColor(content.getFontcolor());

                labelView.setTextColor(color);
            }
        }

        if(customisation.getButton() != null && customisation.getButton().getLinkcolor() != null) {
            int color = Color.parseColor(customisation.getButton().getLinkcolor());

            labelView.setLinkTextColor(color);
        }
    }

    private void applyLabelStyle() {
        // 1: bold label, 2: label with web links
        if(element.getViewStyle() == 1) {
            // The element text is wrapped in <b> tags and parsed as HTML, so any markup already in
            // it is interpreted too.
            labelView.setText(Html.fromHtml("<b>" + element.getText() + "</b>"));

        } else if(element.getViewStyle() == 2) {
            // The mask is set before setText so that web URLs in the text become links.
            labelView.setAutoLinkMask(Linkify.WEB_URLS);
            labelView.setText(element.getText());
        } else {
            labelView.setText(element.getText());
        }
    }

    /**
     * Only the first match is spanned, and no match leaves plain text. For example, text "Read our
     * Privacy Policy" with linkText "privacy policy" matches at 9, so the span covers 9 to 23.
     */
    private SpannableString buildLinkedText(String text) {
        SpannableString result = new SpannableString(text);
        int startPos = text.toLowerCase().indexOf(linkText.toLowerCase());

        if(startPos >= 0) {
            result.setSpan(linkSpan, startPos, startPos + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }
}
