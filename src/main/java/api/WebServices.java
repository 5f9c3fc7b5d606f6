/*
 * Builds the Retrofit client for one base URL and hands out its service interfaces. The
 * constructor resolves the URL to the configured backend and sets up an OkHttp client on a cache
 * shared by all instances. It also gives bodiless POST, PUT and PATCH requests an empty body, and
 * converts JSON with Gson. Each get...Service method asks the same RestAdapter for its interface,
 * so all services of one instance share endpoint, client, converter and cache.
 */
package api;

import android.content.Context;
import android.net.Uri;

import com.brarivex.app.appmobile.data.api.WSAbonnementDemat;
import com.brarivex.app.appmobile.data.api.WSAgence;
import com.brarivex.app.appmobile.data.api.WSAuthentification;
import com.brarivex.app.appmobile.data.api.WSBralaVik;
import com.brarivex.app.appmobile.data.api.WSCarrousel;
import com.brarivex.app.appmobile.data.api.WSChat;
import com.brarivex.app.appmobile.data.api.WSCompte;
import com.brarivex.app.appmobile.data.api.WSContrat;
import com.brarivex.app.appmobile.data.api.WSCovisioto;
import com.brarivex.app.appmobile.data.api.WSDashboard;
import com.brarivex.app.appmobile.data.api.WSDevisEnregistre;
import com.brarivex.app.appmobile.data.api.WSIndispoIMS;
import com.brarivex.app.appmobile.data.api.WSMail;
import com.brarivex.app.appmobile.data.api.WSPayment;
import com.brarivex.app.appmobile.data.api.WSPersonne;
import com.brarivex.app.appmobile.data.api.WSPrestationSante;
import com.brarivex.app.appmobile.data.api.WSQuestion;
import com.brarivex.app.appmobile.data.api.WSRDV;
import com.brarivex.app.appmobile.data.api.WSRepairer;
import com.brarivex.app.appmobile.data.api.WSSimulateurSante;
import com.brarivex.app.appmobile.data.api.WSSinistre;
import com.brarivex.app.appmobile.data.api.WSWelteLin;
import com.brarivex.maafetmoi.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;

import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

/**
 * The web services of one base URL: a Retrofit RestAdapter over OkHttp with Gson, whose answers
 * are kept in an HTTP cache that the calls' Cache-Control headers read and that clearCache empties.
 */
public class WebServices {

    /**
     * Static, so all instances built for the same cache directory share one cache, and clearCache
     * on any instance empties it for all of them.
     */
    private static Cache cache;

    private final RestAdapter restAdapter;

    public WebServices(Context context, String baseUrl) {
        File cacheDir = new File(context.getCacheDir(), "http");
        // A new Cache is made only on the first construction or when the directory differs from
        // the current one; otherwise the existing one is reused rather than opening the same
        // directory again.
        if (cache == null || !cache.getDirectory().equals(cacheDir)) {
            // 10 * 1024 * 1024 = 10,485,760 bytes, the most the cache keeps on disk.
            cache = new Cache(cacheDir, 10 * 1024 * 1024);
        }
        OkHttpClient client = new OkHttpClient();
        client.setCache(cache);
        // The endpoint string is resolved here once, so a later change of the backend.url property
        // does not reach this instance.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(backendUrl(context, baseUrl))
                .setClient(new OkClient(client) {
                    // OkHttp refuses a POST, PUT or PATCH without a body: a bodiless one (the logout's) is sent with an empty body of its Content-Type
                    @Override
                    public Response execute(Request request) throws IOException {
                        // Requests that already have a body, and all other methods such as GET or
                        // DELETE, pass through unchanged.
                        if (request.getBody() != null || !request.getMethod().matches("POST|PUT|PATCH")) {
                            return super.execute(request);
                        }
                        String type = null;
                        // Keeps the value of the last Content-Type header, with the name compared
                        // case-insensitively; with no such header, the empty body gets a null
                        // type.
                        for (Header header : request.getHeaders()) {
                            type = "Content-Type".equalsIgnoreCase(header.getName()) ? header.getValue() : type;
                        }
                        // Example: a bodiless POST carrying Content-Type application/json is sent
                        // with the same method, URL and headers and a zero-byte body of that type.
                        return super.execute(new Request(request.getMethod(), request.getUrl(), request.getHeaders(), new TypedByteArray(type, new byte[0])));
                    }
                })
                .setConverter(new GsonConverter(new Gson()))
                .build();
    }

    /**
     * Every base URL, those written in code included, goes to the backend named by the system
     * property backend.url (else R.string.backend_url); the URL's path stays.
     */
    public static String backendUrl(Context context, String url) {
        // Example: with backend.url unset, a url whose path is /api/v1 becomes the backend_url
        // string followed by /api/v1. The url's scheme, host, query and fragment are dropped, and
        // a null path adds nothing.
        String path = Uri.parse(url).getEncodedPath();
        return System.getProperty("backend.url", context.getString(R.string.backend_url)) + (path == null ? "" : path);
    }

    public void clearCache() {
        try {
            // Deletes every stored response for all instances; an IOException is printed and not
            // passed on to the caller.
            cache.evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like every getter below, this asks the shared adapter for a proxy on each call, all using
     * the same endpoint, client and cache.
     */
    public WSAbonnementDemat getAbonnementDematService() {
        return restAdapter.create(WSAbonnementDemat.class);
    }

    public WSAgence getAgenceService() {
        return restAdapter.create(WSAgence.class);
    }

    public WSAuthentification getAuthentificationService() {
        return restAdapter.create(WSAuthentification.class);
    }

    public WSWelteLin getWelteLinService() {
        return restAdapter.create(WSWelteLin.class);
    }

    public WSCarrousel getCarrouselService() {
        return restAdapter.create(WSCarrousel.class);
    }

    public WSChat getChatService() {
        return restAdapter.create(WSChat.class);
    }

    public WSCompte getCompteService() {
        return restAdapter.create(WSCompte.class);
    }

    public WSContrat getContratService() {
        return restAdapter.create(WSContrat.class);
    }

    public WSCovisioto getCovisiotoService() {
        return restAdapter.create(WSCovisioto.class);
    }

    public WSDashboard getDashboardService() {
        return restAdapter.create(WSDashboard.class);
    }

    public WSDevisEnregistre getDevisEnregistreService() {
        return restAdapter.create(WSDevisEnregistre.class);
    }

    public WSIndispoIMS getIndispoImsService() {
        return restAdapter.create(WSIndispoIMS.class);
    }

    public WSMail getMailService() {
        return restAdapter.create(WSMail.class);
    }

    public WSBralaVik getBralaVikService() {
        return restAdapter.create(WSBralaVik.class);
    }

    public WSPayment getPaymentService() {
        return restAdapter.create(WSPayment.class);
    }

    public WSPersonne getPersonneService() {
        return restAdapter.create(WSPersonne.class);
    }

    public WSPrestationSante getPrestationSanteService() {
        return restAdapter.create(WSPrestationSante.class);
    }

    public WSQuestion getQuestionService() {
        return restAdapter.create(WSQuestion.class);
    }

    public WSRDV getRdvService() {
        return restAdapter.create(WSRDV.class);
    }

    public WSRepairer getRepairerService() {
        return restAdapter.create(WSRepairer.class);
    }

    public WSSimulateurSante getSimulateurSanteService() {
        return restAdapter.create(WSSimulateurSante.class);
    }

    public WSSinistre getSinistreService() {
        return restAdapter.create(WSSinistre.class);
    }
}
