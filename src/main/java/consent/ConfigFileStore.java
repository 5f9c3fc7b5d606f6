package consent;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's configuration files by name. Each file added is downloaded; a download that its file
 * takes (ConfigFile.needsUpdate) is stored and the engine's modules are restarted to read it.
 */
public class ConfigFileStore {

    private static final ConfigFileStore instance = new ConfigFileStore();

    private final Map<String, ConfigFile> files = new ConcurrentHashMap<>();
    private Context context;

    public static ConfigFileStore getInstance() {
        return instance;
    }

    public void init(int siteId, int privacyId, Context context) {
        this.context = context.getApplicationContext();
    }

    public void addRemoteFile(String name, String versionKey, String url) {
        addRequest(name, new ConfigFile(name, versionKey, url, context));
    }

    public void addRequest(String name, ConfigFile file) {
        files.put(name, file);
        reload(name);
    }

    /**
     * The file of that name, or null when none was added.
     */
    public ConfigFile getFile(String name) {
        return files.get(name);
    }

    /**
     * Downloads the file again.
     */
    public void reload(String name) {
        ConfigFile file = files.get(name);
        if (file != null) {
            ConsentEngine.getInstance().downloadFile(name, file.url);
        }
    }

    void onDownloaded(String name, String content) {
        ConfigFile file = files.get(name);
        if (file == null) {
            return;
        }
        String current = file.getContent();
        if (!current.equals(content) && file.needsUpdate(current, content)) {
            file.save(content);
            ConsentEngine.getInstance().startModules();
        }
    }
}
