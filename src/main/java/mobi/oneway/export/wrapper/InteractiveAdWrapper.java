/*
 * Wraps the caller's interactive listener for one slot. Every callback is logged first and then
 * forwarded. AdSessionBase state makes only the first ready slot report, turns errors into ready
 * when another slot is ready, and frees the shared flag on close or final failure.
 */
package mobi.oneway.export.wrapper;

import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class InteractiveAdWrapper extends AdSessionBase implements OWInteractiveAdListener {

    private OWInteractiveAdListener listener;

    public InteractiveAdWrapper(OWInteractiveAdListener listener, AdType adType, int slotId) {
        super(adType, slotId);
        this.listener = listener;
    }

    @Override
    public void onAdReady() {
        tracker.track(EventType.ready, null);
        // Only the first ready slot of the cycle reports; markReady still runs, so this slot later
        // counts as ready.
        if (tryAcquire()) {
            listener.onAdReady();
        }
        markReady();
    }

    @Override
    public void onAdShow(String sessionId) {
        tracker.track(EventType.show, null);
        listener.onAdShow(sessionId);
    }

    @Override
    public void onReward(String sessionId) {
        tracker.track(EventType.reward, null);
        listener.onReward(sessionId);
    }

    @Override
    public void onAdClose(String sessionId, OnewayAdCloseType closeType) {
        tracker.track(EventType.close, null);
        listener.onAdClose(sessionId, closeType);
        markClosed();
        // Close marks this slot used up before freeing the shared flag for the next cycle.
        releaseLock();
    }

    @Override
    public void onSdkError(OnewaySdkError sdkError, String msg) {
        reportError();
        // Error code and message are logged here as one joined string.
        tracker.track(EventType.adFail, sdkError + "--" + msg);
        if (checkAvailable()) {
            if (isWaiting()) { // 如果当前已经ready过，此时回调为失败
                listener.onSdkError(sdkError, msg);
                // After this slot had reported ready, the caller sees the error and then ready
                // again if another slot is ready; otherwise the flag is freed.
                if (hasOtherAvailable()) { // 如果此刻有其他子流程ready，则ready覆盖其他失败
                    listener.onAdReady();
                    markReady();
                } else {
                    releaseLock();// 解锁
                }
            } else {
                if (hasOtherAvailable()) { // 如果存在其他ready状态的子流程，返回ready
                    listener.onAdReady();
                    markReady();
                } else {
                    listener.onSdkError(sdkError, msg);
                    releaseLock();// 解锁
                }
            }
        }
    }
}
