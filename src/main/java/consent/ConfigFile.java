/*
 * Resolves a configuration file's content and version from local storage. A file downloaded and
 * saved under files/zentatix takes priority, then the copy bundled in the assets, and "" when
 * neither can be read. The version is parsed from that content and stored in version.
 * ConfigFileStore calls needsUpdate and then save whenever a download arrives.
 */
package consent;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A configuration file the SDK downloads (privacy configuration, vendor list, translations). Its
 * content is the last download kept in the app's files, else the offline copy shipped in the
 * assets (zentatix/&lt;configId&gt;.json), else "". The version is read from the content at
 * versionPath ("a/b" walks nested objects).
 */
public class ConfigFile {

    /**
     * The base of the per-site addresses that the protected constructor builds.
     */
    private static final String PRIVACY_HOST = "https://cdn.trustcommander.net/privacy/";

    public final String configId;
    public final String url;
    /**
     * Set by the constructor from the current content, and updated by save only after a write
     * succeeds.
     */
    public int version;
    private final String versionPath;
    private final Context context;

    public ConfigFile(String configId, String versionPath, String url, Context context) {
        this.configId = configId;
        this.versionPath = versionPath;
        this.url = url;
        this.context = context.getApplicationContext();
        // The first version comes from whatever getContent finds at construction time: a saved
        // download, the bundled asset, or 0 when there is nothing.
        this.version = readVersion(getContent());
    }

    /**
     * A site's file: &lt;site&gt;/&lt;prefix&gt;&lt;configId&gt;_&lt;privacy id&gt;.json.
     */
    protected ConfigFile(int siteId, int privacyId, String configId, String versionPath, String configPrefix, Context context) {
        // With siteId 12, privacyId 3, configId "privacy" and a null prefix, the address becomes
        // the host followed by "12/privacy_3.json". A null prefix is treated the same as "".
        this(configId, versionPath, PRIVACY_HOST + siteId + "/" + (configPrefix == null ? "" : configPrefix) + configId + "_" + privacyId + ".json", context);
    }

    public String getContent() {
        File file = storedFile();
        try {
            // A saved download always takes priority over the bundled asset, even if the asset is
            // newer.
            if (file.exists()) {
                return read(new FileInputStream(file));
            }
            return read(context.getAssets().open("zentatix/" + configId + ".json"));
        } catch (IOException e) {
            // Any read failure, including a missing asset, gives "". readVersion then turns that
            // into 0.
            return "";
        }
    }

    /**
     * Whether a downloaded content replaces the current one: here, when its version differs.
     */
    public boolean needsUpdate(String oldPayload, String newPayload) {
        // Empty current content always takes the download. Otherwise only the parsed versions are
        // compared, so old 5 and new 6 update, while 5 and 5 do not, even when the texts differ.
        return oldPayload.isEmpty() || readVersion(oldPayload) != readVersion(newPayload);
    }

    void save(String content) {
        File file = storedFile();
        // Creates files/zentatix on the first save so the FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            // Placed after write so that version changes only when the content is actually stored
            // on disk.
            version = readVersion(content);
        } catch (IOException e) {
            Logger.getInstance().log("Cannot store " + configId + ": " + e.getMessage(), Log.ERROR);
        }
    }

    int readVersion(String content) {
        try {
            Object node = new JSONObject(content);
            // Each segment steps one object deeper. For example, with path "a/b" and content
            // {"a":{"b":7}}, the result is 7.
            for (String key : versionPath.split("/")) {
                node = ((JSONObject) node).get(key);
            }
            return Integer.parseInt(node.toString());
        } catch (JSONException | RuntimeException e) {
            // Bad JSON, a missing key, a step into a non-object, or a value that is not an integer
            // all give 0.
            return 0;
        }
    }

    private File storedFile() {
        return new File(new File(context.getFilesDir(), "zentatix"), configId + ".json");
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies 8 KB at a time until read returns -1 at end of stream.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            // Decoded as UTF-8, the same encoding save writes.
            return bytes.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails, and the IOException still propagates
            // to getContent.
            in.close();
        }
    }
}
