/*
 * Gives each test class the same starting state: SdkConfig points at the Robolectric application
 * with debug logging off, a fresh activity is built, and fill is on for placements p1 and p2.
 * Tests then call registerSlots to build and register a pool, drive the SDK through the facades,
 * and advance the main looper with idle or runOneTask to release callbacks all at once or one task
 * at a time. Recorder turns each callback into a short string so the order can be compared as a
 * list.
 */
package mobi.oneway.export;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adnetwork.StandInAdNetwork;
import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.config.SdkConfig;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

/**
 * Wires slots of the stand-in network as an app does. Slot n has placement "pn".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty event list.
     */
    protected final Recorder app = new Recorder();
    protected Activity activity;

    @Before
    public void setUpSdk() {
        SdkConfig.setContext(RuntimeEnvironment.getApplication());
        SdkConfig.setPublishId("publisher");
        // Debug off keeps LogUtil quiet; tests that read log lines turn it on themselves.
        SdkConfig.setDebugMode(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setFill is static state on StandInAdNetwork, so both placements are reset to filled
        // before each test.
        StandInAdNetwork.setFill("p1", true);
        StandInAdNetwork.setFill("p2", true);
    }

    /**
     * Each call replaces the registry's lists for every type, so a test can swap pools midway;
     * slot n gets placement pn, so a count of 1 gives only p1.
     */
    protected List<AdSlot> registerSlots(int count) {
        List<AdSlot> slots = new ArrayList<>();
        for (int slotId = 1; slotId <= count; slotId++) {
            AdSlot slot = new AdSlot(slotId, StandInAdNetwork.class);
            slot.init(RuntimeEnvironment.getApplication(), "p" + slotId);
            // Fixed device values keep log lines and reports predictable, unlike the real lookups
            // in ExampleActivity.
            slot.createAd("p" + slotId, "publisher", "bundle", "0.0.0.0", "imei", "make", "15");
            slots.add(slot);
        }
        for (AdType type : AdType.values()) {
            AdRegistry.register(type, slots);
        }
        AdRegistry.setAllSlots(slots);
        return slots;
    }

    /**
     * idle runs every task queued on the main looper; runOneTask runs only the next one, so a test
     * can look at the state between two slots' callbacks.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void runOneTask() {
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** Records what reaches the app, one line a callback. */
    public static class Recorder implements OWRewardedAdListener, OWInterstitialAdListener,
            OWInterstitialImageAdListener, OWInteractiveAdListener, OWSplashAdListener, OWFeedAdListener {
        public final List<String> events = new ArrayList<>();
        /**
         * Last list given to onAdLoad, kept so tests can check it is the same object the slot
         * holds.
         */
        public List<IFeedAd> feed;

        public void onAdReady() { events.add("ready"); }
        public void onAdShow(String sessionId) { events.add("show " + sessionId); }
        public void onAdClick(String sessionId) { events.add("click " + sessionId); }
        /**
         * Close and finish drop their close type, so only the session id is compared.
         */
        public void onAdClose(String sessionId, OnewayAdCloseType closeType) { events.add("close " + sessionId); }
        public void onAdFinish(String sessionId, OnewayAdCloseType closeType, String itemId) { events.add("finish " + sessionId); }
        public void onReward(String sessionId) { events.add("reward " + sessionId); }
        /**
         * Errors keep only the code, so messages such as "p2 has no fill" stay out of the
         * comparisons.
         */
        public void onSdkError(OnewaySdkError sdkError, String msg) { events.add("error " + sdkError); }
        public void onAdShow() { events.add("show"); }
        public void onAdError(OnewaySdkError sdkError, String msg) { events.add("error " + sdkError); }
        public void onAdFinish() { events.add("finish"); }
        public void onAdClick() { events.add("click"); }
        public void onError(OnewaySdkError sdkError, String msg) { events.add("error " + sdkError); }
        public void onAdLoad(List<IFeedAd> list) { feed = list; events.add("load " + list.size()); }
    }
}
