package app.contract.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.certificate.DashboardPopcornFragment;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The contract part's way through the app for its tests: signed in to the home screen, the
 * contract tile, a contract of the list by its order number, and what a screen shows.
 */
public final class ContractsApp {

    public static final Duration TIMEOUT = Duration.ofSeconds(20);

    private ContractsApp() {
    }

    /**
     * Signed in, on the home screen redrawn with the customer's record and tiles (the loader the
     * dashboard shows while it loads them is gone; the record itself stays from an earlier test).
     */
    public static DashboardActivity toHome() {
        return toHome(SignIn.toDashboard());
    }

    /** The home screen of the dashboard sign-in opened, once redrawn. */
    public static DashboardActivity toHome(android.app.Activity signedIn) {
        DashboardActivity dashboard = (DashboardActivity) signedIn;
        AppDriver.idleUntil(() -> shown(dashboard) instanceof DashboardPopcornFragment && dashboard.getLoadingDialog() == null
                && dashboard.findViewById(R.id.btContrats) != null, TIMEOUT);
        return dashboard;
    }

    public static Fragment shown(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the container shows a screen of the given type, and returns it. */
    public static <T extends Fragment> T waitFor(DashboardActivity dashboard, Class<T> type) {
        until(() -> type.isInstance(shown(dashboard)));
        return type.cast(shown(dashboard));
    }

    public static void until(BooleanSupplier condition) {
        AppDriver.idleUntil(condition, TIMEOUT);
    }

    /** Waits until the activity's window shows the given text and nothing is loading any more. */
    public static void showing(DashboardActivity dashboard, String text) {
        until(() -> dashboard.getLoadingDialog() == null
                && AppDriver.visibleTexts(dashboard).stream().anyMatch(t -> t.contains(text)));
        noNameTexts(AppDriver.visibleTexts(dashboard));
    }

    /** Words of a string name's tail that only a placeholder made from the name would show. */
    private static final Set<String> KEY_WORDS = Set.of("title", "tooltip", "info", "bulle", "btn", "libelle",
            "popup", "text", "name", "item", "invalid", "more");

    /** No text is a string resource's name turned into words ("Credit date prev title"). */
    public static void noNameTexts(List<String> texts) {
        Set<String> names = new HashSet<>();
        for (Field field : R.string.class.getFields()) {
            String[] words = field.getName().toLowerCase(Locale.ROOT).split("_");
            for (int i = 0; i < words.length - 1; i++) {
                List<String> tail = List.of(words).subList(i, words.length);
                if (tail.stream().anyMatch(KEY_WORDS::contains)) names.add(String.join(" ", tail));
            }
        }
        for (String text : texts) {
            assertFalse(text, names.contains(text.split(" : ")[0].trim().toLowerCase(Locale.ROOT)));
        }
    }

    /** The contract list, from the home screen's contract tile, with its contracts loaded. */
    public static ListView contractList(DashboardActivity dashboard) {
        dashboard.popBackStack();
        AppDriver.idle();
        dashboard.findViewById(R.id.btContrats).performClick();
        ContractListFragment list = waitFor(dashboard, ContractListFragment.class);
        ListView contracts = list.getView().findViewById(R.id.lvContract);
        until(() -> contracts.getAdapter() != null && contracts.getAdapter().getCount() > 1);
        return contracts;
    }

    /** Taps the contract of the list with this order number; returns the screen it opens. */
    public static Fragment openContract(DashboardActivity dashboard, String numeroOrdre) {
        tapContract(dashboard, numeroOrdre);
        until(() -> !(shown(dashboard) instanceof ContractListFragment));
        AppDriver.idle();
        return shown(dashboard);
    }

    /** From the home screen, the contract tile, then the list's row of this contract. */
    public static void tapContract(DashboardActivity dashboard, String numeroOrdre) {
        ListView contracts = contractList(dashboard);
        for (int i = 0; i < contracts.getAdapter().getCount(); i++) {
            Object item = contracts.getAdapter().getItem(i);
            if (item instanceof SyntheseContrat
                    && numeroOrdre.equals(((SyntheseContrat) item).getIdentifiantContrat().getNumeroOrdre())) {
                contracts.performItemClick(null, i, i);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no contract " + numeroOrdre + " in the list");
    }

    /** Taps the view of the shown screen, which must be on screen. */
    public static void tap(DashboardActivity dashboard, int id) {
        View view = shown(dashboard).getView().findViewById(id);
        assertNotNull(view);
        until(view::isShown);
        view.performClick();
        AppDriver.idle();
    }

    /** Taps the text of the shown screen (the row holding it takes the tap). */
    public static void tapText(View root, String text) {
        View view = AppDriver.find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle();
    }

    /** The dialog on screen, once one shows these words. */
    public static Dialog dialogShowing(String text) {
        until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && AppDriver.visibleTexts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
        });
        noNameTexts(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the alert dialog on screen. */
    public static void press(Dialog dialog, int button) {
        assertTrue(dialog instanceof AlertDialog);
        ((AlertDialog) dialog).getButton(button).performClick();
        AppDriver.idle();
    }

    public static List<String> texts(DashboardActivity dashboard) {
        return AppDriver.visibleTexts(dashboard);
    }
}
