package com.urbanairship;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the push service's start hook: the app names its subclass in the manifest
 * (meta-data "com.urbanairship.autopilot"); at the app's start the shared instance is handed to it.
 */
public class Autopilot {

    public void onAirshipReady(UAirship airship) {
    }

    /**
     * Builds the subclass the manifest names and gives it the shared instance. Without the
     * meta-data nothing happens.
     */
    public static void automaticTakeOff(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String className = info.metaData == null ? null : info.metaData.getString("com.urbanairship.autopilot");
            if (className != null) {
                Autopilot autopilot = (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
                autopilot.onAirshipReady(UAirship.shared());
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Cannot start the autopilot", e);
        }
    }
}
