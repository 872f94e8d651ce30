/*
 * Checks the pool plumbing: AdRegistry handing back its lists and slots, slots other than 1
 * handing plug-ins an ActivityProxy or ContextProxy, a failed reflective flag read reported as a
 * JSON body to a DiagnosisReceiver, EventTracker logging each callback with its slot's details,
 * and a missing context being logged only in debug mode. Log checks go through logs, which filters
 * ShadowLog by tag and prefix.
 */
package mobi.oneway.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adnetwork.StandInAdNetwork;
import diagnosis.DiagnosisReceiver;
import mobi.oneway.export.adpool.ActivityProxy;
import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.config.SdkConfig;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.facade.FeedAd;
import mobi.oneway.export.facade.RewardedAd;

public class SlotPoolTest extends AdTestBase {

    /**
     * Collects the messages under one tag that start with prefix; an empty prefix keeps them all.
     */
    private static List<String> logs(String tag, String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void registryFindsSlotsAndSlotsHandProxiesOn() {
        List<AdSlot> slots = registerSlots(2);
        // The registry hands back the very list passed in, as assertSame shows.
        assertSame(slots, AdRegistry.getSlots(AdType.feed));
        assertSame(slots, AdRegistry.getAllSlots());
        assertSame(slots.get(1), AdRegistry.findSlot(2, AdType.feed));
        // Slot id 3 in a pool of two gives null rather than an exception.
        assertNull(AdRegistry.findSlot(3, AdType.feed));
        AdRegistry.register(AdType.splash, null);  // as if splash had never been registered
        assertNull(AdRegistry.findSlot(1, AdType.splash));

        // Slot debug mode makes StandInAdNetwork log each load, which the assertion below reads.
        for (AdSlot slot : slots) slot.setDebugMode(true);
        RewardedAd.show(activity, app);
        FeedAd.load(activity, app);
        idle();
        assertTrue(AdRegistry.isAdReady(slots.get(1), AdType.rewarded));
        // Slot 2 loaded a rewarded ad, yet its feed reads as not ready.
        assertFalse(AdRegistry.isAdReady(slots.get(1), AdType.feed));
        // Slot 1 gets the real activity and its context; slot 2 gets proxies, an ActivityProxy for
        // the full-screen load and a ContextProxy for the feed.
        assertEquals(List.of("load rewarded for p1 in Activity", "load rewarded for p2 in ActivityProxy",
                "load feed for p1 in Activity", "load feed for p2 in ContextProxy"),
                logs(StandInAdNetwork.TAG, "load"));

        // The proxy keeps stored data apart and answers with the context given to init
        Context initContext = RuntimeEnvironment.getApplication();
        Activity proxy = new ActivityProxy(activity, "p2", initContext);
        // Written through the proxy into the file p2_ads, so the activity's own ads file never
        // gets the key.
        proxy.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().putInt("loads", 1).commit();
        assertFalse(activity.getSharedPreferences("ads", Context.MODE_PRIVATE).contains("loads"));
        assertSame(initContext, proxy.getApplicationContext());
    }

    @Test
    public void reflectionFailureIsReportedToDiagnosis() throws Exception {
        DiagnosisReceiver receiver = new DiagnosisReceiver();
        try {
            List<AdSlot> slots = registerSlots(1);
            // BaseAd has no splash flag, so the reflective read fails and checkAdReady returns
            // false.
            assertFalse(slots.get(0).checkAdReady(AdType.splash));
            // The report arrives as an HTTP body on the receiver; poll waits up to 20 seconds for
            // it.
            JSONObject report = new JSONObject(receiver.bodies.poll(20, TimeUnit.SECONDS));
            assertEquals("shell_error_reflectMethod", report.getString("type"));
            assertTrue(report.getString("stack").contains("NoSuchFieldException"));
            // zc holds app details such as the publish id and bundle id, while zm holds device
            // details such as the API level.
            assertEquals("publisher", report.getJSONObject("zc").getString("publishId"));
            assertEquals(activity.getPackageName(), report.getJSONObject("zc").getString("bundleId"));
            assertEquals(Build.VERSION.SDK_INT, report.getJSONObject("zm").getInt("apiLevel"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the receiver running.
            receiver.stop();
        }
    }

    @Test
    public void everyCallbackIsTrackedWithItsSlot() {
        List<AdSlot> slots = registerSlots(2);
        // Turned on only after registration, so the only AdSdk lines collected are the callbacks'
        // events.
        SdkConfig.setDebugMode(true);
        slots.get(0).setAdTag("tag");
        // Tag and load time are set on slot 1 only, so slot 2's line shows tag=null loadTime=0.
        slots.get(0).setLoadTime(42);
        StandInAdNetwork.setFill("p2", false);
        RewardedAd.show(activity, app);
        idle();
        RewardedAd.showWithTag(activity, "tag");
        idle();
        String slot1 = " type=rewarded slot=1 crc=" + slots.get(0).getCrc() + " tag=tag loadTime=42";
        // Slot 2's adFail is tracked although the app saw only a ready; show, end and close then
        // come from slot 1, end being the tracked form of finish.
        assertEquals(List.of("event ready" + slot1,
                "event adFail type=rewarded slot=2 crc=" + slots.get(1).getCrc()
                        + " tag=null loadTime=0 msg=CAMPAIGN_NO_FILL--p2 has no fill",
                "event show" + slot1, "event end" + slot1, "event close" + slot1), logs("AdSdk", "event"));
    }

    @Test
    public void missingContextIsLoggedInDebugMode() {
        SdkConfig.setContext(null);
        assertNull(SdkConfig.getContext());
        // With debug off, getContext on a null context logs nothing.
        assertEquals(List.of(), logs("AdSdk", ""));
        SdkConfig.setDebugMode(true);
        SdkConfig.getContext();
        // Once debug is on, the same call logs the null-context warning.
        assertTrue(logs("AdSdk", "").get(0).contains("context must not be null"));
    }
}
