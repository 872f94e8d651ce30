/*
 * Sends diagnostic error reports. report builds a JSON payload with the error type, the stack
 * text, app details and device details, then starts a new ErrorReporter thread that POSTs the
 * payload to a diagnosis endpoint. Each report gets its own thread, and nothing waits for it or
 * retries it.
 */
package mobi.oneway.export.worker;

import android.os.Build;

import java.io.IOException;

import mobi.oneway.export.config.SdkConfig;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.net.HttpRequest;
import mobi.oneway.export.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReporter extends Thread {
    private JSONObject payload;

    public ErrorReporter(JSONObject payload) {
        this.payload = payload;
    }


    @Override
    public void run() {
        super.run();
        try {
            // Network failures are printed and dropped, and the payload is not kept for a later
            // attempt.
            new HttpRequest("https://ads.sdk.example/diagnosis").setJsonBody(payload).setMethod("POST").execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void report(PluginErrorType type, String stack) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", type);
            payload.put("name", "Error");
            payload.put("stack", stack);

            // App identity comes from SdkConfig and DeviceInfo, so a report sent before setup
            // leaves those values as whatever the getters return at that point.
            JSONObject appObj = new JSONObject();
            appObj.put("publishId", SdkConfig.getPublishId());
            appObj.put("bundleId", DeviceInfo.getBundleId());
            appObj.put("sdkVersion", "2.4.0");
            appObj.put("platform", "android");

            JSONObject deviceObj = new JSONObject();
            deviceObj.put("apiLevel", Build.VERSION.SDK_INT);
            deviceObj.put("imei", DeviceInfo.getImei());
            deviceObj.put("deviceMake", Build.BRAND);
            deviceObj.put("deviceModel", Build.MODEL);
            deviceObj.put("osVersion", Build.VERSION.RELEASE);

            // App details go under "zc" and device details under "zm".
            payload.put("zc", appObj);
            payload.put("zm", deviceObj);

            new ErrorReporter(payload).start();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
