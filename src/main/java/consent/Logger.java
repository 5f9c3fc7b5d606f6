package consent;

import android.util.Log;

/**
 * The SDK's log: messages go to logcat under one tag, at the android.util.Log priority given.
 */
public class Logger {

    private static final String TAG = "ZentatixSDK";
    private static final Logger instance = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return instance;
    }

    public void log(String message, int priority) {
        Log.println(priority, TAG, message == null ? "null" : message);
    }
}
