package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way Android does under Robolectric (PAUSED looper): starts the launcher by the
 * manifest's MAIN/LAUNCHER intent, follows the activities the app itself starts, lets the main
 * looper run while background work (Retrofit 1 callbacks come back on it) finishes, and reads the
 * texts a screen shows.
 */
public final class AppDriver {

    private AppDriver() {
    }

    private static String backendUrl;

    /**
     * Starts the stand-in backend (stubs/backend) once, on a free loopback port, and points every base
     * URL of the app at it (the backend.url setting). Returns its URL.
     */
    public static synchronized String startBackend() {
        if (backendUrl == null) {
            try {
                backendUrl = backend.Backend.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        System.setProperty("backend.url", backendUrl);
        return backendUrl;
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Where the device's shared storage puts the first document the app saves. */
    public static final android.net.Uri SAVED = android.net.Uri.parse("content://media/external/file/1");

    /** Readies the device's shared storage (Downloads); what the app saves there is written to the stream returned. */
    public static java.io.ByteArrayOutputStream sharedStorage() {
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).mkdirs();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        shadowOf(app().getContentResolver()).registerOutputStream(SAVED, saved);
        return saved;
    }

    /** The manifest's MAIN/LAUNCHER intent, resolved to its activity, as the home screen sends it. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Starts the launcher as Android does: first the manifest's content providers (Robolectric does not
     * install them; Firebase starts from its provider), then the MAIN/LAUNCHER activity.
     */
    public static Activity launch() {
        installProviders();
        return start(launcherIntent());
    }

    public static void installProviders() {
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                ContentProviderClient client = app().getContentResolver().acquireContentProviderClient(provider.authority);
                if (client != null) {
                    client.close();
                } else {
                    Class<? extends ContentProvider> type = Class.forName(provider.name).asSubclass(ContentProvider.class);
                    Robolectric.setupContentProvider(type, provider.authority);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, starts, resumes and shows the activity the intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app asked to start (or null), started as Android would start it. */
    public static Activity followNext() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /**
     * Lets the app run (clock advancing in small steps, background calls answering) until it asks to
     * start another activity, then starts that one; null if it opens none within the given app time.
     */
    public static Activity waitForNext(Duration within) {
        for (long waited = 0; waited <= within.toMillis(); waited += 100) {
            if (shadowOf(app()).peekNextStartedActivity() != null) {
                return followNext();
            }
            advance(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return shadowOf(app()).peekNextStartedActivity() != null ? followNext() : null;
    }

    /** Rebuilds the activity from its saved state, as Android does when the device turns; returns the new one. */
    public static Activity recreate(Activity activity) {
        activity.recreate();
        idle();
        return controller(activity).get();
    }

    /** The Robolectric controller that drives the activity's lifecycle. */
    public static ActivityController<?> controller(Activity activity) {
        return ReflectionHelpers.getField(Shadow.extract(activity), "controller");
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper (delayed posts run). */
    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper until the condition holds, giving background threads (HTTP calls) real time
     * to answer; fails after the timeout.
     */
    public static void idleUntil(BooleanSupplier condition, Duration timeout) {
        long end = System.nanoTime() + timeout.toNanos();
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met within " + timeout);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** The first TextView under a view whose text is exactly this one, shown or not; null when none. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** The texts of the shown TextViews (buttons included) of the activity's window, in view order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews under a view (a dialog's window, for one), in view order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
