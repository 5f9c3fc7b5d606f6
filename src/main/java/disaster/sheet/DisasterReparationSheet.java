/*
 * Shows a bottom sheet built from the repair detail layout and closes it from its close button,
 * with no page tracking. onCreateView inflates the layout into rootView. onViewCreated, which the
 * fragment framework runs afterwards, reads rootView to find the button, so that order matters.
 */
package disaster.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarivex.maafetmoi.R;

import kotlin.jvm.internal.Intrinsics;

public final class DisasterReparationSheet extends BaseBottomSheet {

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

        // This sheet's close button has its own id, unlike the bonus and franchise sheets, which
        // share disaster_detail_sheet_close.
        View findViewById = rootView.findViewById(R.id.disaster_detail_reparation_sheet_close);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");

        View closeButton = findViewById;

        // The lambda forwards to a static helper with this sheet as its first argument.
        closeButton.setOnClickListener(it -> onCloseClicked(this, it));

    }

    private static final void onCloseClicked(DisasterReparationSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        this$0.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.disaster_detail_reparation_bottom_sheet, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        this.rootView = view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view = null;
        }

        return view;
    }
}
