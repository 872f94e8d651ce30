/*
 * Static entry points for the rewarded type over the registry's slots. show re-arms the shared
 * ready flag and starts every slot if any reports ready. isReady answers whether any slot is
 * ready, showWithTag shows the first ready slot, and setListener replaces each slot's listener.
 */
package mobi.oneway.export.facade;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;

public class RewardedAd {
    private final static AdType adType = AdType.rewarded;

    public static void show(Activity activity, OWRewardedAdListener listener) {
        // A fresh false flag lets only the first ready callback of this cycle reach the caller,
        // until a close or final error clears it.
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
        if (!available) {
            listener.onSdkError(OnewaySdkError.CAMPAIGN_NO_FILL, "no RewardedAd");
            return;
        }
        // Every slot is initialised, not only the ready ones, each with the same listener.
        for (AdSlot slot : instances) {
            slot.initRewardAd(activity, listener);
        }
    }

    public static boolean isReady() {
        List<AdSlot> instances = AdRegistry.getSlots(adType);
        if (instances == null) return false;
        for (AdSlot instance : instances) {
            if (instance.isRewardReady()) return true;
        }
        return false;
    }

    public static void showWithTag(Activity activity, String tag) {
        if (tag == null) {
            tag = "";
        }
        List<AdSlot> instances = AdRegistry.getSlots(adType);
        if (instances == null) return;
        // The first ready slot in list order shows; with none ready, nothing happens.
        for (AdSlot instance : instances) {
            if (instance.isRewardReady()) {
                instance.showRewardAd(activity, tag);
                break;
            }
        }
    }

    public static void setListener(OWRewardedAdListener listener) {
        List<AdSlot> instances = AdRegistry.getSlots(adType);
        if (instances == null) return;
        for (AdSlot instance : instances) {
            instance.setRewardListener(listener);
        }
    }

}
