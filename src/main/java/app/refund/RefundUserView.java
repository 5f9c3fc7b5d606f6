/*
 * Expandable row listing one person's refund acts: a button carries the name, and a collapsible
 * layout holds one RefundActView per ActeDepense. bind must run first, because it looks up the
 * child views and registers a one-shot pre-draw listener. That listener measures the info layout,
 * builds the height animator and sets the initial open or closed state. After that, toggleInfo
 * switches between opening and collapsing, rotating the button's arrow to match, and the
 * ScrollView is passed to showThenScroll when the row opens.
 */
package app.refund;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brarivex.app.appmobile.data.model.prestationSante.consulterDetailRemboursementSante.out.ActeDepense;
import com.brarivex.app.appmobile.ui.widget.ButtonCustom2RegularMaaf;
import com.brarivex.maafetmoi.R;

import java.util.Set;

import app.util.UiUtils;
import app.util.ViewAnimations;

public class RefundUserView extends LinearLayout {

    private ButtonCustom2RegularMaaf refundButton;
    private LinearLayout refundUserLayout, refundInfoLayout;
    private Context context;

    private ValueAnimator expandAnimator;
    private ScrollView scrollView;
    private boolean expanded;
    private boolean autoExpand;

    /**
     * Inflates the layout into this view, but the child fields stay null until bind runs.
     */
    public RefundUserView(Context context, ScrollView scrollView) {
        super(context, null);
        this.context = context;
        this.scrollView = scrollView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.refund_user_layout, this, true);
    }

    public ButtonCustom2RegularMaaf getBtnRefundUserName() {
        return refundButton;
    }

    /**
     * The direction comes from isShown, which is also false when an ancestor is hidden. Opening
     * uses expandAnimator, which exists only after bind's pre-draw listener has run.
     */
    public void toggleInfo() {
        if (!refundInfoLayout.isShown()) {
            ViewAnimations.animateImage(context, R.anim.arrow_rotate_open_2, refundButton.getIvBtnMAAFRegularInfo());
            ViewAnimations.showThenScroll(refundInfoLayout, expandAnimator, scrollView, refundUserLayout, false);
            expanded = true;

        } else {
            ViewAnimations.animateImage(context, R.anim.arrow_rotate_close_2, refundButton.getIvBtnMAAFRegularInfo());
            ViewAnimations.collapse(refundInfoLayout);
            expanded = false;
        }
    }

    /**
     * With autoVisibility set, fewer than five acts open the row on first draw: four acts open,
     * five stay closed. Each call appends rows to the info layout.
     */
    public void bind(final String refundUser, Set<ActeDepense> actDeps, boolean autoVisibility, boolean isLastItem) {

        refundUserLayout = findViewById(R.id.llRefundUser);
        refundButton = findViewById(R.id.btnRefundUserName);
        refundInfoLayout = findViewById(R.id.llRefundUserInfo);

        refundButton.setText1(UiUtils.titleCaseNoHyphen(refundUser));

        if (autoVisibility && actDeps.size() < 5)
            autoExpand = true;

        if (isLastItem)
            findViewById(R.id.divider).setVisibility(GONE);

        for (ActeDepense acteDepense : actDeps) {
            RefundActView refundActView = new RefundActView(context);
            refundActView.bindRefundAct(acteDepense);
            refundInfoLayout.addView(refundActView);
        }


        refundInfoLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first limits the measuring and state setup to the first
                // draw.
                refundInfoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                // The info layout is measured at this row's exact width with unbounded height to
                // find its full open height, which the animator then grows to from 0.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(),
                        View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                refundInfoLayout.measure(widthSpec, heightSpec);

                // Create expand animator
                expandAnimator = ViewAnimations.heightAnimator(
                        refundInfoLayout, 0, refundInfoLayout.getMeasuredHeight());

                if (autoExpand) {
                    ViewAnimations.animateImage(context, R.anim.arrow_rotate_open_2, refundButton.getIvBtnMAAFRegularInfo());
                    ViewAnimations.showThenScroll(refundInfoLayout, expandAnimator, scrollView, refundUserLayout, false);
                    expanded = true;
                } else {
                    // Closed rows are hidden only after measuring, so the measured height is still
                    // there for a later toggleInfo.
                    refundInfoLayout.setVisibility(View.GONE);
                    expanded = false;
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }
}
