package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Class for detecting network type and quality metrics.
 */
public class NetworkUtils {

    /**
     * Returns an estimate of the connection speed.
     *
     * @param context An application context.
     * @return The estimated connection speed. Returns 0 if the speed is
     * unknown or if no network is connected.
     */
    public static Double getConnectionSpeed(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Stays 0 when not connected, for network types other than Wi-Fi and mobile, and for
        // mobile subtypes not listed below.
        double speed = 0;
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // These are fixed estimates per connection type; nothing is measured.
                speed = 600.;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype is only consulted for TYPE_MOBILE.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        speed = .153;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        speed = .115;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        speed = .384;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        speed = 2.46;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        speed = 3.1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        speed = .237;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        speed = 14.3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        speed = 3.6;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        speed = 14.4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        speed = .064;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        speed = 21.;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        speed = 14.7;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        speed = 42.;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        speed = 100.;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        speed = 2.;
                        break;
                    default:
                        break;
                }
            }
        }
        // Boxed into a Double on return, so the result is never null.
        return speed;
    }

    /**
     * Returns the type of the device's network connection.
     *
     * @param context An application context.
     * @return One of the following:
     * <ul>
     * <li><strong>bluetooth</strong> a connection over Bluetooth.</li>
     * <li><strong>cellular</strong> a carrier data connection.</li>
     * <li><strong>ethernet</strong> a wired connection over Ethernet.</li>
     * <li><strong>unknown</strong> if the type of the network connection
     * cannot be determined.</li>
     * <li><strong>wifi</strong> a Wi-Fi wireless connection.</li>
     * <li><strong>wimax</strong> a wireless connection over WiMAX.</li>
     * </ul>
     */
    public static String getNetworkType(Context context) {
        // Unlike getConnectionSpeed, this does not check isConnected, so a network that is not yet
        // connected still reports its type.
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                return "bluetooth";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "cellular";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                return "wimax";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return "ethernet";
            }
        }
        // Also returned when there is no active network.
        return "unknown";
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network. Both callers here check for that.
        return connectivityManager.getActiveNetworkInfo();
    }


}
