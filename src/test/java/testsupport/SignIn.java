package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import java.io.IOException;
import java.time.Duration;

import backend.Backend;

/**
 * The sign-in every part's tests start from, as the app does it: the launcher, the splash, the
 * sign-in screen's main-space button, AppAuth's authorization request and the browser step (the
 * host's part: the stand-in backend's authorization page answers the redirect
 * exampleapp.mobile://authentication?code=…&state=…, delivered to AppAuth's redirect activity), then
 * the token request, token exchange and connexion, to the screen the app opens.
 */
public final class SignIn {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private SignIn() {
    }

    /** Starts a fresh stand-in backend (the demo customer's data) and points backend.url at it. */
    public static String startBackend() {
        try {
            String url = Backend.start(0);
            System.setProperty("backend.url", url);
            return url;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A browser on the device, which AppAuth needs to open the authorization page. */
    public static void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.versionName = "1.0";
        browser.signatures = new Signature[] {new Signature("0a0b0c")};
        shadowOf(AppDriver.app().getPackageManager()).installPackage(browser);
        ComponentName activity = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(AppDriver.app().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(AppDriver.app().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** From the launcher to the sign-in screen, the privacy and notification questions answered. */
    public static Activity toSignInScreen() {
        Activity signIn = arriveAtSignIn();
        answerDialogs();
        return signIn;
    }

    /** From the launcher to the sign-in screen, with what it asks on arrival still open. */
    public static Activity arriveAtSignIn() {
        startBackend();
        installBrowser();
        AppDriver.launch();
        AppDriver.advance(Duration.ofSeconds(2));
        return AppDriver.followNext();
    }

    /** Answers what the sign-in screen asks on arrival: privacy consent accepted, notifications refused. */
    public static void answerDialogs() {
        for (int i = 0; i < 3; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof androidx.appcompat.app.AlertDialog) || !dialog.isShowing()) {
                return;
            }
            boolean privacy = dialog.findViewById(R.id.partenaires_text) != null;
            ((androidx.appcompat.app.AlertDialog) dialog)
                    .getButton(privacy ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            AppDriver.idle();
        }
    }

    /**
     * Clicks the main-space button of the sign-in screen and plays AppAuth's round trip: the
     * authorization activity, the browser on the backend's authorization page, the redirect, and
     * the result handed back to the sign-in screen. Returns the next activity the app opens.
     */
    public static Activity signInFrom(Activity signIn) {
        signIn.findViewById(R.id.bt_authent_covea_acceder_espace_maaf).performClick();
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, TIMEOUT);
        Intent authorization = shadowOf(AppDriver.app()).getNextStartedActivity();
        ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, authorization).setup();
        AppDriver.idle();

        // The browser: the backend's authorization page answers with the app's redirect
        Intent browser = shadowOf(AppDriver.app()).getNextStartedActivity();
        String redirect;
        try {
            redirect = Backend.authorize(browser.getData().toString());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        management.pause().stop();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))
                .setClass(AppDriver.app(), RedirectUriReceiverActivity.class);
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, view).setup();
        Intent response = shadowOf(AppDriver.app()).getNextStartedActivity();
        management.newIntent(response).restart().resume();
        AppDriver.idle();

        Activity done = management.get();
        shadowOf(signIn).receiveResult(authorization, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, TIMEOUT);
        Activity next = AppDriver.followNext();
        if (next instanceof DashboardActivity) {
            // The first home screen is drawn from what an earlier sign-in left (MaafApp's record and tiles),
            // then replaced once the dashboard's own loading is done: wait for that redraw before any tap.
            AppDriver.idleUntil(() -> ((DashboardActivity) next).getLoadingDialog() == null, TIMEOUT);
            AppDriver.idle();
        }
        return next;
    }

    /** From the launcher, through the sign-in screen, to the screen the app opens once signed in. */
    public static Activity toDashboard() {
        return signInFrom(toSignInScreen());
    }
}
