/*
 * Checks the three ways a web-service call of the app can end. The test points backend.url first
 * at a local backend and then at an address where nothing answers. Outcome records which callback
 * fired, and awaited polls until one has. tearDown clears the property, so later tests do not
 * inherit either address.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.authentification.ConnexionOut;
import com.brarivex.app.appmobile.data.model.authentification.indispoIMS.out.Indispo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;
import retrofit.RetrofitError;
import retrofit.client.Response;
import testsupport.AppDriver;

/**
 * A call of the app's web services ends in onSuccess, or in onFailure with the HTTP answer (an HTTP
 * error) or without one (a network error); every base URL, the fixed ones too, goes to backend.url.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    /**
     * Exactly one of data or error is set per call, and done is the flag awaited waits on.
     */
    private static final class Outcome<T> implements ApiCallback<T> {
        T data;
        RetrofitError error;
        boolean done;

        @Override
        public void onSuccess(T data, Response response) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(RetrofitError error) {
            this.error = error;
            done = true;
        }
    }

    private static <T> Outcome<T> awaited(Outcome<T> outcome) {
        // Callbacks arrive after the calling thread has moved on, so the looper is idled until
        // done turns true.
        AppDriver.idleUntil(() -> outcome.done, Duration.ofSeconds(10));
        return outcome;
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
    }

    @Test
    public void callsEndInSuccessHttpErrorOrNetworkError() throws Exception {
        // The URL Backend.start returns becomes the base of every API built after this line.
        System.setProperty("backend.url", Backend.start(0));
        Outcome<Indispo> available = new Outcome<>();
        // newGroupApi is called anew for each request, so each call picks up the current value of
        // backend.url.
        MaafApp.newGroupApi().getIndispoImsService().indispoIMS(new CallbackWrapper<>(available));
        assertEquals("DISPO", awaited(available).data.getState());

        Outcome<ConnexionOut> refused = new Outcome<>();
        // A connexion with a made-up session is refused, and the refusal still reaches onFailure
        // with the HTTP response attached.
        MaafApp.newGroupApi().getAuthentificationService().connexion("no session", "MIRE", "", new CallbackWrapper<>(refused));
        assertEquals(401, awaited(refused).error.getResponse().getStatus());

        // Nothing listens on port 1 of the loopback address, so the call fails before any HTTP
        // answer and its error carries no response.
        System.setProperty("backend.url", "http://127.0.0.1:1");
        Outcome<Indispo> unreachable = new Outcome<>();
        MaafApp.newGroupApi().getIndispoImsService().indispoIMS(new CallbackWrapper<>(unreachable));
        assertNull(awaited(unreachable).error.getResponse());
    }
}
