/*
 * Renders a question and its answer from HTML strings into two text views inflated into this
 * LinearLayout. All three constructors end in the three-argument one, which inflates the layout
 * into this view and finds both text views, so either setter works right after construction.
 */
package app.devis.synthese;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.brarivex.maafetmoi.R;

/**
 * Shows a promotional question with its answer, both given as HTML.
 */
public final class DevisPromoView extends LinearLayout {
    private TextView questionView;
    private TextView answerView;

    public DevisPromoView(Context context) {
        this(context, null);
    }

    public DevisPromoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DevisPromoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.devis_promo_question, this);
        View question = findViewById(R.id.devis_promo_question);
        this.questionView = (TextView) question;
        View answer = findViewById(R.id.devis_promo_answer);
        this.answerView = (TextView) answer;
    }

    public final void setAnswer(String str) {
        Spanned spanned;
        TextView textView = this.answerView;
        if (str == null) {
            spanned = null;
        } else {
            // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY; a null answer clears the text instead of
            // being parsed.
            spanned = HtmlCompat.fromHtml(str, 0);
        }
        textView.setText(spanned);
    }

    public final void setQuestion(String str) {
        // Unlike setAnswer, the question goes through the platform Html.fromHtml with no null
        // branch.
        this.questionView.setText(Html.fromHtml(str));
    }
}
