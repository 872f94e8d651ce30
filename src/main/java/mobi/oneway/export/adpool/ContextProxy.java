/*
 * Delegates every context call to the base with two exceptions: getApplicationContext returns the
 * stored init context instead of the base's, and preference file names are prefixed with the
 * placement.
 */
package mobi.oneway.export.adpool;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

/**
 * The context a slot other than 1 hands its plug-in. Stored preferences are kept apart by
 * placement, and the application context is the one given to AdSlot.init.
 */
public class ContextProxy extends ContextWrapper {
    private String placement;
    private Context appContext;

    public ContextProxy(Context base, String placement, Context appContext) {
        super(base);
        this.placement = placement;
        this.appContext = appContext;
    }

    @Override
    public Context getApplicationContext() {
        return appContext;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Example: placement p2 and name ads open the file p2_ads, so slots with different
        // placements never share a preferences file.
        return super.getSharedPreferences(placement + "_" + name, mode);
    }
}
