/*
 * Runs each public facade against two StandInAdNetwork slots. The four full-screen types share
 * fullScreenRound, which differs only in the facade methods and in the middle callback, finish or
 * reward, while feed, splash and the mute switch have tests of their own. Each test registers a
 * fresh pool first, since the registry keeps slots across calls.
 */
package mobi.oneway.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import adnetwork.StandInAdNetwork;
import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.facade.AdMuteSwitch;
import mobi.oneway.export.facade.FeedAd;
import mobi.oneway.export.facade.InteractiveAd;
import mobi.oneway.export.facade.InterstitialAd;
import mobi.oneway.export.facade.InterstitialImageAd;
import mobi.oneway.export.facade.RewardedAd;
import mobi.oneway.export.facade.SplashAd;

public class FacadeTest extends AdTestBase {

    /**
     * A round over two slots: one ready reaches the app, the first ready slot shows to the
     * listener set last; then a slot whose plug-in could not be built gives CAMPAIGN_NO_FILL.
     */
    private void fullScreenRound(AdType type, Consumer<Recorder> show, BooleanSupplier isReady,
                                 Consumer<String> showWithTag, Consumer<Recorder> setListener, String middle) {
        registerSlots(2);
        show.accept(app);
        idle();
        assertEquals(List.of("ready"), app.events);
        // isReady reads true once the round's ready has arrived.
        assertTrue(isReady.getAsBoolean());

        Recorder later = new Recorder();
        // The new listener is set before the tagged show, so show, the middle callback and close
        // go to later instead of app.
        setListener.accept(later);
        showWithTag.accept("tag");
        idle();
        // Session id p1/tag: slot 1 is the first ready slot, and the tag follows the placement
        // after a slash.
        assertEquals(List.of("show p1/tag", middle + " p1/tag", "close p1/tag"), later.events);

        // Object.class is not a BaseAd, so this slot holds no plug-in; registering it alone for
        // the type makes show answer CAMPAIGN_NO_FILL.
        AdSlot inert = new AdSlot(1, Object.class);
        inert.createAd("p1", "publisher", "bundle", "0.0.0.0", "imei", "make", "15");
        AdRegistry.register(type, List.of(inert));
        show.accept(app);
        // No idle before this check: the no-fill error arrives during the show call itself.
        assertEquals("error CAMPAIGN_NO_FILL", app.events.get(app.events.size() - 1));
    }

    @Test
    public void rewarded() {
        fullScreenRound(AdType.rewarded, listener -> RewardedAd.show(activity, listener), RewardedAd::isReady,
                tag -> RewardedAd.showWithTag(activity, tag), RewardedAd::setListener, "finish");
    }

    @Test
    public void interstitial() {
        fullScreenRound(AdType.interstitial, listener -> InterstitialAd.show(activity, listener), InterstitialAd::isReady,
                tag -> InterstitialAd.showWithTag(activity, tag), InterstitialAd::setListener, "finish");
    }

    @Test
    public void interstitialImage() {
        fullScreenRound(AdType.interstitialimage, listener -> InterstitialImageAd.show(activity, listener),
                InterstitialImageAd::isReady, tag -> InterstitialImageAd.showWithTag(activity, tag),
                InterstitialImageAd::setListener, "finish");
    }

    @Test
    public void interactive() {
        fullScreenRound(AdType.interactive, listener -> InteractiveAd.show(activity, listener), InteractiveAd::isReady,
                tag -> InteractiveAd.showWithTag(activity, tag), InteractiveAd::setListener, "reward");
    }

    @Test
    public void feedDeliversOneListOrNoFill() {
        registerSlots(2);
        FeedAd.load(activity, app);
        idle();
        assertEquals(List.of("load 3"), app.events);

        // A slot never given init or createAd has no plug-in, so the feed load fails at once,
        // again without idle.
        AdRegistry.register(AdType.feed, List.of(new AdSlot(1, StandInAdNetwork.class)));
        FeedAd.load(activity, app);
        assertEquals(List.of("load 3", "error CAMPAIGN_NO_FILL"), app.events);
    }

    @Test
    public void splashShowsThroughFirstSlot() {
        registerSlots(2);
        // An empty p2 does not matter, because splash goes through slot 1 only.
        StandInAdNetwork.setFill("p2", false);
        FrameLayout container = new FrameLayout(activity);
        SplashAd.show(activity, container, app);
        idle();
        assertEquals(List.of("show", "finish"), app.events);

        // With p1 empty as well, the delayed show reports CAMPAIGN_NO_FILL as the third event.
        StandInAdNetwork.setFill("p1", false);
        SplashAd.showWithDelay(activity, container, app, 3000);
        idle();
        assertEquals(List.of("show", "finish", "error CAMPAIGN_NO_FILL"), app.events);
    }

    @Test
    public void muteSwitchReachesEveryPlugin() {
        registerSlots(2);
        AdMuteSwitch.setMuted(true);
        RewardedAd.show(activity, app);
        // ShadowLog keeps earlier lines, so the count is cumulative: muting with two slots gives
        // exactly two lines under StandInAdNetwork.TAG.
        assertEquals(2, ShadowLog.getLogsForTag(StandInAdNetwork.TAG).size());

        AdMuteSwitch.setMuted(false);
        RewardedAd.show(activity, app);
        // Unmuting and a second show add no lines under that tag.
        assertEquals(2, ShadowLog.getLogsForTag(StandInAdNetwork.TAG).size());
    }
}
