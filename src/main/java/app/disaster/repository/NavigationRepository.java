/*
 * Reads the navigation definition from a JSON file in the app assets and parses it with Gson into
 * a Navigation object. The continuation parameter is never used: the file is read and parsed on
 * the calling thread, and the method returns the object directly, or null if reading or parsing
 * fails.
 */
package app.disaster.repository;

import android.content.Context;
import android.util.Log;

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Navigation;

import app.repository.SinistreRepository;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class NavigationRepository extends SinistreRepository {
    public static final Companion companion = new Companion(null);
    /**
     * Used only to reach the app's AssetManager.
     */
    private final Context context;

    public NavigationRepository(Context context) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final Object loadNavigation(kotlin.coroutines.Continuation<? super Navigation> continuation) {
        try {
            // The asset name is fixed, so a missing file raises IOException and the method returns
            // null.
            InputStream inputStream = this.context.getAssets().open("declasin-ird-navigation.json");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
            // The text is decoded as UTF-8 through a reader buffered in blocks of 8192 characters.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8), 8192);
            String jsonString;
            try {
                jsonString = kotlin.io.TextStreamsKt.readText(bufferedReader);
            } catch (Throwable readError) {
                // Close the reader, keeping the read failure as the cause
                kotlin.io.CloseableKt.closeFinally(bufferedReader, readError);
                throw readError;
            }
            // Closes the reader after a successful read; the read-failure path closes it in the
            // catch above.
            kotlin.io.CloseableKt.closeFinally(bufferedReader, null);
            Log.d("NavRepo", "jsonString = " + jsonString);
            // A JSON syntax or mapping failure from Gson lands in the generic catch below and also
            // returns null.
            return new com.google.gson.Gson().fromJson(jsonString, Navigation.class);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("NavRepo", "IOException " + e.getMessage() + " AND " + e.getLocalizedMessage());
            return null;
        } catch (Exception e2) {
            Log.e("NavRepo", "Exception " + e2.getMessage() + " AND " + e2.getLocalizedMessage());
            return null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
