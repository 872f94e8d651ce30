/*
 * Lifecycle callbacks of a full-screen ad; with StandInAdNetwork a shown ad reports show, then
 * finish, then close, each carrying the same session id.
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Callbacks of the full-screen ad types: rewarded, interstitial and interstitial image.
 */
public interface AdMonitor {
    void onAdReady();

    void onAdShow(String sessionId);

    void onAdClick(String sessionId);

    void onAdClose(String sessionId, OnewayAdCloseType closeType);

    void onAdFinish(String sessionId, OnewayAdCloseType closeType, String itemId);

    void onSdkError(OnewaySdkError sdkError, String msg);
}
