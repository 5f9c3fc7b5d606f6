package app.disaster.message;

import android.content.Context;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public final class NetworkErrorHelperKt {
    public static void showNetworkError(Context context) {
    }
}
