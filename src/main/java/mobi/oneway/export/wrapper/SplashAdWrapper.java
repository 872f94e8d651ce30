/*
 * Logs each splash callback to the event tracker and then forwards it unchanged to the caller's
 * listener. Unlike the other wrappers, it does no cross-slot arbitration and never touches the
 * shared ready flag or the waiting and closed state.
 */
package mobi.oneway.export.wrapper;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewaySdkError;

public class SplashAdWrapper extends AdSessionBase implements OWSplashAdListener {
    private OWSplashAdListener listener;

    public SplashAdWrapper(OWSplashAdListener listener, AdType adType, int slotId) {
        super(adType, slotId);
        this.listener = listener;
    }


    @Override
    public void onAdShow() {
        tracker.track(EventType.show, null);
        listener.onAdShow();
    }

    @Override
    public void onAdError(OnewaySdkError sdkError, String msg) {
        // Errors are passed straight through, with no checkAvailable step.
        tracker.track(EventType.adFail, sdkError, msg);
        listener.onAdError(sdkError, msg);
    }

    @Override
    public void onAdFinish() {
        tracker.track(EventType.end, null);
        listener.onAdFinish();
    }

    @Override
    public void onAdClick() {
        tracker.track(EventType.click, null);
        listener.onAdClick();
    }

}
