package app.devis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DevisFragment;
import com.brarivex.maafetmoi.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.certificate.DashboardPopcornFragment;
import app.dialog.ErrorDialogFragment;
import bridge.JavascriptBridge;
import devis.DevisWebViewFragment;
import testsupport.AppDriver;
import testsupport.SignIn;
import ui.carrousel.CarrouselFragment;

/**
 * The quotes, callback and appointment screens as the app reaches them: the dashboard after
 * sign-in, the quote web view opened by a deep link's key, its page saying the quote is saved,
 * the confirmation's "Voir mes devis" and the dashboard it opens on the quotes tab.
 */
public final class QuotesDriver {

    public static final Duration TIMEOUT = Duration.ofSeconds(20);

    private QuotesDriver() {
    }

    /** Signed in, on the dashboard's home screen once redrawn with the loaded home (a tap before would go to the first one). */
    public static DashboardActivity dashboard() {
        DashboardActivity dashboard = (DashboardActivity) SignIn.toDashboard();
        until(() -> shown(dashboard) instanceof DashboardPopcornFragment && dashboard.findViewById(R.id.dashboard_popcorn_solroria_button) != null
                && dashboard.getLoadingDialog() == null);
        return dashboard;
    }

    /** The fragment the dashboard's container shows. */
    public static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void until(BooleanSupplier condition) {
        AppDriver.idleUntil(condition, TIMEOUT);
    }

    /** Waits for the screen of that type in the dashboard's container. */
    public static <T extends Fragment> T await(Activity activity, Class<T> screen) {
        until(() -> screen.isInstance(shown(activity)) && shown(activity).getView() != null);
        return screen.cast(shown(activity));
    }

    /** Waits until the screen shows that text. */
    public static void awaitText(Activity activity, String text) {
        until(() -> AppDriver.visibleTexts(activity).contains(text));
    }

    /** The quote web view a deep link opens for a new quote of that type (its link from the catalogue). */
    public static WebView quoteWebView(DashboardActivity dashboard, String typeDevis) {
        Bundle deepLink = new Bundle();
        deepLink.putString("KEY_BUNDLE_TYPE_DEVIS_DEEPLINKING", typeDevis);
        dashboard.executeAction(DevisWebViewFragment.getFragmentTag(), deepLink);
        WebView web = await(dashboard, DevisWebViewFragment.class).getView().findViewById(R.id.webView);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    /** What the page of the quote web view posts to the app. */
    public static void pagePosts(WebView web, String action) {
        ((JavascriptBridge) shadowOf(web).getJavascriptInterface("nativeBridge")).postMessage(action);
        AppDriver.idle();
    }

    /** A new quote saved in the web view, then "Voir mes devis": the dashboard it opens, on MES DEVIS. */
    public static DashboardActivity savedQuotes() {
        DashboardActivity quotesTab = quotesTab(dashboard());
        until(() -> cards(quotesTab, R.id.rv_devis_finalises_devis) != null && cards(quotesTab, R.id.rv_devis_finalises_devis).getChildCount() > 0);
        return quotesTab;
    }

    /** From the dashboard, a new quote saved in the web view, then "Voir mes devis": the dashboard it opens on MES DEVIS. */
    public static DashboardActivity quotesTab(DashboardActivity dashboard) {
        pagePosts(quoteWebView(dashboard, "devis_auto"), "devis_enregistre");
        await(dashboard, CarrouselFragment.class);
        dashboard.findViewById(R.id.devis_enregistre_button).performClick();
        DashboardActivity quotesTab = (DashboardActivity) AppDriver.followNext();
        await(quotesTab, DevisFragment.class);
        return quotesTab;
    }

    /** A list of quote cards, laid out. */
    public static RecyclerView cards(Activity activity, int list) {
        RecyclerView cards = activity.findViewById(list);
        if (cards != null) {
            layOut(cards);
        }
        return cards;
    }

    private static void layOut(RecyclerView cards) {
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        cards.layout(0, 0, 1080, cards.getMeasuredHeight());
    }

    /** The card of a list of the screen that shows that text. */
    public static View card(Activity activity, int list, String text) {
        return card((RecyclerView) activity.findViewById(list), text);
    }

    /** The card of the list that shows that text. */
    public static View card(RecyclerView cards, String text) {
        layOut(cards);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (AppDriver.visibleTexts(cards.getChildAt(i)).contains(text)) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + AppDriver.visibleTexts(cards));
    }

    /** The list binds a card again, for the quote of another of its cards (as it reuses a card scrolled off). */
    @SuppressWarnings("unchecked")
    public static void bindAgain(RecyclerView cards, View card, View other) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) cards.getAdapter()).bindViewHolder(cards.getChildViewHolder(card), cards.getChildAdapterPosition(other));
    }

    /** The user picks an entry of a drop-down field (tapped, it takes the focus and lists every entry again). */
    public static void pick(AutoCompleteTextView field, int position) {
        field.requestFocus();
        until(() -> field.getAdapter().getCount() > position);
        ListView list = new ListView(field.getContext());
        list.setAdapter((ListAdapter) field.getAdapter());
        field.getOnItemClickListener().onItemClick(list, null, position, position);
        AppDriver.idle();
    }

    /** The dialog shown last, once it shows. */
    public static Dialog dialog() {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The technical error popup the screen shows, once it shows; its texts. */
    public static List<String> errorPopup(Activity activity) {
        until(() -> errorDialog(activity) != null && errorDialog(activity).getDialog() != null);
        return texts(errorDialog(activity).getDialog());
    }

    private static androidx.fragment.app.DialogFragment errorDialog(Activity activity) {
        return (androidx.fragment.app.DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.getTagName());
    }

    public static List<String> texts(Dialog dialog) {
        return AppDriver.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** The first shown view of that type under a view. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
