/*
 * Wraps one ad implementation class behind a slot id. createAd builds a BaseAd instance by
 * reflection, and each later init, listener, ready, show or load call forwards to that instance,
 * doing nothing while it is null. Caller listeners are wrapped together with the ad type and slot
 * id before being passed on. For any slot other than id 1, the activity or context is replaced by
 * a proxy that carries the placement and context stored by init. A per-type map holds readiness
 * reported by callers, while checkAdReady reads flags straight from the instance.
 */
package mobi.oneway.export.adpool;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.export.util.ExceptionUtil;
import mobi.oneway.export.plugin.BaseAd;
import mobi.oneway.export.wrapper.AdMonitorWrapper;
import mobi.oneway.export.wrapper.FeedAdWrapper;
import mobi.oneway.export.wrapper.InteractiveAdWrapper;
import mobi.oneway.export.wrapper.SplashAdWrapper;
import mobi.oneway.export.worker.ErrorReporter;

public class AdSlot {
    private int slotId;
    /**
     * Must have a public constructor taking seven Strings, because createAd looks it up by exactly
     * that signature.
     */
    private Class adClass;
    /**
     * Null until createAd succeeds, and every forwarding method checks for null first.
     */
    private BaseAd adInstance;
    /**
     * A type with no entry counts as not ready in hasAd.
     */
    private Map<AdType,Boolean> readyMap;
    private List<IFeedAd> feedAds;
    private Context context;
    /**
     * placement and context are stored by init and read only when building proxies, so slots other
     * than 1 pass nulls to their proxies if init has not run.
     */
    private String placement;
    /**
     * Marked volatile so a change made on one thread is seen by readers on other threads.
     */
    private volatile boolean loading;
    /**
     * The -1 default is what lets getCrc defer to the instance.
     */
    private long crc=-1L;
    private long loadTime;
    private String adTag;


    public AdSlot(int slotId,Class adClazz){
        this.slotId = slotId;
        this.adClass=adClazz;
        readyMap = new HashMap<AdType, Boolean>();
    }

    public void init(Context context,String placement){
        this.context = context;
        this.placement = placement;
    }

    public int getSlotId() {
        return slotId;
    }

