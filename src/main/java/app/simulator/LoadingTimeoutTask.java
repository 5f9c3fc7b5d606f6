/*
 * Runs as a delayed check after a page starts. If the client still reports loading and the
 * fragment has an activity, it shows a technical error and hides the loading indicator. A page
 * that finished first leaves it silent.
 */
package app.simulator;

import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.maafetmoi.R;

class LoadingTimeoutTask implements Runnable {

    final SimulatorWebViewClient client;

    LoadingTimeoutTask(SimulatorWebViewClient simulatorWebViewClient) {
        client = simulatorWebViewClient;
    }

    @Override
    public void run() {
        // The null check covers a fragment detached before the delay expires.
        if (client.pageLoading && client.fragment.getMainActivity() != null) {
            client.fragment.getMainActivity().showConnectedError(TypeConnected.CONNECTED_DASHBOARD_OK, client.fragment.getString(R.string.error_technical_other));
            client.fragment.getMainActivity().dismissLoading();
        }
    }
}
