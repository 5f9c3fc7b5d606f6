/*
 * CookiesWebViewClient posts one of these 60 seconds after each page start. If pageLoading is
 * still true by then and an activity is attached, it shows a technical error and dismisses the
 * loader.
 */
package privacy.cookies;

import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.maafetmoi.R;

class PageLoadTimeout implements Runnable {

    private final CookiesWebViewClient client;

    PageLoadTimeout(CookiesWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {

        if (client.pageLoading && client.fragment.getMainActivity() != null) {
            client.fragment.getMainActivity().showConnectedError(TypeConnected.CONNECTED_DASHBOARD_OK, client.fragment.getString(R.string.error_technical_other));
            client.fragment.getMainActivity().dismissLoading();
        }
    }
}
