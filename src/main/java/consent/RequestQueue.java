package consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.WebServices;

/**
 * Sends the SDK's HTTP calls one after the other on a background thread. Every URL goes to the
 * app's backend, as the app's own base URLs do (WebServices.backendUrl). Answers of enqueued calls
 * are handed back on the main thread: configuration files to ConfigFileStore, vendor disclosures to
 * the engine.
 */
public class RequestQueue {

    private static final int DEFAULT_TIMEOUT_MS = 10000;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(Context context) {
        this.context = context;
    }

    /**
     * Sends the call; its answer is handed on by the request's type.
     */
    public void enqueue(final RequestBuilder builder) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String answer = send(builder);
                if (answer == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(builder.request, answer);
                    }
                });
            }
        });
    }

    /**
     * Sends the call; its answer is not read.
     */
    public void add(final RequestBuilder builder) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(builder);
            }
        });
    }

    private void deliver(ConsentRequest request, String answer) {
        if (request.type == ConsentRequest.RequestType.CONFIGURATION) {
            ConfigFileStore.getInstance().onDownloaded(request.payload, answer);
        } else if (request.type == ConsentRequest.RequestType.VENDOR_DISCLOSURE) {
            ConsentEngine.getInstance().onDisclosuresReceived(request.payload, answer);
        }
    }

    /**
     * Returns the answer's body, or null when the call fails or answers an error status.
     */
    String send(RequestBuilder builder) {
        HttpURLConnection connection = null;
        try {
            int timeout = builder.request.timeoutSeconds > 0 ? (int) (builder.request.timeoutSeconds * 1000) : DEFAULT_TIMEOUT_MS;
            connection = (HttpURLConnection) new URL(WebServices.backendUrl(context, builder.request.url)).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (builder.body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(builder.body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                Logger.getInstance().log("Request to " + builder.request.url + " answered " + status, Log.ERROR);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Logger.getInstance().log("Request to " + builder.request.url + " failed: " + e.getMessage(), Log.ERROR);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
