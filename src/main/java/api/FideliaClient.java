package api;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.api.WSAssistanceFidelia;

import retrofit.RestAdapter;

/**
 * The client of the roadside assistance service, on its own base URL.
 */
public class FideliaClient {

    private final WSAssistanceFidelia assistanceFideliaService;

    public FideliaClient(String url) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(WebServices.backendUrl(MaafApp.getContext(), url))
                .build();
        assistanceFideliaService = restAdapter.create(WSAssistanceFidelia.class);
    }

    public WSAssistanceFidelia getAssistanceFideliaService() {
        return assistanceFideliaService;
    }
}
