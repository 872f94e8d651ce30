/*
 * Callbacks for interactive ads: there is no click or finish here, and a completed view reports
 * onReward instead.
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWInteractiveAdListener {
    void onAdReady();

    void onAdShow(String sessionId);

    void onReward(String sessionId);

    void onAdClose(String sessionId, OnewayAdCloseType closeType);

    void onSdkError(OnewaySdkError sdkError, String msg);
}
