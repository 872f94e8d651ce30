/*
 * Splash callbacks carry no session id; a shown splash reports onAdShow, then onAdFinish.
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {
    void onAdShow();

    void onAdError(OnewaySdkError sdkError, String msg);

    void onAdFinish();

    void onAdClick();
}
