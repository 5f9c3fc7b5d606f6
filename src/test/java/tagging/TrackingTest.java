/*
 * Checks that tracking hits go out only after the consent choice. A listener on the consent
 * engine's request events keeps the document of each "Hit" request. The sign-in screen's consent
 * dialogs are answered with their buttons. The sign-in button's authorization request is then
 * followed to the browser intent, whose profile parameter is decoded and compared. Listening
 * starts before arriving at sign-in, so no early hit can be missed.
 */
package tagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;

import com.brarivex.maafetmoi.R;
import com.urbanairship.PrivacyManager;
import com.urbanairship.UAirship;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import consent.ConsentEngine;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * Job: tracking hits go out only as consent allows; the consent goes into the sign-in request and
 * the push features.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * A copy-on-write list lets requests be added from any thread while the test thread reads and
     * streams it.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();

    @Test
    public void pageHitsWaitForTheFirstChoiceThenGoOutWithTheConsent() {
        listenToHits();
        Activity signIn = SignIn.arriveAtSignIn();
        // No hit may leave before the first consent answer.
        assertTrue(hits.isEmpty());

        // The first dialog is accepted, which lets the waiting page hit go out.
        answer(AlertDialog.BUTTON_POSITIVE);

        // The failure message shows every collected hit, so a missing page name or consent field
        // is visible.
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("\"page_name\":\"splashcreen\"") && h.contains("\"consent_categories\"")));
        assertTrue(UAirship.shared().getPrivacyManager().isEnabled(PrivacyManager.FEATURE_ANALYTICS));
        // A second dialog is then answered with its negative button before the sign-in profile is
        // read.
        answer(AlertDialog.BUTTON_NEGATIVE);
        // origin;os;version;name;app version;sdk id;categories 5 and 6;refused vendors
        assertTrue(signInProfile(signIn).endsWith(";5,6;"));
    }

    @Test
    public void refusingDropsTheHitsAndTheSignInNamesTheRefusedVendors() {
        listenToHits();
        Activity signIn = SignIn.arriveAtSignIn();

        answer(AlertDialog.BUTTON_NEGATIVE);
        // Both dialogs are refused, so no category is accepted.
        answer(AlertDialog.BUTTON_NEGATIVE);

        assertFalse(UAirship.shared().getPrivacyManager().isEnabled(PrivacyManager.FEATURE_ANALYTICS));
        // With everything refused, the categories field is empty and the refused vendors field
        // lists 1,2,3,4.
        assertTrue(signInProfile(signIn).endsWith(";;1,2,3,4"));
        assertTrue(hits.toString(), hits.isEmpty());
    }

    private void listenToHits() {
        ConsentEngine.getInstance().addRequestListener(new ConsentEngine.ConsentRequestListener() {
            @Override
            public void onSendRequest(String label, String documentString, String type) {
                // Only requests of type "Hit" are kept; other request types and file downloads are
                // ignored.
                if ("Hit".equals(type)) {
                    hits.add(documentString);
                }
            }

            @Override
            public void onDownloadFile(String label, String url) {
            }
        });
    }

    private static void answer(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling after the click runs what the answer set off before the next check.
        AppDriver.idle();
    }

    /** The profile parameter of the authorization request the sign-in button sends, decoded. */
    private static String signInProfile(Activity signIn) {
        signIn.findViewById(R.id.bt_authent_covea_acceder_espace_maaf).performClick();
        // Waits up to 20 seconds for the intent the button queues, since the request can go
        // through background work first.
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, Duration.ofSeconds(20));
        Intent authorization = shadowOf(AppDriver.app()).getNextStartedActivity();
        // The queued intent is started by hand as AppAuth's AuthorizationManagementActivity, which
        // then queues the browser intent carrying the request.
        Robolectric.buildActivity(AuthorizationManagementActivity.class, authorization).setup();
        AppDriver.idle();
        Intent browser = shadowOf(AppDriver.app()).getNextStartedActivity();
        // The profile query parameter is Base64; it is decoded with DEFAULT flags into the
        // platform's default charset.
        return new String(Base64.decode(browser.getData().getQueryParameter("profile"), Base64.DEFAULT));
    }
}
