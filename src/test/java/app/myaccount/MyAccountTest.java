/*
 * Opens my account from the drawer and checks that the customer's record shows. It then logs out
 * and checks on the backend that the logout was recorded and that the session's key is now
 * refused. A second test recreates the activity and checks that the record shows again.
 */
package app.myaccount;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.Backend;
import testsupport.AppDriver;

/** My account, from the drawer: the customer's record, and the logout, which ends the session on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    @Test
    public void drawerOpensTheAccountWithTheCustomersRecordAndLogoutEndsTheSessionAndReturnsToSignIn() throws Exception {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        // Each value is awaited in turn, the situation row's title included.
        for (String shown : new String[] {"Claire Martin", "12 Rue Des Lilas", "06 12 34 56 78", "claire.martin@example.com", "Ma situation familiale"}) {
            AccountDriver.waitFor(dashboard, shown);
        }

        // The push token serves as the session's key; it is read before logout for the server-side
        // checks below.
        String sessionKey = MaafApp.getPushToken();
        dashboard.findViewById(R.id.btnMyAccountDetailsLogout).performClick();
        // Idles so the confirmation dialog is showing before its positive button is clicked.
        AppDriver.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Confirming the logout sends the app back to the sign-in activity.
        assertEquals(AuthentificationActivity.class.getName(), AccountDriver.nextStarted().getComponent().getClassName());

        // the logout reached the server, which keeps it and no longer takes the session's key
        AppDriver.idleUntil(() -> Backend.latest.data("authentification").getAsJsonArray("deconnexions").toString().contains(sessionKey), AccountDriver.WAIT);
        // A new connection request is made directly, with the ended key in the header the backend
        // reads.
        HttpURLConnection connexion = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/wsappmobil/services/authentification/connexion").openConnection();
        connexion.setRequestMethod("POST");
        connexion.setRequestProperty("coveauth_access_key", sessionKey);
        // The server must refuse that key with 401.
        assertEquals(401, connexion.getResponseCode());
    }

    @Test
    public void turnedTheAccountShowsTheCustomersRecordAgain() {
        Activity dashboard = AccountDriver.dashboard();
        // The account is opened before the turn, so the recreated activity has to bring it back
        // from saved state rather than through the drawer.
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");

        // the device turned: the screen is made again from its saved state
        AccountDriver.waitFor(AppDriver.recreate(dashboard), "N° client : 1234567");
    }
}
