/*
 * Sits between one slot and the caller's AdMonitor. Every callback is first logged to the event
 * tracker and then forwarded, while AdSessionBase state decides whether ready and error callbacks
 * reach the caller when several slots compete. A close marks this slot used up and frees the
 * shared ready flag.
 */
package mobi.oneway.export.wrapper;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class AdMonitorWrapper extends AdSessionBase implements AdMonitor {
    private AdMonitor listener;

    public AdMonitorWrapper(AdMonitor listener, AdType adType, int slotId) {
        super(adType, slotId);
        this.listener = listener;
    }

    @Override
    public void onAdReady() {
        tracker.track(EventType.ready, null);
        // 成功回调，如果在此之前已经回调过，则跳过回调
        if (tryAcquire()) {
            listener.onAdReady();
        }
        markReady();
    }

    @Override
    public void onAdShow(String sessionId) {
        tracker.track(EventType.show, null);
        if (listener != null)
            listener.onAdShow(sessionId);
    }

    @Override
    public void onAdClick(String sessionId) {
        tracker.track(EventType.click, null);
        listener.onAdClick(sessionId);
    }

    @Override
    public void onAdClose(String sessionId, OnewayAdCloseType closeType) {
        tracker.track(EventType.close, null);
        listener.onAdClose(sessionId, closeType);
        // Marking closed before freeing the flag means a later ready from this slot passes
        // tryAcquire whatever the flag holds.
        markClosed();
        releaseLock();
    }

    @Override
    public void onAdFinish(String sessionId, OnewayAdCloseType closeType, String itemId) {
        tracker.track(EventType.end, null);
        listener.onAdFinish(sessionId, closeType, itemId);
    }

    @Override
    public void onSdkError(OnewaySdkError sdkError, String msg) {
        reportError();
        tracker.track(EventType.adFail, sdkError, msg);
        // 如果所有都错误且未回调出去，才回调出去
        if (checkAvailable()) {
            if (isWaiting()) { // 如果当前已经ready过，此时回调为失败
                listener.onSdkError(sdkError, msg);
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
