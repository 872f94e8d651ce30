/*
 * Static entry points for the interactive ad type, all working on the registry's slot list for
 * that type. show re-arms a shared ready flag and starts every slot, isReady and showWithTag query
 * or use ready slots, and setListener replaces the listener on each slot. With no list, the query
 * returns false and the others do nothing.
 */
package mobi.oneway.export.facade;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;

public class InteractiveAd {
    private final static AdType adType = AdType.interactive;

    public static void show(Activity activity, OWInteractiveAdListener listener) {
        // A new false flag replaces the previous one before the slots start, so
        // AdSessionBase.tryAcquire lets only the first ready callback of this cycle through.
        AdRegistry.registerReadyStatus(adType, new AtomicBoolean(false));
        List<AdSlot> instances = AdRegistry.getSlots(adType);
        if (instances == null) return;
        boolean available = false;
        for (AdSlot instance : instances) {
            if (instance.checkAdReady(adType)) {
                available = true;
                break;
            }
        }
        // One ready slot is enough to go on, and then every slot is initialised; the caller hears
        // no fill only when all slots fail the check.
        if (!available) {
            listener.onSdkError(OnewaySdkError.CAMPAIGN_NO_FILL, "no InteractiveAd");
            return;
        }
        for (AdSlot slot : instances) {
            slot.initInteractiveAd(activity, listener);
        }
    }

    public static boolean isReady() {
        List<AdSlot> slots = AdRegistry.getSlots(adType);
        if (slots == null) return false;
        if (slots.size() == 1) {
            return slots.get(0).isInteractiveReady();
        } else {
            for (AdSlot instance : slots) {
                if (instance.isInteractiveReady()) return true;
            }
            return false;
        }
    }

    public static void showWithTag(Activity activity, String tag) {
        // A null tag becomes an empty string, so slots never receive null.
        if (tag == null) {
            tag = "";
        }
        List<AdSlot> slots = AdRegistry.getSlots(adType);
        if (slots == null) return;
        // A single slot is asked to show without a readiness check. With several, only the first
        // ready one in list order shows, and nothing happens if none is ready.
        if (slots.size() == 1) {
            slots.get(0).showInteractiveAd(activity, tag);
        } else {
            for (AdSlot instance : slots) {
                if (instance.isInteractiveReady()) {
                    instance.showInteractiveAd(activity, tag);
                    break;
                }
            }
        }
    }

    public static void setListener(OWInteractiveAdListener listener) {
        List<AdSlot> slots = AdRegistry.getSlots(adType);
        if (slots == null) return;
        for (AdSlot slot : slots) {
            slot.setInteractiveListener(listener);
        }
    }
}
