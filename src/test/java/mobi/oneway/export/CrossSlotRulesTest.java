/*
 * Checks the rules that bind a pool's slots together: the rewarded ready gate that lets one ready
 * through per round and opens again after a close, how one slot's no-fill error is held back,
 * turned into a ready or passed on depending on the other slot, feed results that wait for every
 * slot, and interactive readiness across slots. Each test swaps pools by calling registerSlots
 * again, so state from the previous pool is replaced rather than reset.
 */
package mobi.oneway.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import adnetwork.StandInAdNetwork;
import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.facade.FeedAd;
import mobi.oneway.export.facade.InteractiveAd;
import mobi.oneway.export.facade.RewardedAd;

public class CrossSlotRulesTest extends AdTestBase {

    @Test
    public void readyGateLetsOneReadyARoundAndOpensAfterClose() {
        List<AdSlot> slots = registerSlots(2);
        RewardedAd.show(activity, app);
        idle();
        // Both slots fill, yet only one ready reaches the app.
        assertEquals(List.of("ready"), app.events);

        RewardedAd.showWithTag(activity, "tag");
        idle();
        // After the close, a reload's ready passes the same round's gate again
        slots.get(1).initRewardAd(activity, app);
        idle();
        // The show uses slot 1, so every session id is p1/tag, in the order show, finish, close,
        // followed by the reload's ready.
        assertEquals(List.of("ready", "show p1/tag", "finish p1/tag", "close p1/tag", "ready"), app.events);

        // A single slot passes even while the gate is shut
        registerSlots(1);
        RewardedAd.show(activity, app);
        idle();
        // Sets the rewarded ready status to true, the shut gate the comment above refers to.
        AdRegistry.getReadyStatus(AdType.rewarded).set(true);
        AdRegistry.findSlot(1, AdType.rewarded).initRewardAd(activity, app);
        idle();
        // Indexes 5 and 6: entries 0 to 4 came from the two-slot round, so these are the one-slot
        // pool's two readies.
        assertEquals(List.of("ready", "ready"), app.events.subList(5, 7));

        // With no rewarded round started, a slot's own ready still reaches the app
        app.events.clear();
        slots = registerSlots(2);
        // A null status removes the round, as though RewardedAd.show had never run for this pool.
        AdRegistry.registerReadyStatus(AdType.rewarded, null);
        slots.get(0).initRewardAd(activity, app);
        idle();
        assertEquals(List.of("ready"), app.events);
    }

    @Test
    public void errorIsHeldBackTurnedIntoReadyOrPassedOn() {
        List<AdSlot> slots = registerSlots(2);
        StandInAdNetwork.setFill("p1", false);
        RewardedAd.show(activity, app);
        // After one task slot 1 has failed, but its error is held back while slot 2 is still
        // pending.
        runOneTask();
        assertEquals(List.of(), app.events);
        idle();
        // Slot 2 fills, so the app sees its ready and never slot 1's error.
        assertEquals(List.of("ready"), app.events);

        // Slot 2 is loaded and has answered: slot 1's error becomes a ready
        app.events.clear();
        RewardedAd.show(activity, app);
        // Marks slot 2 as holding a rewarded ad before slot 1's failure is processed.
        slots.get(1).setHasAd(AdType.rewarded, true);
        runOneTask();
        assertEquals(List.of("ready"), app.events);
        idle();

        app.events.clear();
        StandInAdNetwork.setFill("p2", false);
        RewardedAd.show(activity, app);
        idle();
        // With both placements empty the error does reach the app, exactly once.
        assertEquals(List.of("error CAMPAIGN_NO_FILL"), app.events);

        // Slot 2 of a new pool has not been asked to load yet: slot 1's error waits for it
        app.events.clear();
        slots = registerSlots(2);
        StandInAdNetwork.setFill("p1", false);
        slots.get(0).initRewardAd(activity, app);
        idle();
        assertEquals(List.of(), app.events);
    }

    @Test
    public void feedWaitsForEverySlotAndPrefersAList() {
        List<AdSlot> slots = registerSlots(2);
        FeedAd.load(activity, app);
        // After one task the feed result is still held back, because not every slot has answered.
        runOneTask();
        assertEquals(List.of(), app.events);
        idle();
        // The 3 is the size of slot 1's list, and the assertSame below checks that the app got
        // that very list.
        assertEquals(List.of("load 3"), app.events);
        assertSame(slots.get(0).getFeedAds(), app.feed);

        StandInAdNetwork.setFill("p2", false);
        FeedAd.load(activity, app);
        idle();
        // An empty slot 2 does not become an error; slot 1's list still wins.
        assertEquals(List.of("load 3", "load 3"), app.events);
        assertSame(slots.get(0).getFeedAds(), app.feed);

        StandInAdNetwork.setFill("p1", false);
        FeedAd.load(activity, app);
        idle();
        // Only with both placements empty is the third event an error.
        assertEquals("error CAMPAIGN_NO_FILL", app.events.get(2));
    }

    @Test
    public void interactiveReadinessOverSeveralSlots() {
        registerSlots(2);
        RewardedAd.show(activity, app);
        idle();
        // A rewarded round alone leaves interactive not ready; its own show has to load it first.
        assertFalse(InteractiveAd.isReady());
        InteractiveAd.show(activity, app);
        idle();
        assertTrue(InteractiveAd.isReady());
    }
}
