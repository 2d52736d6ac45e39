/*
 * Writes info-level lines to the Android log, under the fixed app tag or a tag the caller gives.
 */
package privenix.com.lookfriends.util;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtil {
    private static final String TAG = "lookfriends";

    public static void showLog(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void showLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
