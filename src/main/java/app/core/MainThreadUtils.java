/*
 * Queues runnables onto the main looper through one shared handler; post returns at once and the
 * runnable runs later.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainThreadUtils {
    private static final MainThreadUtils instance = new MainThreadUtils();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadUtils getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
