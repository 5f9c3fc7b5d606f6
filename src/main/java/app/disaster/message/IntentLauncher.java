package app.disaster.message;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brarivex.maafetmoi.R;

import app.base.BaseActivity;
import app.dialog.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The claims screens' small view helpers: the toolbar title, the map and mail intents, the
 * separators of the timeline's document rows and the messages of a refused file.
 */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    /** A claims screen's title, with the back arrow. */
    public static void setTitle(BaseActivity activity, String title) {
        activity.setupToolbarNavigation(title, R.drawable.ic_navbar_back_selector, 1);
    }

    public static void updateToolbarTitle(BaseActivity activity, String title) {
        setTitle(activity, title);
    }

    /** A declaration screen's title with its own navigation icon (close), which goes back. */
    public static void setupToolbar(BaseActivity activity, String title, int navigationIcon) {
        activity.setupToolbarNavigation(title, navigationIcon, 1);
    }

    /** Opens the directions to an address in the maps app. */
    public static void openMap(BaseActivity activity, String address) {
        String uri = ("http://maps.google.com/maps?daddr=" + address.trim()).replace(" ", "+");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /** Opens the mail app on a new mail; an empty copy address or text is left out. */
    public static void sendEmail(BaseActivity activity, String[] to, String cc, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        if (cc != null && !cc.isEmpty()) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null && !text.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can handle the mailto URI.
        }
    }

    /** A one-pixel line across the list. */
    public static void addSeparator(ViewGroup parent, Context context) {
        View line = new View(context);
        line.setBackgroundColor(context.getColor(R.color.disaster_detail_separator));
        parent.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** A blank band between two groups of rows. */
    public static void addSpacing(ViewGroup parent, Context context) {
        View space = new View(context);
        parent.addView(space, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelpersKt.dpToPx(16)));
    }

    /** The chosen file's format is refused: the message, then {@code onClose} when it is closed. */
    public static void showFormatError(Fragment fragment, String message, String detail, Function0<Unit> onClose) {
        String text = detail == null || detail.isEmpty() ? message : message + "\n" + detail;
        DialogHelper.INSTANCE.showConfirmDialog(fragment.requireContext(), onClose, onClose, "",
                fragment.getString(R.string.ok), text, "");
    }

    /** The chosen file is over the size limit. */
    public static void showFileTooLarge(Fragment fragment, String fileName, String maxFileSize) {
        Function0<Unit> nothing = () -> Unit.INSTANCE;
        DialogHelper.INSTANCE.showConfirmDialog(fragment.requireContext(), nothing, nothing, "",
                fragment.getString(R.string.ok),
                fragment.getString(R.string.disaster_file_too_large, fileName, maxFileSize), "");
    }
}
