/*
 * Builds one log line per event from the ad type and the slot's id, crc, tag and load time, and
 * hands it to LogUtil, which drops it unless debug mode is on.
 */
package mobi.oneway.export.adpool;

import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.util.LogUtil;

/**
 * Records the events of one slot's session, with the slot's details, through LogUtil.
 */
public class EventTracker {
    private AdType adType;
    private AdSlot slot;

    public EventTracker(AdType adType, AdSlot slot) {
        this.adType = adType;
        this.slot = slot;
    }

    public void track(EventType eventType, String msg) {
        // A null msg leaves the msg= part out entirely.
        LogUtil.d("event " + eventType + " type=" + adType + " slot=" + slot.getSlotId()
                + " crc=" + slot.getCrc() + " tag=" + slot.getAdTag() + " loadTime=" + slot.getLoadTime()
                + (msg == null ? "" : " msg=" + msg));
    }

    /**
     * The error form folds the code into the message, e.g. CAMPAIGN_NO_FILL--p2 has no fill, as
     * SlotPoolTest expects.
     */
    public void track(EventType eventType, OnewaySdkError sdkError, String msg) {
        track(eventType, sdkError + "--" + msg);
    }
}
