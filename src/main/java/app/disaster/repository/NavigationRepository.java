package app.disaster.repository;

import android.content.Context;
import android.util.Log;

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Navigation;

import app.repository.SinistreRepository;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Loads the navigation description bundled in the app's assets.
 */
public final class NavigationRepository extends SinistreRepository {
    public static final Companion companion = new Companion(null);
    private final Context context;

    public NavigationRepository(Context context) {
        uf.n_2.f(context, "context");
        super();
        this.context = context;
    }

    /**
     * The continuation is not used; the parsed result is returned directly. Any exception while
     * opening, reading or converting the asset gives null.
     */
    public final Object loadNavigation(kf.d_2<? super Navigation> continuation) {
        try {
            InputStream inputStream = this.context.getAssets().open("declasin-ird-navigation.json");
            uf.n_2.e(inputStream, "open(...)");
            // Reads the whole asset through an 8192-character buffer.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, dg.d_2.b), 8192);
            String jsonString;
            try {
                jsonString = rf.h_2.d(bufferedReader);
            } catch (Throwable readError) {
                // Close the reader, keeping the read failure as the cause
                rf.a_2.a(bufferedReader, readError);
                throw readError;
            }
            // On the success path the reader is closed with no cause.
            rf.a_2.a(bufferedReader, null);
            Log.d("NavRepo", "jsonString = " + jsonString);
            return new j6.e_2().j(jsonString, Navigation.class);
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

        public Companion(uf.h_2 constructorMarker) {
            this();
        }
    }
}
