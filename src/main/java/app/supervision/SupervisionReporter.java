package app.supervision;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.brarivex.app.appmobile.data.model.supervision.in.RequestMessage;
import com.brarivex.app.appmobile.data.model.supervision.in.SupervisionMessage;

import java.util.ArrayList;

import app.base.BaseActivity;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends the response times a screen collected while loading to the supervision service, with the
 * connection type and the screen size. Nothing is sent when no time was collected.
 */
public final class SupervisionReporter {

    private SupervisionReporter() {
    }

    /**
     * @param messages the times collected, null when the screen was not asked to measure
     * @param date     when the screen was asked for (the caller's start of measure)
     * @param activity the host, which holds the supervision service
     */
    public static void report(ArrayList<SupervisionMessage> messages, long date, BaseActivity activity) {
        if (messages == null || messages.isEmpty() || activity == null) return;

        RequestMessage request = new RequestMessage();
        request.setMessages(messages);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        request.setConnectionType(network != null ? network.getTypeName() : "NONE");
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        request.setScreenHeightPx(metrics.heightPixels);
        request.setScreenWitdhPx(metrics.widthPixels);

        // Supervision is best effort: its answer, or its failure, changes nothing on screen.
        activity.getDashboardWs().supervision(request, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
