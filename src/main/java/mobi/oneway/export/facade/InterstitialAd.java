/*
 * Static entry points for the interstitial type, working over the registry's slots for it. show
 * re-arms the shared ready flag and starts every slot if at least one reports ready. isReady
 * answers whether any slot is ready, showWithTag displays one ready slot, and setListener replaces
 * each slot's listener.
 */
package mobi.oneway.export.facade;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;

public class InterstitialAd {
    private final static AdType adType = AdType.interstitial;

    public static void show(Activity activity, OWInterstitialAdListener listener) {
        // A fresh false flag per show call; AdSessionBase.tryAcquire sets it on the first ready
        // callback and releaseLock clears it on close or final failure.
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
            listener.onSdkError(OnewaySdkError.CAMPAIGN_NO_FILL, "no InterstitialAd");
            return;
        }
        for (AdSlot slot : instances) {
            slot.initInterstitialAd(activity, listener);
        }
    }

    public static boolean isReady() {
        List<AdSlot> instances = AdRegistry.getSlots(adType);
        if (instances == null) return false;
        for (AdSlot instance : instances) {
            if (instance.isInterstitialReady()) return true;
        }
        return false;
    }

    public static void showWithTag(Activity activity, String tag) {
        // A null tag becomes an empty string, so slots never receive null.
        if (tag == null) {
            tag = "";
        }
        List<AdSlot> instances = AdRegistry.getSlots(adType);
        if (instances == null) return;
        // Even a single slot must report ready here; the first ready slot in list order shows and
        // the rest are skipped.
        for (AdSlot instance : instances) {
            if (instance.isInterstitialReady()) {
                instance.showInterstitialAd(activity, tag);
                break;
            }
        }
    }

    public static void setListener(OWInterstitialAdListener listener) {
        List<AdSlot> slots = AdRegistry.getSlots(adType);
        if (slots == null) return;
        for (AdSlot instance : slots) {
            instance.setInterstitialListener(listener);
        }
    }
}
