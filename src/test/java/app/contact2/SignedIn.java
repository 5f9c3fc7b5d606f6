package app.contact2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import java.time.Duration;

import app.certificate.DashboardPopcornFragment;
import testsupport.AppDriver;
import testsupport.SignIn;

/** The contact part's screens as a signed-in customer reaches them: the dashboard, its drawer, what they show. */
public final class SignedIn {

    public static final Duration TIMEOUT = Duration.ofSeconds(20);

    private SignedIn() {
    }

    /** From the launcher through sign-in to the dashboard's home screen. */
    public static DashboardActivity dashboard() {
        return home(SignIn.toDashboard());
    }

    /**
     * The dashboard once its home screen shows the customer's loaded tiles: its loading closes when
     * the home screen's answer (the tiles and the pages the drawer opens) has come.
     */
    public static DashboardActivity home(Activity activity) {
        DashboardActivity dashboard = (DashboardActivity) activity;
        AppDriver.idleUntil(() -> shown(dashboard) instanceof DashboardPopcornFragment && dashboard.getLoadingDialog() == null
                && AppDriver.visibleTexts(dashboard).contains("Mes contrats"), TIMEOUT);
        return dashboard;
    }

    /** Taps a drawer item; the drawer closes (Robolectric draws no frames: without the slide) and the section opens. */
    public static <T extends Fragment> T choose(DashboardActivity dashboard, int item, Class<T> section) {
        dashboard.getDrawerFragment().getDrawerLayout().openDrawer(GravityCompat.START, false);
        dashboard.findViewById(item).performClick();
        dashboard.getDrawerFragment().getDrawerLayout().closeDrawer(GravityCompat.START, false);
        return until(dashboard, section);
    }

    /** The screen in the dashboard's container, once it is of the given class. */
    public static <T extends Fragment> T until(Activity activity, Class<T> section) {
        AppDriver.idleUntil(() -> section.isInstance(shown(activity)), TIMEOUT);
        return section.cast(shown(activity));
    }

    public static Fragment shown(Activity activity) {
        return ((DashboardActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The view of the id once it shows. */
    public static View shown(Activity activity, int id) {
        AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), TIMEOUT);
        return activity.findViewById(id);
    }

    /** Lets the app's clock run (delayed posts, polls answering) until the window shows the text. */
    public static void showing(Activity activity, String text) {
        long end = System.nanoTime() + TIMEOUT.toNanos();
        while (!AppDriver.visibleTexts(activity).contains(text)) {
            if (System.nanoTime() > end) {
                throw new AssertionError(text + " not shown in " + AppDriver.visibleTexts(activity));
            }
            AppDriver.advance(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The clickable view that holds the shown text (a row, a button), under the root. */
    public static View withText(View root, String text) {
        View found = find(root, text);
        while (found != null && !found.isClickable()) {
            found = (View) found.getParent();
        }
        if (found == null) {
            throw new AssertionError("nothing clickable shows " + text + " in " + AppDriver.visibleTexts(root));
        }
        return found;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
