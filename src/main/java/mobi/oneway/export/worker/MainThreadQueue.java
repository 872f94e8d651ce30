/*
 * Queues work for the Android main thread behind a ready gate. While not ready, enqueue stores
 * tasks in a static pending list; resume sets ready and posts the stored tasks in the order they
 * were added, and after that enqueue posts straight away. runOnMain posts directly and ignores the
 * gate. One lazily created instance is shared, and its mutating methods synchronize on it.
 */
package mobi.oneway.export.worker;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MainThreadQueue {
    private  long defaultTimeout = 5000;
    /**
     * Starts false, so tasks enqueued before the first resume are held. It is volatile so the
     * polling thread in TimeoutWatcher sees the change.
     */
    private volatile boolean ready;
    private static List<Runnable> pending;
    private long lastTime = 0L;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static MainThreadQueue instance;

    private MainThreadQueue() {
    }

    public static MainThreadQueue getInstance() {
        if (instance == null) {
            instance = new MainThreadQueue();
        }
        return instance;
    }

    public synchronized void pause() {
        ready = false;
        ensurePending();
    }

    // Posts the task right away when ready, otherwise keeps it until resume()
    public synchronized void enqueue(Runnable task) {
        try {

            // Any exception from posting or adding is swallowed, and the task is then dropped.
            if (ready) {
                mainHandler.post(task);
            } else {
                ensurePending();
                pending.add(task);
            }
        } catch (Exception e) {

        }
    }

    public synchronized void remove(Runnable task) {
        try {
            // Only tasks still waiting can be removed; once resume or enqueue has posted a task,
            // this method cannot pull it back.
            pending.remove(task);
        } catch (Exception e) {

        }
    }

    public synchronized void resume() {
        ready = true;
        ensurePending();
        flushPending();
    }

    private static void flushPending() {
        // The main-thread Handler runs posts in the order it receives them, so held tasks keep
        // their enqueue order. The list is cleared only after every task has been posted.
        for (Runnable r : pending) {
            mainHandler.post(r);
        }
        pending.clear();
    }

    public boolean isReady() {
        return ready;
    }

    public void runOnMain(Runnable task) {
        mainHandler.post(task);
    }

    private void ensurePending() {
        if (pending == null)
            pending = new ArrayList<Runnable>();
    }

}
