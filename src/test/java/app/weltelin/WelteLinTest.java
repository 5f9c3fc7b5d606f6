/*
 * Walks a signed-in dashboard from the contracts list to the car contract's drivers modification
 * page, then plays that page asking for the mileage entry through its JavaScript bridge. The
 * mileage flow then lists the contracts taking a reading, one is chosen by its plate and the input
 * screen shows the last reading. A reading under that one is refused with an error dialog; a
 * higher one is recorded, its mileage balance shown and the send button disabled. Each step waits
 * on SignedIn helpers or AppDriver polling with SignedIn.TIMEOUT before acting on the next screen.
 */
package app.weltelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.contact2.SignedIn;
import app.contract.ContractAutoFragment;
import app.contract.ui.ContractListFragment;
import app.contract.vehicle.WebViewBridge;
import app.contract.vehicle.WebViewModifContratAutoFragment;
import testsupport.AppDriver;

/**
 * The mileage reading, as the car contract's modification page asks for it through its bridge:
 * the contracts that take a reading, one chosen, the reading sent and its balance shown; a reading
 * below the last one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WelteLinTest {

    @Test
    public void theCarContractsPageOpensTheMileageEntryAndAReadingIsRecorded() {
        DashboardActivity dashboard = SignedIn.dashboard();
        SignedIn.choose(dashboard, R.id.tv_navigationContract, ContractListFragment.class);
        ListView contracts = (ListView) SignedIn.shown(dashboard, R.id.lvContract);
        // the customer's contracts, once loaded
        AppDriver.idleUntil(() -> contracts.getAdapter() != null && contracts.getAdapter().getCount() > 0, SignedIn.TIMEOUT);
        // Clicks the first adapter item that is a SyntheseContrat of type AUTO, building its row
        // with getView because it may not be laid out; if none matches, nothing is clicked and the
        // wait below fails.
        for (int i = 0; i < contracts.getAdapter().getCount(); i++) {
            Object item = contracts.getAdapter().getItem(i);
            if (item instanceof SyntheseContrat && "AUTO".equals(((SyntheseContrat) item).getTypeContrat())) {
                contracts.performItemClick(contracts.getAdapter().getView(i, null, contracts), i, i);
                break;
            }
        }
        SignedIn.until(dashboard, ContractAutoFragment.class);
        // The modification entry, then its drivers entry, lead to the web page checked below.
        SignedIn.shown(dashboard, R.id.rl_autoModification).performClick();
        SignedIn.shown(dashboard, R.id.rlt_conducteurs).performClick();
        WebView page = SignedIn.until(dashboard, WebViewModifContratAutoFragment.class).getView().findViewById(R.id.webView);

        // The insurer's page starts, then asks the app for the mileage entry
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://www.insurer.example/pages/modification-auto/conducteurs", url);
        // The client hears of the page start before the bridge message is posted, in the order a
        // real page would follow.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        ((WebViewBridge) shadowOf(page).getJavascriptInterface("nativeBridge")).postMessage("{\"action\":\"welteLin\"}");
        SignedIn.until(dashboard, WelteLinNavigator.class);
        SignedIn.showing(dashboard, "RENAULT CLIO");
        // The contract is picked by its plate text inside the contracts layout of the flow.
        SignedIn.withText(dashboard.findViewById(R.id.llWelteLinContracts), "AB-123-CD").performClick();
        SignedIn.until(dashboard, WelteLinInputFragment.class);
        // The last reading shown, 42,000 km, is the floor a new reading is checked against.
        SignedIn.showing(dashboard, "Dernier relevé : 42000 km le 15/06/2026");

        // Below the last reading: refused
        EditText km = dashboard.findViewById(R.id.etWelteLinKm);
        km.setText("41000");
        dashboard.findViewById(R.id.btnWelteLinSend).performClick();
        // 41,000 is under 42,000, so the send fails; poll until a showing dialog carries the
        // technical problem text.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Problème technique"), SignedIn.TIMEOUT);
        ShadowDialog.getLatestDialog().dismiss();
        // A refused reading leaves the result text hidden.
        assertTrue(!dashboard.findViewById(R.id.tvWelteLinResult).isShown());

        // 45,000 km: 5,000 driven since the start of an 8,000 km plan
        km.setText("45000");
        dashboard.findViewById(R.id.btnWelteLinSend).performClick();
        // 8,000 km plan minus 5,000 km driven leaves the 3,000 km balance.
        SignedIn.showing(dashboard, "Relevé enregistré. Solde kilométrique : 3000 km");
        // After a recorded reading the send button is disabled.
        assertTrue(!dashboard.findViewById(R.id.btnWelteLinSend).isEnabled());
        assertEquals("Relevé enregistré. Solde kilométrique : 3000 km", ((TextView) dashboard.findViewById(R.id.tvWelteLinResult)).getText().toString());
    }
}
