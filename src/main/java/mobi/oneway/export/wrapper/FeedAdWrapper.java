/*
 * Wraps a caller's feed listener for one slot so results are gathered across feed slots. Each
 * callback marks its slot as finished by setting its loading flag. A delivery is made once
 * isReadyToDeliver agrees, using the first non-null ad list found across all slots, or the error
 * when no list exists.
 */
package mobi.oneway.export.wrapper;

import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

public class FeedAdWrapper extends AdSessionBase implements OWFeedAdListener {
    private OWFeedAdListener listener;

    public FeedAdWrapper(OWFeedAdListener listener, AdType adType, int slotId) {
        super(adType, slotId);
        this.listener = listener;
    }

    @Override
    public void onError(OnewaySdkError sdkError, String msg) {
        tracker.track(EventType.adFail, sdkError, msg);
        reportError();
        // A set loading flag means this slot is done; FeedAd.load cleared it before starting.
        instance.setLoading(true);
        if(isReadyToDeliver()) {
            List<IFeedAd> feedAds = collectFeedAds();
            // Another slot's ads can still be delivered even though this slot failed.
            if(feedAds != null) {
                listener.onAdLoad(feedAds);
            } else {
                listener.onError(sdkError, msg);
            }
        }
    }

    @Override
    public void onAdLoad(List<IFeedAd> list) {
        instance.setFeedAds(list);
        instance.setLoading(true);
        tracker.track(EventType.ready, null);
        // 成功回调
        if(isReadyToDeliver()) {
            listener.onAdLoad(collectFeedAds());
        }
    }

    /**
     * True with one slot, with exactly one slot passing checkAdReady, or once every other slot has
     * its loading flag set. For example, with three slots where two pass and one other is still
     * loading, the result is false.
     */
    private boolean isReadyToDeliver() {
        int readyCount = 0;
        if(instances.size() == 1) return true;
        for (AdSlot instance : instances) {
            if (instance.checkAdReady(adType)) {
                readyCount++;
            } else {
                // 无广告哦肯定是看过的广告
                instance.setLoading(true);
            }
        }
        if(readyCount == 1) {
            return true;
        }
        for (AdSlot instance : instances) {
            if (instance.getSlotId() != slotId) {
                if (!instance.isLoading()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Takes the first non-null list in slot order, which may belong to another slot.
     */
    private List<IFeedAd> collectFeedAds(){
        for(AdSlot instance : instances){
            List<IFeedAd> feedAds = instance.getFeedAds();
            if(feedAds != null) return feedAds;
        }
        return null;
    }
}
