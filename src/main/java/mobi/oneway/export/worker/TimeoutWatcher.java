/*
 * Watches on its own thread for MainThreadQueue to become ready. If the queue is still not ready
 * when the timeout passes, the listener's timeout callback is posted to the main thread once.
 */
package mobi.oneway.export.worker;

public class TimeoutWatcher extends Thread {
    /**
     * Passing 0 keeps this 5000 ms default, while passing 3000 sets the timeout to 3000 ms.
     */
    private long timeoutMs = 5000;
    private boolean fired = false;
    private TimeoutListener listener;
    private long startTime;

    public TimeoutWatcher(TimeoutListener listener, long timeout) {
        this.listener = listener;
        if (timeout != 0L)
            this.timeoutMs = timeout;
    }


    public interface TimeoutListener {
        void timeout();
    }

    // Busy-waits until the queue becomes ready or the timeout has elapsed
    @Override
    public void run() {
        super.run();
        startTime = System.currentTimeMillis();

        // Checks repeatedly without sleeping until the queue is ready or the timeout has fired.
        // Because the comparison is strict, a 5000 ms timeout fires only once at least 5001 ms
        // have passed.
        while (!MainThreadQueue.getInstance().isReady() && !fired) {
            if (System.currentTimeMillis() - startTime > timeoutMs) {
                // fired is set before posting, so the loop exits and the callback is posted at
                // most once per run.
                fired = true;
                if (listener != null) {
                    MainThreadQueue.getInstance().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.timeout();
                        }
                    });


                }
            }
        }
    }
}
