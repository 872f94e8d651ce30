/*
 * Debug logging under the tag AdSdk; the flag is read on every call, so switching it applies from
 * the next message.
 */
package mobi.oneway.export.util;

import android.util.Log;

import mobi.oneway.export.config.SdkConfig;

public class LogUtil {
    private static final String TAG = "AdSdk";

    // Logs only while SdkConfig's debug mode is on
    public static void d(String msg) {
        if (SdkConfig.isDebugMode()) {
            Log.d(TAG, msg);
        }
    }
}
