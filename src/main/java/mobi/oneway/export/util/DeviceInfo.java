/*
 * Both values are read from SdkConfig's context on every call and are not cached, so they follow
 * whatever context was set last.
 */
package mobi.oneway.export.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import mobi.oneway.export.config.SdkConfig;

/**
 * Device and app details read through the context set in SdkConfig. Each returns null while that
 * context is missing.
 */
public class DeviceInfo {

    public static String getBundleId() {
        Context context = SdkConfig.getContext();
        return context == null ? null : context.getPackageName();
    }

    public static String getImei() {
        // Callers such as createAd get null here when no context was set before the slots were
        // built.
        Context context = SdkConfig.getContext();
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId();
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE, or on Android 10 and later, the id is not given out.
            return null;
        }
    }
}
