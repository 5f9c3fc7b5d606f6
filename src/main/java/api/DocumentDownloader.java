/*
 * Fetches one customer document by id and opens it as a PDF. downloadDocument shows a loading
 * dialog and calls the mail service's recupererDocument with the app's client number through a
 * fresh RestAdapter. On success it reads the raw body, Base64-encodes it and hands it to
 * PdfFileHelper under the given name. A call failure or a read error shows the PDF download error.
 */
package api;

import android.util.Base64;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.api.WSMail;
import com.brarivex.maafetmoi.R;

import java.io.IOException;

import app.base.BaseActivity;
import app.util.PdfFileHelper;
import okio.Okio;
import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Downloads a customer's document by its id and opens it as a PDF under the given name.
 */
public class DocumentDownloader {

    private final BaseActivity activity;

    public DocumentDownloader(BaseActivity activity) {
        this.activity = activity;
    }

    public void downloadDocument(String idDocument, final String name) {
        activity.showLoading(activity.getString(R.string.generic_download_pdf));
        createRestAdapter().create(WSMail.class).recupererDocument(MaafApp.getClientNumber(), idDocument, new ResponseCallback() {
            @Override
            public void success(Response response) {
                // Dismissed before the body is read, so the dialog closes even if reading then
                // fails.
                activity.dismissLoading();
                try {
                    // Reads the whole body into memory; the helper takes the PDF as Base64 text
                    // without line breaks.
                    byte[] pdf = Okio.buffer(Okio.source(response.getBody().in())).readByteArray();
                    PdfFileHelper.savePdfAndOpen(activity, Base64.encodeToString(pdf, Base64.NO_WRAP), name, null);
                } catch (IOException e) {
                    activity.showPdfDownloadError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                activity.dismissLoading();
                activity.showPdfDownloadError();
            }
        });
    }

    /**
     * A client of the main base URL without the HTTP cache, so each document is fetched anew.
     */
    public RestAdapter createRestAdapter() {
        // Goes to the configured backend while keeping base_url's path.
        return new RestAdapter.Builder()
                .setEndpoint(WebServices.backendUrl(activity, activity.getString(R.string.base_url)))
                .build();
    }
}
