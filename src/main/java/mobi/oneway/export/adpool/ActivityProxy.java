/*
 * Gives a plug-in an Activity whose context calls are all delegated to a ContextProxy over the
 * caller's activity, so its preferences are namespaced per placement.
 */
package mobi.oneway.export.adpool;

import android.app.Activity;
import android.content.Context;

/**
 * The activity a slot other than 1 hands its plug-in. Its context calls go through a ContextProxy
 * over the caller's activity.
 */
public class ActivityProxy extends Activity {

    public ActivityProxy(Activity activity, String placement, Context context) {
        attachBaseContext(new ContextProxy(activity, placement, context));
    }
}
