/*
 * Robolectric tests of the singleton MainThreadQueue and of TimeoutWatcher. Both tests share the
 * one queue instance, so each sets the pause state it needs before checking anything. Each also
 * drains the main looper with idle() before asserting, because the work being checked only shows
 * up after the looper has run.
 */
package mobi.oneway.export;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.oneway.export.worker.MainThreadQueue;
import mobi.oneway.export.worker.TimeoutWatcher;

@RunWith(RobolectricTestRunner.class)
public class WorkerTest {

    private static void idle() {
        // Runs the tasks already posted to Robolectric's main looper, so posted work happens at a
        // known point in the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queueBuffersWhilePausedAndRunsInOrderOnResume() throws Exception {
        MainThreadQueue queue = MainThreadQueue.getInstance();
        // As in a new process, where nothing was paused or buffered before the first resume
        Field pending = MainThreadQueue.class.getDeclaredField("pending");
        pending.setAccessible(true);
        // Passing null as the target works only because the field is static. The resume() that
        // follows leaves the queue running before the paused phase below.
        pending.set(null, null);
        queue.resume();

        List<String> ran = new ArrayList<>();
        Runnable removed = () -> ran.add("removed");
        queue.pause();
        queue.enqueue(() -> ran.add("a"));
        queue.enqueue(removed);
        queue.enqueue(() -> ran.add("b"));
        // The task is taken out while the queue is still paused, so it must never run.
        queue.remove(removed);
        idle();
        assertEquals(List.of(), ran);

        // The expected order a, b, c, d shows that resuming runs the buffered tasks first, then c
        // and d, which are added afterwards.
        queue.resume();
        queue.enqueue(() -> ran.add("c"));
        queue.runOnMain(() -> ran.add("d"));
        idle();
        assertEquals(List.of("a", "b", "c", "d"), ran);
    }

    @Test
    public void timeoutFiresOnceOnlyWhileQueueIsNotReady() throws InterruptedException {
        AtomicInteger fired = new AtomicInteger();
        MainThreadQueue.getInstance().pause();
        // While the queue is paused, the watcher's callback is expected to fire exactly once.
        TimeoutWatcher watcher = new TimeoutWatcher(fired::incrementAndGet, 50);
        watcher.start();
        watcher.join(5000);
        idle();
        assertEquals(1, fired.get());

        MainThreadQueue.getInstance().resume();
        // Once the queue is resumed, a new watcher must not fire, so the count stays at the 1 left
        // by the first watcher.
        watcher = new TimeoutWatcher(fired::incrementAndGet, 50);
        watcher.start();
        watcher.join(5000);
        idle();
        assertEquals(1, fired.get());
    }
}
