/*
 * Drives a dashboard, under Robolectric, to the health refund simulator page by two routes: the
 * health contract's simulator button and the refunds screen's simulate entry. Each test starts
 * from its own QuotesDriver dashboard and waits with await and until instead of assuming screens
 * and data appear at once. The web view's shadow records the last URL loaded and holds the
 * JavaScript interface registered as nativeBridge. Through these the tests check the page loaded,
 * close it with a bridge message, and pass links to the web view client to see which stay in the
 * web view and which go to the browser.
 */
package app.simulator;

import static app.devis.QuotesDriver.await;
import static app.devis.QuotesDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.contract.ui.ContractListFragment;
import app.contract.ui.ContractSanteFragment;
import app.devis.QuotesDriver;
import app.refund.RefundMainFragment;
import testsupport.AppDriver;
import webbridge.NativeBridge;

/**
 * Job: the health refund simulator, from the health contract's button and the refunds list: the
 * simulator page the dashboard's contracts answer gives, in the simulator's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatorTest {

    @Test
    public void theHealthContractOpensTheRefundSimulatorPage() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        dashboard.findViewById(R.id.btContrats).performClick();
        await(dashboard, ContractListFragment.class);
        ListView contracts = dashboard.findViewById(R.id.lvContract);
        // Rows are filled asynchronously and item searches only the rows laid out as children, so
        // poll until the health contract's row exists, then look it up again because the lambda's
        // result is not kept.
        until(() -> item(contracts, "Formule Confort") != null);
        View health = item(contracts, "Formule Confort");
        // performItemClick needs the row's adapter position, which getPositionForView derives from
        // the row view; the id argument is 0.
        contracts.performItemClick(health, contracts.getPositionForView(health), 0);
        await(dashboard, ContractSanteFragment.class);
        // Both conditions are needed: the button can be shown while the loading dialog is still
        // up, and a click then would land before the contract's data is ready.
        until(() -> dashboard.findViewById(R.id.bt_contractSimulator).isShown() && dashboard.getLoadingDialog() == null);

        dashboard.findViewById(R.id.bt_contractSimulator).performClick();
        // await returns the simulator fragment once it is the one shown, and the WebView is taken
        // from its layout.
        WebView web = await(dashboard, SimulatorWebViewFragment.class).getView().findViewById(R.id.webView);
        // The URL is loaded after the fragment appears, so wait until the shadow records one.
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://www.insurer.example/simulateur-remboursement-sante", shadowOf(web).getLastLoadedUrl());
    }

    /** The refunds list offers it to the signed-in customer; the page's "fermer" closes it. */
    @Test
    public void theRefundsListOpensItAndThePageClosesIt() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        // The refunds entry sits in the navigation drawer; idling the main looper after opening it
        // lets the drawer's views settle before the click.
        dashboard.getDrawerFragment().openDrawer();
        AppDriver.idle();
        dashboard.findViewById(R.id.tv_navigationRemboursement).performClick();
        RefundMainFragment refunds = await(dashboard, RefundMainFragment.class);
        // The simulate entry may be absent or hidden until the refunds data arrives, so null is
        // checked before visibility.
        until(() -> dashboard.findViewById(R.id.rlSimulateRefund) != null && dashboard.findViewById(R.id.rlSimulateRefund).getVisibility() == View.VISIBLE
                && dashboard.getLoadingDialog() == null);
        dashboard.findViewById(R.id.rlSimulateRefund).performClick();
        WebView web = await(dashboard, SimulatorWebViewFragment.class).getView().findViewById(R.id.webView);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://www.insurer.example/simulateur-remboursement-sante", shadowOf(web).getLastLoadedUrl());

        ((NativeBridge) shadowOf(web).getJavascriptInterface("nativeBridge")).postMessage("fermer");
        AppDriver.idle();
        assertSame(refunds, QuotesDriver.shown(dashboard));
    }

    /** The simulator's own links stay in it; a link to another site opens in the browser, not in the page holding the bridge. */
    @Test
    public void theSimulatorOpensOtherSitesInTheBrowser() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        dashboard.getDrawerFragment().openDrawer();
        AppDriver.idle();
        dashboard.findViewById(R.id.tv_navigationRemboursement).performClick();
        await(dashboard, RefundMainFragment.class);
        until(() -> dashboard.findViewById(R.id.rlSimulateRefund) != null && dashboard.findViewById(R.id.rlSimulateRefund).getVisibility() == View.VISIBLE
                && dashboard.getLoadingDialog() == null);
        dashboard.findViewById(R.id.rlSimulateRefund).performClick();
        WebView web = await(dashboard, SimulatorWebViewFragment.class).getView().findViewById(R.id.webView);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);

        // True means the client handles the link itself; for a subpage of the simulator it reloads
        // it in the web view with origine=APP_MOBILE appended, as the next assertion shows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.insurer.example/simulateur-remboursement-sante/optique"));
        assertEquals("https://www.insurer.example/simulateur-remboursement-sante/optique?origine=APP_MOBILE", shadowOf(web).getLastLoadedUrl());
        // Another site also returns true, but the last loaded URL stays the optique one, so
        // nothing loaded in the web view; an ACTION_VIEW intent for that site was started on the
        // application instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.other.example/"));
        assertEquals("https://www.insurer.example/simulateur-remboursement-sante/optique?origine=APP_MOBILE", shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.other.example/", browser.getDataString());
    }

    /**
     * Returns the first laid-out child row whose visible texts contain the text, or null; rows not
     * laid out as children are never found.
     */
    private static View item(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
