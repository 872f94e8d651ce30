/*
 * Forwards one on/off value to every registered slot of any ad type through setDebugMode; if the
 * registry returns a null list, nothing happens.
 */
package mobi.oneway.export.facade;

import java.util.List;

import mobi.oneway.export.adpool.AdRegistry;
import mobi.oneway.export.adpool.AdSlot;

public class AdMuteSwitch {
    public static void setMuted(boolean on) {
        List<AdSlot> slots = AdRegistry.getAllSlots();
        if (slots != null) {
            for (AdSlot slot : slots) {
                slot.setDebugMode(on);
            }
        }
    }
}
