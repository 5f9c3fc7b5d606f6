/*
 * Clickable span for the mentions texts. A tap runs the given action, and drawing underlines the
 * link and colours it from a colour resource.
 */
package app.disaster.declare;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MentionsLinkSpan extends ClickableSpan {
    final Function0<Unit> onClick;
    final DisasterMentionsFragment fragment;
    final int color;

    MentionsLinkSpan(Function0<Unit> onClick, DisasterMentionsFragment fragment, int color) {
        super();
        this.onClick = onClick;
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        this.onClick.invoke();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
        // color is a resource id resolved on each draw through requireContext, which throws if the
        // fragment is no longer attached.
        ds.setColor(ContextCompat.getColor(this.fragment.requireContext(), this.color));
    }
}
