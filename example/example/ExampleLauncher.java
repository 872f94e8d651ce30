/*
 * setup() runs ExampleActivity's onCreate, and the ad callbacks arrive through the main looper, so
 * idle() runs them before the test method returns.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric as the host: starts ExampleActivity and runs the main looper until its callbacks
 * are in. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
