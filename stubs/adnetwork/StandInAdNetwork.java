// Stand-in for an outside ad-network plug-in, which can't be had here. It offers every ad type,
// "loads" at once and answers on the main looper, as a network's callbacks would.
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.export.plugin.BaseAd;

public class StandInAdNetwork extends BaseAd {
    public static final String TAG = "StandInAdNetwork";
    // Placements this network has no ads for
    private static final Set<String> unfilled = new HashSet<>();

    private final String placement;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<AdType, AdMonitor> monitors = new EnumMap<>(AdType.class);
    private final Set<AdType> loaded = EnumSet.noneOf(AdType.class);
    private OWInteractiveAdListener interactiveListener;
    private boolean debug;

    public StandInAdNetwork(String placement, String publishId, String bundleId, String localIp,
                            String deviceImei, String deviceMake, String sysVersion) {
        this.placement = placement;
        setOfferedAds(true, true, true, true, true);
    }

    public static void setFill(String placement, boolean fill) {
        if (fill) unfilled.remove(placement); else unfilled.add(placement);
    }

    private boolean load(AdType type, Context context) {
        boolean fill = !unfilled.contains(placement);
        if (fill) loaded.add(type); else loaded.remove(type);
        if (debug) Log.d(TAG, "load " + type + " for " + placement + " in "
                + context.getClass().getSimpleName() + (fill ? "" : ": no fill"));
        return fill;
    }

    private void init(AdType type, Activity activity, AdMonitor listener) {
        monitors.put(type, listener);
        boolean fill = load(type, activity);
        if (listener == null) return;
        main.post(() -> {
            if (fill) listener.onAdReady();
            else listener.onSdkError(OnewaySdkError.CAMPAIGN_NO_FILL, placement + " has no fill");
        });
    }

    private void show(AdType type, String tag) {
        AdMonitor listener = monitors.get(type);
        boolean shown = loaded.remove(type);
        if (listener == null) return;
        String session = placement + "/" + tag;
        main.post(() -> {
            if (!shown) {
                listener.onSdkError(OnewaySdkError.CAMPAIGN_NO_FILL, placement + " is not loaded");
                return;
            }
            listener.onAdShow(session);
            listener.onAdFinish(session, OnewayAdCloseType.COMPLETED, tag);
            listener.onAdClose(session, OnewayAdCloseType.COMPLETED);
        });
    }

    @Override
    public long getCrc() {
        CRC32 crc = new CRC32();
        crc.update(placement.getBytes());
        return crc.getValue();
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        debug = isDebug;
    }

    @Override
    public void initRewardAd(Activity activity, AdMonitor listener) {
        init(AdType.rewarded, activity, listener);
    }

    @Override
    public void setRewardAdListener(AdMonitor listener) {
        monitors.put(AdType.rewarded, listener);
    }

    @Override
    public boolean isRewardAdReady() {
        return loaded.contains(AdType.rewarded);
    }

    @Override
    public void showRewardAd(Activity activity, String tag) {
        show(AdType.rewarded, tag);
    }

    @Override
    public void initInterstitialAd(Activity activity, AdMonitor listener) {
        init(AdType.interstitial, activity, listener);
    }

    @Override
    public void setInterstitialAdListener(AdMonitor listener) {
        monitors.put(AdType.interstitial, listener);
    }

    @Override
    public boolean isInterstitialAdReady() {
        return loaded.contains(AdType.interstitial);
    }

    @Override
    public void showInterstitialAd(Activity activity, String tag) {
        show(AdType.interstitial, tag);
    }

    @Override
    public void initInterstitialImageAd(Activity activity, AdMonitor listener) {
        init(AdType.interstitialimage, activity, listener);
    }

    @Override
    public void setInterstitialImageAdListener(AdMonitor listener) {
        monitors.put(AdType.interstitialimage, listener);
    }

    @Override
    public boolean isInterstitialImageAdReady() {
        return loaded.contains(AdType.interstitialimage);
    }

    @Override
    public void showInterstitialImageAd(Activity activity, String tag) {
        show(AdType.interstitialimage, tag);
    }

    @Override
    public void initInteractiveAd(Activity activity, OWInteractiveAdListener listener) {
        interactiveListener = listener;
        boolean fill = load(AdType.interactive, activity);
        if (listener == null) return;
        main.post(() -> {
            if (fill) listener.onAdReady();
            else listener.onSdkError(OnewaySdkError.CAMPAIGN_NO_FILL, placement + " has no fill");
        });
    }

    @Override
    public void setInteractiveAdListener(OWInteractiveAdListener listener) {
        interactiveListener = listener;
    }

    @Override
    public boolean isInteractiveAdReady() {
        return loaded.contains(AdType.interactive);
    }

    @Override
    public void showInteractiveAd(Activity activity, String tag) {
        OWInteractiveAdListener listener = interactiveListener;
        boolean shown = loaded.remove(AdType.interactive);
        if (listener == null) return;
        String session = placement + "/" + tag;
        main.post(() -> {
            if (!shown) {
                listener.onSdkError(OnewaySdkError.CAMPAIGN_NO_FILL, placement + " is not loaded");
                return;
            }
            listener.onAdShow(session);
            listener.onReward(session);
            listener.onAdClose(session, OnewayAdCloseType.COMPLETED);
        });
    }

    @Override
    public void loadFeedAd(Context context, OWFeedAdListener listener) {
        boolean fill = load(AdType.feed, context);
        loaded.remove(AdType.feed);
        if (listener == null) return;
        main.post(() -> {
            if (!fill) {
                listener.onError(OnewaySdkError.CAMPAIGN_NO_FILL, placement + " has no fill");
                return;
            }
            List<IFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < 3; i++) ads.add(new IFeedAd() { });
            listener.onAdLoad(ads);
        });
    }

    @Override
    public void showSplashAd(Activity activity, ViewGroup bottomView, OWSplashAdListener listener, long timeout) {
        boolean fill = load(AdType.splash, activity);
        loaded.remove(AdType.splash);
        if (listener == null) return;
        main.post(() -> {
            if (!fill) {
                listener.onAdError(OnewaySdkError.CAMPAIGN_NO_FILL, placement + " has no fill");
                return;
            }
            listener.onAdShow();
            listener.onAdFinish();
        });
    }
}
