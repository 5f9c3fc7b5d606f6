package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.CallBackFragment;
import app.contact2.SignedIn;
import testsupport.AppDriver;

/**
 * "Nous contacter", as the lease-end notice opens it (its navigation key; nothing in the app opens
 * the notices screen): the advisor's call and the callback the callback service offers.
 */
@RunWith(RobolectricTestRunner.class)
public class NousContacterTest {

    @Test
    public void theAdvisorIsCalledAndTheCallbackOpens() {
        DashboardActivity dashboard = SignedIn.dashboard();
        Bundle notice = new Bundle();
        notice.putSerializable("ID_TITLE_LOA_LLD_ECHEANCE", "Votre location arrive à échéance");
        dashboard.executeAction("idNousContacter", notice);
        SignedIn.until(dashboard, NousContacterFragment.class);
        SignedIn.showing(dashboard, "Votre location arrive à échéance");
        SignedIn.showing(dashboard, "Être appelé");

        SignedIn.withText(dashboard.getWindow().getDecorView(), "Appeler un conseiller").performClick();
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("0970000000", dial.getData().getSchemeSpecificPart());

        SignedIn.withText(dashboard.getWindow().getDecorView(), "Être appelé").performClick();
        CallBackFragment callback = SignedIn.until(dashboard, CallBackFragment.class);
        assertTrue(callback.getArguments().getSerializable("ContrackCallBack") != null);
    }
}
