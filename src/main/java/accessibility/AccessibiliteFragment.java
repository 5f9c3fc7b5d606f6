package accessibility;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.notConnected.NotConnectedActivity;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

/**
 * The accessibility statement, opened under the key "AccessibiliteFragment" from the account
 * screen (DashboardActivity.navigateTo) and from the sign-in footer (NotConnectedActivity).
 */
public class AccessibiliteFragment extends AttestationFragment {

    public static AccessibiliteFragment newInstance() {
        return new AccessibiliteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.accessibilite_fragment, container, false);
        TextView text = rootView.findViewById(R.id.tv_accessibilite);
        text.setText(Html.fromHtml(getString(R.string.accessibilite_text), Html.FROM_HTML_MODE_LEGACY));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same toolbar rule as the legal mentions: back arrow in the signed-in host, close icon
        // in the signed-out one.
        if (getActivity() instanceof DashboardActivity) {
            getMainActivity().setupToolbarNavigation(getString(R.string.accessibilite_title), R.drawable.ic_navbar_back_selector, 1);
            getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        } else if (getActivity() instanceof NotConnectedActivity) {
            getMainActivity().setupSimpleToolbar(getString(R.string.accessibilite_title), R.drawable.ic_action_close_24dp, 0);
            getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        }
    }
}
