package disaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/**
 * Job 6: the video expertise of a car claim, from its repairer's button on the detail: the session
 * page the video service gave for the claim.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimVideoTest {

    @Test
    public void theRepairersButtonOpensTheClaimsVideoSession() {
        DashboardActivity dashboard = ClaimsDriver.home();
        ClaimDetailTest.openClaim(dashboard, "Accident");
        ClaimsDriver.tap(dashboard, "Votre réparateur");
        dashboard.findViewById(R.id.disaster_detail_reparation_btn).performClick();
        AppDriver.idleUntil(() -> ClaimsDriver.shown(dashboard) instanceof DisasterCovisiotoFragment, ClaimsDriver.TIMEOUT);
        WebView page = dashboard.findViewById(R.id.webView);
        assertEquals("https://visio.insurer.example/session/2024005678", shadowOf(page).getLastLoadedUrl());

        // the page loads: the loading overlay goes
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        AppDriver.idle();
        assertNull(dashboard.getLoadingDialog());
    }
}
