/*
 * Runs 60 seconds after a page start. If no page has finished by then and the fragment still has
 * its activity, it shows a technical error and hides the loading indicator.
 */
package ui.infos.conseils;

import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.maafetmoi.R;

class TimeoutRunnable implements Runnable {
    final InfosWebViewClient client;

    TimeoutRunnable(InfosWebViewClient webViewClient) {
        this.client = webViewClient;
    }

    @Override
    public void run() {
        if (this.client.pageLoading && this.client.fragment.getMainActivity() != null) {
            this.client.fragment.getMainActivity().showConnectedError(TypeConnected.CONNECTED_DASHBOARD_OK,
                    this.client.fragment.getString(R.string.error_technical_other));
            this.client.fragment.getMainActivity().dismissLoading();
        }
    }
}
