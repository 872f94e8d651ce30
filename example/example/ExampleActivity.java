/*
 * Configures the SDK, builds a two-slot pool of StandInAdNetwork plug-ins registered for every ad
 * type, then starts a rewarded round and a feed load whose callbacks print to standard output.
 * Registration has to finish before the facade calls, because RewardedAd and FeedAd find their
 * slots through AdRegistry. The rewarded listener shows the ad only from onAdReady, so nothing is
 * shown before a slot has loaded.
 */
package example;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.List;

import adnetwork.StandInAdNetwork;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;
import mobi.oneway.export.config.SdkConfig;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.facade.FeedAd;
import mobi.oneway.export.facade.RewardedAd;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.export.util.DeviceInfo;

/**
 * The app's side: wires two slots of the stand-in network, then runs a rewarded round and a feed
 * load, printing each callback.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context must be set first: DeviceInfo reads it further down and returns null for
        // both the bundle id and the device id without it.
        SdkConfig.setContext(getApplicationContext());
        SdkConfig.setPublishId("example-publisher");
        SdkConfig.setDebugMode(true);

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // getIpAddress gives the IPv4 address packed into an int, and formatIpAddress renders it
        // as dotted text for the plug-in.
        String localIp = Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
        List<AdSlot> slots = new ArrayList<>();
        // Slot ids start at 1, since slot 1 hands its plug-in the real activity and other slots
        // hand proxies; placements become example-placement-1 and example-placement-2.
        for (int slotId = 1; slotId <= 2; slotId++) {
            String placement = "example-placement-" + slotId;
            AdSlot slot = new AdSlot(slotId, StandInAdNetwork.class);
            // init comes before createAd, the same order AdTestBase uses.
            slot.init(getApplicationContext(), placement);
            slot.createAd(placement, SdkConfig.getPublishId(), DeviceInfo.getBundleId(), localIp,
                    DeviceInfo.getImei(), Build.BRAND, Build.VERSION.RELEASE);
            slots.add(slot);
        }
        // Every ad type gets the same list, so each slot serves all types.
        for (AdType type : AdType.values()) {
            AdRegistry.register(type, slots);
        }
        AdRegistry.setAllSlots(slots);

        RewardedAd.show(this, new OWRewardedAdListener() {
            @Override
            public void onAdReady() {
                System.out.println("rewarded: ready");
                // Runs once for each ready that reaches the app; CrossSlotRulesTest shows a reload
                // after a close passing its ready again, which would show again here.
                RewardedAd.showWithTag(ExampleActivity.this, "level-1");
            }

            @Override
            public void onAdShow(String sessionId) {
                System.out.println("rewarded: show " + sessionId);
            }

            @Override
            public void onAdClick(String sessionId) {
                System.out.println("rewarded: click " + sessionId);
            }

            @Override
            public void onAdClose(String sessionId, OnewayAdCloseType closeType) {
                System.out.println("rewarded: close " + sessionId + " " + closeType);
            }

            @Override
            public void onAdFinish(String sessionId, OnewayAdCloseType closeType, String itemId) {
                System.out.println("rewarded: finish " + sessionId + " " + closeType + " " + itemId);
            }

            @Override
            public void onSdkError(OnewaySdkError sdkError, String msg) {
                System.out.println("rewarded: error " + sdkError + " " + msg);
            }
        });

        FeedAd.load(this, new OWFeedAdListener() {
            @Override
            public void onError(OnewaySdkError sdkError, String msg) {
                System.out.println("feed: error " + sdkError + " " + msg);
            }

            @Override
            public void onAdLoad(List<IFeedAd> list) {
                // The list comes from a single slot rather than being merged; CrossSlotRulesTest
                // expects slot 1's own list object.
                System.out.println("feed: loaded " + list.size() + " ads");
            }
        });
    }
}
