/*
 * Starts a feed load across all feed slots. If no slot passes the readiness check, the listener
 * gets a no-fill error. Otherwise every slot is reset and then told to load with the same
 * listener.
 */
package mobi.oneway.export.facade;

import android.content.Context;

import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;

public class FeedAd {
    private final static AdType adType = AdType.feed;

    public static void load(Context context, OWFeedAdListener listener) {
        List<AdSlot> instances = AdRegistry.getSlots(adType);
        // A null slot list returns without calling the listener at all.
        if (instances == null) return;
        boolean available = false;
        for (AdSlot instance : instances) {
            if (instance.checkAdReady(adType)) {
                available = true;
                break;
            }
        }
        if (!available) {
            listener.onError(OnewaySdkError.CAMPAIGN_NO_FILL, "no feed ad");
            return;
        } else {
            // The reset must finish before any load starts, because FeedAdWrapper reads a set
            // loading flag as a finished slot and a non-null list as a result to deliver.
            for (AdSlot instance : instances) {
                instance.setFeedAds(null);
                instance.setLoading(false);
            }
        }
        for (AdSlot slot : instances) {
            slot.loadFeedAd(context, listener);
        }
    }
}
