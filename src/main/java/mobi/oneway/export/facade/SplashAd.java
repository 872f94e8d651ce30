/*
 * Shows a splash ad from the first registered splash slot only, passing the container, listener
 * and timeout through. With a null or empty slot list, nothing happens and the listener is not
 * called.
 */
package mobi.oneway.export.facade;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.enums.AdType;

public class SplashAd {

    private final static AdType adType = AdType.splash;
    
    public static void show(Activity activity, ViewGroup container, OWSplashAdListener listener) {
        // Only show re-arms the shared ready flag, and it passes a timeout of 0; calling
        // showWithDelay directly keeps the current flag.
        AdRegistry.registerReadyStatus(adType, new AtomicBoolean(false));
        showWithDelay(activity, container, listener, 0);
    }

    public static void showWithDelay(Activity activity, ViewGroup container, OWSplashAdListener listener, final long timeout){
        List<AdSlot> instances = AdRegistry.getSlots(adType);
        if (instances == null) return;
        if (instances.size() < 1) return;
        AdSlot instance = instances.get(0);
        instance.showSplashAd(activity, container, listener, timeout);
    }

}
