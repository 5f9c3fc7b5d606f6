package api;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.api.WSAssistanceFidelia;

import retrofit.Endpoint;
import retrofit.RestAdapter;

/**
 * The client of the roadside assistance service, on its own base URL.
 */
public class FideliaClient {

    private final WSAssistanceFidelia assistanceFideliaService;

    public FideliaClient(final String url) {
        // Built once at the app's start: the backend setting is read at each call
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return WebServices.backendUrl(MaafApp.getContext(), url);
                    }

                    @Override
                    public String getName() {
                        return "fidelia";
                    }
                })
                .build();
        assistanceFideliaService = restAdapter.create(WSAssistanceFidelia.class);
    }

    public WSAssistanceFidelia getAssistanceFideliaService() {
        return assistanceFideliaService;
    }
}
