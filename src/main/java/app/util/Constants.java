/*
 * Holds a retry limit and an app package name as mutable static fields.
 */
package app.util;

public final class Constants {

    public static int retryLimit = 20;

    public static String appPackage = "fr.lelab.smartpilot";
}
