package app.myaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.brarivex.app.appmobile.application.MaafApp;

import java.time.Duration;

import testsupport.AppDriver;
import testsupport.SignIn;

/** The account part's way into its screens: signed in, on the dashboard, through its drawer and rows. */
public final class AccountDriver {

    static final Duration WAIT = Duration.ofSeconds(20);

    private AccountDriver() {
    }

    /** Signed in on the dashboard, the customer's record loaded. */
    public static Activity dashboard() {
        // the app's statics outlive a test in this JVM: start from a signed-out state
        MaafApp.setSocietaire(null);
        MaafApp.setAccounts(null);
        Activity dashboard = SignIn.toDashboard();
        AppDriver.idleUntil(() -> MaafApp.getSocietaire() != null && MaafApp.getAccounts() != null, WAIT);
        // the home screen settles (its tiles and carousels start)
        AppDriver.advance(Duration.ofSeconds(2));
        return dashboard;
    }

    /** Clicks a view of the screen (a drawer entry, a row, a button) and waits until the text shows. */
    public static void click(Activity activity, int viewId, String expected) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(viewId) + " on " + AppDriver.visibleTexts(activity));
        }
        view.performClick();
        waitFor(activity, expected);
    }

    /** Waits until the view of the id shows. */
    public static void shown(Activity activity, int id) {
        AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), WAIT);
    }

    public static void waitFor(Activity activity, String expected) {
        try {
            AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).stream().anyMatch(t -> t.contains(expected)), WAIT);
        } catch (AssertionError e) {
            StringBuilder fragments = new StringBuilder();
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                fragments.append(f.getClass().getSimpleName()).append(f.isVisible() ? "(visible) " : " ");
            }
            throw new AssertionError("\"" + expected + "\" not shown; the screen shows " + AppDriver.visibleTexts(activity) + "; fragments " + fragments);
        }
    }

    /** The dialog in front once it shows the text. */
    public static android.app.Dialog dialog(String expected) {
        AppDriver.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.contains(expected)), WAIT);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The next activity the app started, once it has asked for one. */
    public static android.content.Intent nextStarted() {
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, WAIT);
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /** The first shown view under a view that matches (each tab keeps a page); null when none. */
    public static View firstShown(View view, java.util.function.Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = firstShown(((android.view.ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The address the app's web view (app.base.WebViewFragment) loaded, once it shows. */
    public static String webPage(Activity activity) {
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        String tag = app.base.WebViewFragment.fragmentTag();
        AppDriver.idleUntil(() -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).getView() != null, WAIT);
        return shadowOf((android.webkit.WebView) fragments.findFragmentByTag(tag).getView().findViewById(com.brarivex.maafetmoi.R.id.webView)).getLastLoadedUrl();
    }

    /** What the stand-in backend now holds for the customer (the next read the app would make). */
    public static String customerRecord() {
        return read("/wsappmobil/services/personne/infosperso/client/1234567");
    }

    /** What the stand-in backend answers to a read of the given path. */
    public static String read(String path) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                    System.getProperty("backend.url") + path).openConnection();
            connection.setRequestProperty("Accept", "application/json");
            return new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
