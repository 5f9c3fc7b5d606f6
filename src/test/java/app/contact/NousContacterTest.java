package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.CallBackFragment;
import app.contact2.ContactUsFragment;
import app.contact2.SignedIn;
import backend.Backend;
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
        openLeaseNotice(dashboard);

        SignedIn.withText(dashboard.getWindow().getDecorView(), "Appeler un conseiller").performClick();
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("0970000000", dial.getData().getSchemeSpecificPart());

        SignedIn.withText(dashboard.getWindow().getDecorView(), "Être appelé").performClick();
        CallBackFragment callback = SignedIn.until(dashboard, CallBackFragment.class);
        assertTrue(callback.getArguments().getSerializable("ContrackCallBack") != null);
    }

    /** A booked appointment that ends on the hour, its end written "17h": the screen opens all the same. */
    @Test
    public void anAppointmentEndingOnTheHourLeavesTheScreenOpen() {
        DashboardActivity dashboard = SignedIn.dashboard();
        com.google.gson.JsonObject rdv = Backend.latest.data("rdv");
        com.google.gson.JsonObject booking = new com.google.gson.JsonObject();
        booking.addProperty("date", new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.FRANCE)
                .format(new java.util.Date(System.currentTimeMillis() + 86_400_000L)));
        booking.addProperty("horaireDebut", "16h30");
        booking.addProperty("horaireFin", "17h");
        booking.addProperty("type", "RDV_AGENCE");
        rdv.add("rendezVous", booking);
        try {
            // The contact hub loads the customer's appointment
            SignedIn.choose(dashboard, R.id.tv_navigationContact, ContactUsFragment.class);
            SignedIn.shown(dashboard, R.id.svContactUs);
            AppDriver.idleUntil(() -> dashboard.getLoadingDialog() == null, SignedIn.TIMEOUT);

            openLeaseNotice(dashboard);
        } finally {
            rdv.remove("rendezVous");
        }
    }

    /** The lease-ending notice opens the contact screen, with its call-back offer. */
    private static void openLeaseNotice(DashboardActivity dashboard) {
        Bundle notice = new Bundle();
        notice.putSerializable("ID_TITLE_LOA_LLD_ECHEANCE", "Votre location arrive à échéance");
        dashboard.executeAction("idNousContacter", notice);
        SignedIn.until(dashboard, NousContacterFragment.class);
        SignedIn.showing(dashboard, "Votre location arrive à échéance");
        SignedIn.showing(dashboard, "Être appelé");
    }
}
