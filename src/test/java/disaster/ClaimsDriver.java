package disaster;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.base.BaseActivity;
import app.certificate.DashboardPopcornFragment;
import testsupport.AppDriver;
import testsupport.SignIn;

/** The claims tests' steps: the signed-in home screen, the shown screen, taps on a text, waits. */
final class ClaimsDriver {

    static final Duration TIMEOUT = Duration.ofSeconds(20);

    private ClaimsDriver() {
    }

    /** Signed in, the home screen with its loaded tiles. */
    static DashboardActivity home() {
        DashboardActivity dashboard = (DashboardActivity) SignIn.toDashboard();
        AppDriver.idleUntil(() -> shown(dashboard) instanceof DashboardPopcornFragment
                && AppDriver.visibleTexts(dashboard).contains("Mes contrats"), TIMEOUT);
        return dashboard;
    }

    static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitFor(Activity activity, Class<T> screen) {
        try {
            AppDriver.idleUntil(() -> screen.isInstance(shown(activity)) && shown(activity).getView() != null && loaded(activity), TIMEOUT);
        } catch (AssertionError e) {
            throw new AssertionError("no " + screen.getSimpleName() + " but " + shown(activity) + " " + AppDriver.visibleTexts(activity), e);
        }
        return (T) shown(activity);
    }

    /** No loader over the screen (what it asked for has answered). */
    static boolean loaded(Activity activity) {
        return !(activity instanceof BaseActivity) || ((BaseActivity) activity).getLoadingDialog() == null;
    }

    /** Lets the app run until the view shows the text. */
    static void waitText(View root, String text) {
        try {
            AppDriver.idleUntil(() -> find(root, text) != null, TIMEOUT);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + AppDriver.visibleTexts(root), e);
        }
    }

    static void waitText(Activity activity, String text) {
        waitText(activity.getWindow().getDecorView(), text);
    }

    /** The shown text view holding exactly the text, or null. */
    static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text once shown (the nearest clickable view holding it). */
    static void tap(View root, String text) {
        waitText(root, text);
        View view = find(root, text);
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The window of the sheet or dialog shown last (bottom sheets and alert dialogs). */
    static View dialog(Activity activity) {
        AppDriver.idleUntil(() -> topDialog(activity) != null, TIMEOUT);
        return topDialog(activity).getWindow().getDecorView();
    }

    /** The dialog shown last, once it shows the text. */
    static View dialogWith(Activity activity, String text) {
        try {
            AppDriver.idleUntil(() -> topDialog(activity) != null && find(topDialog(activity).getWindow().getDecorView(), text) != null, TIMEOUT);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + AppDriver.visibleTexts(dialog(activity)), e);
        }
        return dialog(activity);
    }

    /**
     * Rebuilds the activity from its saved state, as when the device turns with a sheet open: the
     * sheet, whose callback is gone, closes instead of failing the rebuild.
     */
    static Activity turned(Activity activity, Class<? extends Fragment> sheet) {
        Activity turned = AppDriver.recreate(activity);
        AppDriver.idle();
        for (Fragment f : ((FragmentActivity) turned).getSupportFragmentManager().getFragments()) {
            if (sheet.isInstance(f) || f.getChildFragmentManager().getFragments().stream().anyMatch(sheet::isInstance)) {
                throw new AssertionError(sheet.getSimpleName() + " still shown");
            }
        }
        return turned;
    }

    private static Dialog topDialog(Activity activity) {
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest.isShowing()) {
            return latest;
        }
        Dialog top = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            top = showing(f, top);
        }
        return top;
    }

    private static Dialog showing(Fragment f, Dialog top) {
        if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
            return ((DialogFragment) f).getDialog();
        }
        return top;
    }
}
