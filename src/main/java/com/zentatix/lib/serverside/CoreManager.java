package com.zentatix.lib.serverside;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * The SDK's core: the values of the #TC_...# variables (app, SDK id, call time). The SDK id is a
 * random id kept for the life of the install.
 */
public class CoreManager {

    private static final CoreManager instance = new CoreManager();

    private Context context;

    public static CoreManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The variable's value, or null for a variable the core does not know or before initialize.
     */
    public String getValue(String key) {
        if ("#TC_CURRENT_CALL_MS#".equals(key)) {
            return String.valueOf(System.currentTimeMillis());
        }
        if ("#TC_USER_AGENT#".equals(key)) {
            return System.getProperty("http.agent", "");
        }
        if (context == null) {
            return null;
        }
        switch (key) {
            case "#TC_SDK_ID#":
                return sdkId();
            case "#TC_BUNDLE_IDENTIFIER#":
                return context.getPackageName();
            case "#TC_APPLICATION_NAME#":
                return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            case "#TC_APPLICATION_VERSION#":
            case "#TC_APPLICATION_BUILD#":
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    return key.equals("#TC_APPLICATION_VERSION#") ? info.versionName : String.valueOf(info.getLongVersionCode());
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            default:
                return null;
        }
    }

    private synchronized String sdkId() {
        SharedPreferences prefs = context.getSharedPreferences("zentatix_core", Context.MODE_PRIVATE);
        String id = prefs.getString("sdk_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("sdk_id", id).apply();
        }
        return id;
    }
}
