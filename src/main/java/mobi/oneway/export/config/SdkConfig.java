/*
 * Holds SDK-wide settings as static fields: publish id, debug flag, application context, app key
 * and channel. Because every value is shared across the process, the most recent setter call wins
 * for all readers.
 */
package mobi.oneway.export.config;

import android.content.Context;

import mobi.oneway.export.util.LogUtil;

public class SdkConfig {
    private static String publishId;
    /**
     * Debug mode stays off until setDebugMode(true) is called.
     */
    private static boolean debugMode = false;
    private static Context context;
    private static String appKey;
    private static String channel;

    public static void setContext(Context context) {
        SdkConfig.context = context;
    }

    public static Context getContext() {
        // When no context has been set, this only logs and still returns null, so callers have to
        // handle a null result.
        if (context == null) {
            LogUtil.d("OnewaySdk.init method must invoke first and paramter context must not be null");
        }
        return context;
    }

    public static String getPublishId() {
        return SdkConfig.publishId;
    }

    public static void setPublishId(String publishId) {
        SdkConfig.publishId = publishId;
    }

    public static boolean isDebugMode() {
        return SdkConfig.debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        SdkConfig.debugMode = debugMode;
    }

    public static String getAppKey() {
        return SdkConfig.appKey;
    }

    public static void setAppKey(String appKey) {
        SdkConfig.appKey = appKey;
    }

    public static String getChannel() {
        return SdkConfig.channel;
    }

    public static void setChannel(String channel) {
        SdkConfig.channel = channel;
    }

}
