/*
 * Shows a bottom sheet built from the franchise detail layout, records a page view for it, and
 * closes it from its close button. onCreateView inflates the layout into rootView. onViewCreated,
 * which the fragment framework runs afterwards, reads rootView to find the button, so that order
 * matters.
 */
package disaster.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarivex.maafetmoi.R;

import app.disaster.message.AppHelpersKt;

import kotlin.jvm.internal.Intrinsics;

public final class DisasterFranchiseSheet extends BaseBottomSheet {
    private View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        View rootView = this.rootView;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            rootView = null;
        }

        View findViewById = rootView.findViewById(R.id.disaster_detail_sheet_close);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        View closeButton = findViewById;

        // Runs each time the view is created, so a recreated sheet records the page view again.
        AppHelpersKt.trackPageView("auto", "bi_franchise");

        // The lambda forwards to a static helper with this sheet as its first argument.
        closeButton.setOnClickListener(it -> onCloseClicked(this, it));

    }

    private static final void onCloseClicked(DisasterFranchiseSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View inflate = inflater.inflate(R.layout.disaster_detail_garantie_franchise_sheet, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.rootView = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            inflate = null;
        }
        return inflate;
    }
}
