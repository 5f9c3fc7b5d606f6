/*
 * Runs when the page-load delay posted by the web view client ends, and shows a technical error
 * and hides the loading indicator if that client's page has not finished loading.
 */
package app.base;

import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.maafetmoi.R;

class TimeoutRunnable implements Runnable
{
    final WebViewClientImpl client;

    TimeoutRunnable(WebViewClientImpl client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        // onPageFinished is the only place that sets this false, so for a page that finished first
        // this check does nothing.
        if (client.loading)
        {
            if (client.fragment.getMainActivity() != null) {
                client.fragment.getMainActivity().showConnectedError(TypeConnected.CONNECTED_DASHBOARD_OK, client.fragment.getString(R.string.error_technical_other));
                client.fragment.getMainActivity().dismissLoading();
            }
        }
    }
}
