/*
 * Collects heartbeat records and turns them into a compact header value. storeHeartbeatsAsync,
 * when registrars exist and androidx.core.os.q_2.a(context) is true, saves the current time with
 * the user agent string on the executor. getHeartbeatsHeader later drains all stored records into
 * JSON that is gzipped and URL-safe Base64-encoded. getHeartbeatType asks storage whether a global
 * heartbeat is due and marks it sent. Storage work in these three paths holds the lock on this
 * instance, so reads, clears and writes do not interleave.
 */
package app.heartbeat;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import f5.a0_2;
import f5.c_2;
import f5.d_2;
import f5.q_2;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import q5.b_2;

public class HeartbeatController implements HeartbeatsHeaderProvider, HeartbeatPolicy {

    private final b_2<HeartbeatStorage> storage;
    private final Context context;
    private final b_2<a6.i_2> userAgentProvider;
    private final Set<HeartbeatRegistrar> registrars;
    private final Executor executor;


    private HeartbeatController(Context context, String persistenceKey, Set<HeartbeatRegistrar> registrars,
                               b_2<a6.i_2> userAgentProvider,
                               Executor executor) {
        // The lambda wraps createStorage, so this constructor builds no HeartbeatStorage itself; a
        // new one is made from the context and persistence key whenever the lambda is invoked.
        this(()->{
            return createStorage(context, persistenceKey);
        }, registrars, executor, userAgentProvider, context);
    }



    /**
     * Takes the storage source directly instead of a context and key, so a caller can supply any
     * HeartbeatStorage; the context is still kept for the q_2.a checks.
     */
    HeartbeatController(b_2<HeartbeatStorage> storageProvider, Set<HeartbeatRegistrar> heartbeatRegistrars, Executor executor,
                        b_2<a6.i_2> userAgentProvider,
                        Context context) {
        this.storage = storageProvider;
        this.registrars = heartbeatRegistrars;
        this.executor = executor;
        this.userAgentProvider = userAgentProvider;
        this.context = context;
    }

    public static c_2<HeartbeatController> getComponent() {
        // The executor dependency is declared under a key pairing e5.a_2 with Executor, and the
        // same key object is passed to create so the factory reads the matching executor.
        final a0_2 background = a0_2.a(e5.a_2.class, Executor.class);
        return c_2.f(HeartbeatController.class, HeartbeatsHeaderProvider.class,
                                      HeartbeatPolicy.class)
                .b(q_2.l(Context.class))
                .b(q_2.l(com.google.firebase.f_2.class))
                .b(q_2.o(HeartbeatRegistrar.class))
                .b(q_2.n(a6.i_2.class))
                .b(q_2.k(background))
                .f(
                        container ->
                                create(background, container))
                .d();
    }

    private static HeartbeatController create(a0_2 background,
            d_2 container) {
        // The persistence key is the q() value of the com.google.firebase.f_2 instance taken from
        // the container.
        return new HeartbeatController(
                container.a(Context.class),
                container.a(com.google.firebase.f_2.class).q(),
                container.c(HeartbeatRegistrar.class),
                container.e(a6.i_2.class),
                (Executor) container.b(background));
    }

    /**
     * Builds the heartbeats JSON ("heartbeats" with "agent" and "dates" entries, and "version"),
     * then returns it gzipped and Base64-encoded.
     */
    private String buildPayload() throws Exception {
        // Records are cleared right after being read, so each stored heartbeat goes into at most
        // one payload, and the lock keeps two concurrent builds from reading the same records.
        synchronized (this) {
            HeartbeatStorage storageClient = storage.get();
            List<HeartbeatRecord> heartbeats = storageClient.getHeartbeats();
            storageClient.clearHeartbeats();
            JSONArray heartbeatsJson = new JSONArray();
            for (int i = 0; i < heartbeats.size(); i++) {
                HeartbeatRecord heartbeat = heartbeats.get(i);
                JSONObject heartbeatJson = new JSONObject();
                heartbeatJson.put("agent", heartbeat.getAgent());
                // Each record becomes {"agent": ..., "dates": [...]}; empty storage still yields
                // {"heartbeats":[],"version":"2"}.
                heartbeatJson.put("dates", new JSONArray(heartbeat.getDates()));
                heartbeatsJson.put(heartbeatJson);
            }
            JSONObject output = new JSONObject();
            output.put("heartbeats", heartbeatsJson);
            output.put("version", "2");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The gzip stream writes into the Base64 stream, so the JSON is compressed first and
            // the compressed bytes are then encoded. The resources close in reverse order, gzip
            // first, which flushes its trailer into the encoder before the encoder finishes.
            try (Base64OutputStream base64Stream = new Base64OutputStream(bytes,
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                 GZIPOutputStream gzipStream = new GZIPOutputStream(base64Stream)) {
                gzipStream.write(output.toString().getBytes("UTF-8"));
            }
            // Read only after the try block, because the output is complete only once both streams
            // are closed; URL_SAFE, NO_WRAP and NO_PADDING give a single line with no '=' padding.
            return bytes.toString("UTF-8");
        }
    }

    private static HeartbeatStorage createStorage(Context context,
            String persistenceKey) {
        return new HeartbeatStorage(context, persistenceKey);
    }

    private Void storeHeartbeat() throws Exception {
        synchronized (this) {
            HeartbeatStorage storageClient = storage.get();
            storageClient.storeHeartbeat(System.currentTimeMillis(), userAgentProvider.get().a());
        }
        return null;
    }

    @Override
    public v3.h_2<String> getHeartbeatsHeader() {
        // When the q_2.a check fails, storage is not touched and an empty string is passed to
        // v3.k_2.e instead of building a payload.
        if (!androidx.core.os.q_2.a(context)) {
            return v3.k_2.e("");
        }
        return v3.k_2.c(executor, () -> buildPayload());
    }

    @Override
    public synchronized HeartbeatPolicy.HeartbeatType getHeartbeatType(String heartbeatTag) {
        // The due check and the mark happen in one synchronized call, so no other caller can run
        // between them; this method returns only GLOBAL or NONE.
        long now = System.currentTimeMillis();
        HeartbeatStorage storageClient = storage.get();
        if (storageClient.shouldSendGlobalHeartbeat(now)) {
            storageClient.markGlobalHeartbeatSent();
            return HeartbeatPolicy.HeartbeatType.GLOBAL;
        }
        return HeartbeatPolicy.HeartbeatType.NONE;
    }

    public v3.h_2<Void> storeHeartbeatsAsync() {
        // With no registrars, or when the q_2.a check fails, nothing is stored and v3.k_2.e(null)
        // is returned.
        if (registrars.size() <= 0) {
            return v3.k_2.e(null);
        }
        if (!androidx.core.os.q_2.a(context)) {
            return v3.k_2.e(null);
        }
        return v3.k_2.c(executor, () -> storeHeartbeat());
    }

}
