/*
 * A feed load ends in onAdLoad with the ad list, or in onError with the reason.
 */
package mobi.oneway.export.AdListener.feed;

import java.util.List;

import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

public interface OWFeedAdListener {
    void onError(OnewaySdkError sdkError, String msg);

    void onAdLoad(List<IFeedAd> list);
}
