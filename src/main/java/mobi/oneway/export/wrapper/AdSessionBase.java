/*
 * Per-slot state shared by the callback wrappers. At construction it looks up this slot and the
 * full slot list of its type. It keeps a waiting flag (this slot reported ready) and a closed
 * flag. It coordinates slots through the registry's per-type ready flag and each slot's hasAd
 * mark, which errors set to true and close sets to false.
 */
package mobi.oneway.export.wrapper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.adpool.EventTracker;
import mobi.oneway.export.enums.AdType;

public class AdSessionBase {
    protected boolean closed = false;
    protected int slotId;
    protected AdSlot instance;
    protected EventTracker tracker;
    protected List<AdSlot> instances;
    protected AdType adType;
    private boolean waiting = false;

    public AdSessionBase(AdType adType, int slotId) {
        this.adType = adType;
        this.slotId = slotId;
        instance = AdRegistry.findSlot(slotId, adType);
        tracker = new EventTracker(adType, instance);
        instances = AdRegistry.getSlots(adType);
    }


    public void markReady() {
        waiting = true;
        closed = false;
    }

    protected void reportError() {
        if (null != instance) {
            instance.setHasAd(adType, true);
        }
    }

    protected void markClosed() {
        closed = true;
        waiting = false;//看完解除ready
        if (null != instance) {
            instance.setHasAd(adType, false);
        }
    }

    protected void releaseLock() {
        AtomicBoolean lock = AdRegistry.getReadyStatus(adType);
        // Flips true to false; if the flag is already false, it stays unchanged.
        lock.compareAndSet(true, false);
    }


    protected boolean tryAcquire() {
        // A lone slot needs no arbitration, and after this slot has closed, its next ready is let
        // through too.
        if(instances.size() == 1) return true;
        //已经close
        if (closed) {
            return true;
        }
        // Example with two slots and the flag false: the first ready sets it true and reports, and
        // the second finds it true and is held back until releaseLock.
        AtomicBoolean readyStatus = AdRegistry.getReadyStatus(adType);
        if (!readyStatus.get()) {
            readyStatus.compareAndSet(false, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when this failure should be acted on: with one slot, when exactly one slot
     * passes checkAdReady, when this slot already reported ready, or when every other slot carries
     * the hasAd mark. Slots failing checkAdReady get that mark as a side effect.
     */
    protected boolean checkAvailable() {
        int readyCount = 0;
        if(instances.size() == 1) return true;
        for (AdSlot instance : instances) {
            if (instance.checkAdReady(adType)) {
                readyCount++;
            } else {
                // 无广告哦肯定是看过的广告
                instance.setHasAd(adType, true);
            }
        }
        if(readyCount == 1) {
            return true;
        }
        //当前已经ready，以成功为准
        if (waiting) {
            return true;
        }
        for (AdSlot instance : instances) {
            if (instance.getSlotId() != slotId) {
                if (!instance.hasAd(adType)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Looks only at other slots, matched by slot id.
     */
    public boolean hasOtherAvailable() {
        for (AdSlot instance : instances) {
            if (instance.getSlotId() != slotId) {
                if (AdRegistry.isAdReady(instance, adType)) return true;
            }
        }
        return false;
    }

    public boolean isWaiting() {
        return waiting;
    }
}
