/*
 * Every plug-in fills the same contract: for each full-screen type an init that loads and takes a
 * listener, a setter to swap that listener, a readiness check and a tagged show, plus a feed load
 * and a splash display. The five private flags start false and change only through setOfferedAds;
 * AdSlot looks them up by field name through reflection, so renaming one breaks that lookup. There
 * is no splash flag, so SlotPoolTest sees checkAdReady for splash fail with NoSuchFieldException.
 */
package mobi.oneway.export.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;

/**
 * Base of every ad-network plug-in. A plug-in extends it directly and has a public constructor
 * taking seven Strings: placement, publishId, bundleId, localIp, deviceImei, deviceMake and
 * sysVersion. AdSlot reads the private has...Ad flags by reflection to learn which ad types the
 * plug-in offers.
 */
public abstract class BaseAd {
    private boolean hasRewardAd;
    private boolean hasInterstitialAd;
    private boolean hasInterstitialImageAd;
    private boolean hasInteractiveAd;
    private boolean hasFeedAd;

    // Called by the plug-in to say which ad types it offers
    protected void setOfferedAds(boolean rewardAd, boolean interstitialAd, boolean interstitialImageAd,
                                 boolean interactiveAd, boolean feedAd) {
        // Each call overwrites all five flags, so a plug-in has to pass its full set in one call.
        hasRewardAd = rewardAd;
        hasInterstitialAd = interstitialAd;
        hasInterstitialImageAd = interstitialImageAd;
        hasInteractiveAd = interactiveAd;
        hasFeedAd = feedAd;
    }

    public abstract long getCrc();

    public abstract void setDebugMode(boolean isDebug);

    /**
     * Starts a load and registers the listener; in the tests the ready arrives only once the main
     * looper has run.
     */
    public abstract void initRewardAd(Activity activity, AdMonitor listener);

    /**
     * Replaces the listener for later callbacks; in FacadeTest a listener set this way receives
     * the show, finish and close of the next show.
     */
    public abstract void setRewardAdListener(AdMonitor listener);

    public abstract boolean isRewardAdReady();

    /**
     * With StandInAdNetwork the tag becomes part of the session id, e.g. placement p1 with tag
     * "tag" gives p1/tag.
     */
    public abstract void showRewardAd(Activity activity, String tag);

    public abstract void initInterstitialAd(Activity activity, AdMonitor listener);

    public abstract void setInterstitialAdListener(AdMonitor listener);

    public abstract boolean isInterstitialAdReady();

    public abstract void showInterstitialAd(Activity activity, String tag);

    public abstract void initInterstitialImageAd(Activity activity, AdMonitor listener);

    public abstract void setInterstitialImageAdListener(AdMonitor listener);

    public abstract boolean isInterstitialImageAdReady();

    public abstract void showInterstitialImageAd(Activity activity, String tag);

    /**
     * Interactive ads take OWInteractiveAdListener instead of AdMonitor, because they report a
     * reward rather than a finish.
     */
    public abstract void initInteractiveAd(Activity activity, OWInteractiveAdListener listener);

    public abstract void setInteractiveAdListener(OWInteractiveAdListener listener);

    public abstract boolean isInteractiveAdReady();

    public abstract void showInteractiveAd(Activity activity, String tag);

    /**
     * Feed has no ready check or show: a single call hands the ads to the listener.
     */
    public abstract void loadFeedAd(Context context, OWFeedAdListener listener);

    public abstract void showSplashAd(Activity activity, ViewGroup bottomView, OWSplashAdListener listener, long timeout);
}