    public long getCrc() {
        // While crc holds -1 and an instance exists, the instance's crc is returned; otherwise the
        // result is 0, which includes any call made before createAd.
        if(crc==-1L&&adInstance!=null){
            return adInstance.getCrc();
        }
        return 0;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public boolean hasAd(AdType type){
        if(readyMap==null){
            return false;
        }
        // Comparing against Boolean.TRUE treats a missing entry (null) as false without unboxing
        // it.
        return Boolean.TRUE.equals(readyMap.get(type));
    }

    public void setHasAd(AdType type,boolean hasAd){
        if(readyMap==null){
            readyMap = new HashMap<AdType, Boolean>();
        }
        readyMap.put(type, hasAd);
    }

    public void createAd(String placement,String publishId,String bundleId,String localIp,String deviceImei,String deviceMake,String sysVersion){
        try {
            Constructor constructor = adClass.getConstructor(String.class, String.class, String.class,
                    String.class,String.class,String.class,String.class);
            adInstance = (BaseAd) constructor.newInstance(placement, publishId, bundleId,
                    localIp,deviceImei,deviceMake,sysVersion);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setDebugMode(boolean isDebug){
        if(adInstance==null){
            return;
        }
        adInstance.setDebugMode(isDebug);
    }

    public void initRewardAd(Activity activity, AdMonitor adMonitor){
        if(adInstance==null){
            return;
        }
        // The flag is cleared before re-initializing, so hasAd reports false for this type until a
        // caller sets it again.
        setHasAd(AdType.rewarded,false);
        AdMonitorWrapper rewardAdAdapter=null;
        // A null monitor is passed on as a null wrapper instead of being wrapped.
        if(adMonitor!=null){
            rewardAdAdapter = new AdMonitorWrapper(adMonitor, AdType.rewarded,slotId);
        }
        adInstance.initRewardAd(wrapActivity(activity),rewardAdAdapter);
    }

    /**
     * Swaps the listener on the existing instance without re-initializing it or touching the ready
     * map.
     */
    public void setRewardListener(AdMonitor adMonitor){
        if(adInstance==null){
            return;
        }
        AdMonitorWrapper rewardAdAdapter=null;
        if(adMonitor!=null){
            rewardAdAdapter = new AdMonitorWrapper(adMonitor, AdType.rewarded,slotId);
        }
        adInstance.setRewardAdListener(rewardAdAdapter);
    }

    public boolean isRewardReady(){
        if(adInstance==null){
            return false;
        }
        return adInstance.isRewardAdReady();
    }

    public void showRewardAd(Activity activity,String tag){
        if(adInstance==null){
            return;
        }
        // Show calls receive the caller's activity unchanged, not the proxy that init used.
        adInstance.showRewardAd(activity,tag);
    }

    public void initInterstitialAd(Activity activity,AdMonitor adMonitor){
        if(adInstance==null){
            return;
        }
        // Follows the same reset, wrap and proxy steps as the rewarded path.
        setHasAd(AdType.interstitial,false);
        AdMonitorWrapper interstitialAdAdapter=null;
        if(adMonitor!=null){
            interstitialAdAdapter = new AdMonitorWrapper(adMonitor, AdType.interstitial,slotId);
        }
        adInstance.initInterstitialAd(wrapActivity(activity),interstitialAdAdapter);

    }

    public void setInterstitialListener(AdMonitor adMonitor){
        if(adInstance==null){
            return;
        }
        AdMonitorWrapper interstitialAdAdapter=null;
        if(adMonitor!=null){
            interstitialAdAdapter = new AdMonitorWrapper(adMonitor, AdType.interstitial,slotId);
        }
        adInstance.setInterstitialAdListener(interstitialAdAdapter);
    }

    public boolean isInterstitialReady(){
        if(adInstance==null){
            return false;
        }
        return adInstance.isInterstitialAdReady();
    }

    public void showInterstitialAd(Activity activity,String tag){
        if(adInstance==null){
            return;
        }
        adInstance.showInterstitialAd(activity,tag);
    }

    public void initInterstitialImageAd(Activity activity,AdMonitor adMonitor){
        if(adInstance==null){
            return;
        }
        setHasAd(AdType.interstitialimage,false);
        AdMonitorWrapper interstitialImageAdAdapter=null;
        if(adMonitor!=null){
            interstitialImageAdAdapter = new AdMonitorWrapper(adMonitor, AdType.interstitialimage,slotId);
        }
        adInstance.initInterstitialImageAd(wrapActivity(activity),interstitialImageAdAdapter);
    }

    public void setInterstitialImageListener(AdMonitor adMonitor){
        if(adInstance==null){
            return;
        }
        AdMonitorWrapper interstitialImageAdAdapter=null;
        if(adMonitor!=null){
            interstitialImageAdAdapter = new AdMonitorWrapper(adMonitor, AdType.interstitialimage,slotId);
        }
        adInstance.setInterstitialImageAdListener(interstitialImageAdAdapter);
    }

    public boolean isInterstitialImageReady(){
        if(adInstance==null){
            return false;
        }
        return adInstance.isInterstitialImageAdReady();
    }

    public void showInterstitialImageAd(Activity activity,String tag){
        if(adInstance==null){
            return;
        }
        adInstance.showInterstitialImageAd(activity,tag);
    }

    public void initInteractiveAd(Activity activity, OWInteractiveAdListener adMonitor){
        if(adInstance==null){
            return;
        }
        // Interactive ads use their own wrapper type but follow the same reset and proxy rules.
        setHasAd(AdType.interactive,false);
        InteractiveAdWrapper interactiveAdWrapper=null;
        if(adMonitor!=null){
            interactiveAdWrapper = new InteractiveAdWrapper(adMonitor, AdType.interactive,slotId);
        }
        adInstance.initInteractiveAd(wrapActivity(activity),interactiveAdWrapper);
    }

    public void setInteractiveListener(OWInteractiveAdListener adMonitor){
        if(adInstance==null){
            return;
        }
        InteractiveAdWrapper interactiveAdWrapper=null;
        if(adMonitor!=null){
            interactiveAdWrapper = new InteractiveAdWrapper(adMonitor, AdType.interactive,slotId);
        }
        adInstance.setInteractiveAdListener(interactiveAdWrapper);
    }

    public boolean isInteractiveReady(){
        if(adInstance==null){
            return false;
        }
        return adInstance.isInteractiveAdReady();
    }

    public void showInteractiveAd(Activity activity,String tag){
        if(adInstance==null){
            return;
        }
        adInstance.showInteractiveAd(activity,tag);
    }

    /**
     * Unlike the other types, feed loading resets no ready flag and takes a context, which goes
     * through wrapContext instead of wrapActivity.
     */
    public void loadFeedAd(Context context,OWFeedAdListener adListener){
        if(adInstance==null){
            return;
        }
        FeedAdWrapper feedAdWrapper=null;
        if(adListener!=null){
            feedAdWrapper = new FeedAdWrapper(adListener,AdType.feed,slotId);
        }
         adInstance.loadFeedAd(wrapContext(context),feedAdWrapper);
    }

    /**
     * Splash has no separate init: the proxied activity, bottom view, wrapped listener and timeout
     * go to the instance in a single call.
     */
    public void showSplashAd(Activity activity, ViewGroup bottomView,OWSplashAdListener adListener,long timeout){
        if(adInstance==null){
            return;
        }
        SplashAdWrapper splashAdWrapper = null;
        if(adListener!=null){
            splashAdWrapper = new SplashAdWrapper(adListener,AdType.splash,slotId);
        }
        adInstance.showSplashAd(wrapActivity(activity),bottomView,splashAdWrapper,timeout);
    }

    // Reads the matching private "has...Ad" flag from the BaseAd superclass by reflection
    public boolean checkAdReady(AdType adType) {
        String fieldName = "";

        switch (adType){
            case rewarded:
                fieldName = "hasRewardAd";
                break;
            case interstitial:
                fieldName = "hasInterstitialAd";
                break;
            case interstitialimage:
                fieldName = "hasInterstitialImageAd";
                break;
            case interactive:
                fieldName = "hasInteractiveAd";
                break;
            case feed:
                fieldName = "hasFeedAd";
                break;
        }
        boolean res = false;
        try {
            if(adInstance!=null) {

                // Looks only one level up, so the flag must be declared directly on the immediate
                // superclass of the instance's class. If it is not, the lookup throws, the error
                // is reported, and the result is false.
                Field flagField = adInstance.getClass().getSuperclass().getDeclaredField(fieldName);
                flagField.setAccessible(true);
                // The cast unboxes the value, so a field of any other type throws here and also
                // leads to false.
                res = (boolean) flagField.get(adInstance);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Besides printing the trace, the failure is sent as a reflect-method error through
            // ErrorReporter, which posts it from a new thread.
            reportReflectError(e);
        }

        return res;
    }

    public void setFeedAds(List<IFeedAd> feedAds) {
        this.feedAds = feedAds;
    }

    public List<IFeedAd> getFeedAds() {
        return feedAds;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    private void reportReflectError(Exception e){
        ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ExceptionUtil.getStackTrace(e));
    }

    // Every slot except slot 1 gets a proxy around the caller's activity
    private Activity wrapActivity(Activity activity){
        // Slot 1 gets the caller's activity as it is, while every other slot gets an ActivityProxy
        // built from the placement and context stored by init.
        if(slotId!=1){
            return new ActivityProxy(activity,placement,context);
        }else{
         return activity;
        }

    }

    private Context wrapContext(Context context){
        if(slotId!=1){
            // Works like wrapActivity, pairing the given context with the context stored by init.
            return new ContextProxy(context,placement,this.context);
        }else{
            return context;
        }
    }
}
