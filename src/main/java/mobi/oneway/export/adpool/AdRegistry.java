/*
 * Keeps process-wide static lookups of ad slots grouped by ad type, a shared readiness flag per
 * type, and a flat list of every slot. The maps are created on first registration, so lookups made
 * before that return null or a fresh false flag instead of failing. findSlot searches the list
 * registered for one type by slot id, and isAdReady sends a readiness question to the matching
 * per-type check on an AdSlot.
 */
package mobi.oneway.export.adpool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.util.LogUtil;

public class AdRegistry {

    private static Map<AdType,List<AdSlot>> slotsByType;

    private static volatile Map<AdType,AtomicBoolean> readyStatus;

    private static List<AdSlot> allSlots;


    public static void register(AdType type,List<AdSlot> slots){
        if(slotsByType==null){
            slotsByType = new HashMap<AdType,List<AdSlot>>();
        }
        // A second registration for the same type replaces the earlier list rather than merging
        // with it.
        slotsByType.put(type,slots);
    }

    public static List<AdSlot> getSlots(AdType type){
        if(slotsByType==null){
            return null;
        }
        return slotsByType.get(type);
    }

    public static AdSlot findSlot(int slotId,AdType type){
        if(slotsByType==null){
            return null;
        }
        List<AdSlot> slots = slotsByType.get(type);
        if(slots==null){
            return null;
        }
        // The first slot with a matching id wins, so with ids [3, 3] only the first entry is ever
        // returned.
        for (AdSlot slot:slots){
            if(slot.getSlotId()==slotId){
                return slot;
            }
        }
        return null;
    }

    public static void registerReadyStatus(AdType type, AtomicBoolean status){
        if(readyStatus==null){
            readyStatus = new HashMap<AdType, AtomicBoolean>();
        }
        readyStatus.put(type, status);
    }

    public static AtomicBoolean getReadyStatus(AdType adType){
        if(readyStatus==null){
            LogUtil.d("readyStatus map is null");
            // This flag is new on every call and held nowhere, so setting it changes nothing that
            // later callers see.
            return new AtomicBoolean(false);
        }
        // After registration, a type that was never registered also gets such a fresh false flag.
        AtomicBoolean status = readyStatus.get(adType);
        return status != null ? status : new AtomicBoolean(false);
    }

    public static boolean isAdReady(AdSlot slot,AdType type){
        boolean hasAd = false;

        // Types without a case here, such as feed or splash, keep hasAd false.
        switch (type){
            case rewarded:
                hasAd = slot.isRewardReady();
                break;
            case interstitial:
                hasAd = slot.isInterstitialReady();
                break;
            case interstitialimage:
                hasAd = slot.isInterstitialImageReady();
                break;
            case interactive:
                hasAd = slot.isInteractiveReady();
                break;
        }
        return hasAd;
    }

    public static List<AdSlot> getAllSlots() {
        return allSlots;
    }

    public static void setAllSlots(List<AdSlot> allSlots) {
        AdRegistry.allSlots = allSlots;
    }
}
