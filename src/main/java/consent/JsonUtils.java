package consent;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

/**Helpers to put values in a JSONObject.*/
public class JsonUtils {

    /**
     * Please  use this function only to support double or float number put in JSONObject.
     * @throws JSONException
     */
    public static void putDecimal(String key, String value, JSONObject jsonObject) throws JSONException {
        // A null or empty value leaves the key untouched. A non-numeric value is logged and
        // skipped instead of thrown.
        if (isNotEmpty(value)) {
            try {
                jsonObject.put(key, toBigDecimal(value));
            } catch (
                    NumberFormatException e) {
                Logger.getInstance().log("Please provide a number format for key : " + key, Log.ERROR);
            }
        }
    }

    /**
     * Puts a Boolean for the requested key; a null value removes the key.
     * @throws JSONException
     */
    public static void putBoolean(String key, Boolean value, JSONObject jsonObject) throws JSONException {
        jsonObject.put(key, value);
    }

    /**
     * Puts an int in a JSON object in case that it's non-null and non-empty
     * @throws JSONException If the key is null.
     */
    public static void putInt(String key, String num, JSONObject jsonObject) throws JSONException {
        if (isNotEmpty(num)) {
            // Unlike putDecimal, a non-integer string such as "2.5" throws NumberFormatException
            // to the caller.
            jsonObject.put(key, Integer.parseInt(num));
        }
    }

    /**
     * It receives key and String, put only those key-values whose value is not a null/empty string
     * @throws JSONException If the key is null.
     */
    public static void putString(String key, String string, JSONObject jsonObject) throws JSONException {
        if (isNotEmpty(string)) {
            jsonObject.put(key, string);
        }
    }

    /**
     * Converts a String into a BigDecimal.
     * Rounded to 3 decimals.
     * @param value The String to convert.
     * @return The converted BigDecimal. Never null.
     * @throws NumberFormatException in case the passed String cannot be converted.
     */
    public static BigDecimal toBigDecimal(String value) throws NumberFormatException {
        // Parsing goes through double, so precision beyond a double is lost before rounding. "NaN"
        // and "Infinity" parse here, but BigDecimal.valueOf then rejects them with
        // NumberFormatException.
        double num = new Double(value).doubleValue();
        // For example, "1.2345" becomes 1.235 and "7" becomes 7.000.
        return BigDecimal.valueOf(num).setScale(3, RoundingMode.HALF_UP);
    }

    /**
     * Return true is a given String is not null or empty.
     * @param value The String to control.
     * @return true is a given String is not null or empty.
     */
    public static boolean isNotEmpty(String value) {
        // A whitespace-only string counts as not empty.
        return (value != null) && (!value.equals(""));
    }

}
