/*
 * getInstance lazily builds one shared AppExecutors whose disk executor is a single background
 * thread, so tasks posted to it run one at a time in the order they arrive. MainThreadExecutor
 * hands work to the Android main looper.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    // For Singleton instantiation
    public static final Object LOCK = new Object();
    /**
     * Volatile so a thread that skips the lock still sees a fully built instance.
     */
    public static volatile AppExecutors sInstance;
    public final Executor diskIO;

    public AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;

    }

    public static AppExecutors getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                // Checked again under the lock, so one instance and one disk thread are made.
                if (sInstance == null) {
                    sInstance = new AppExecutors(Executors.newSingleThreadExecutor(),
                            Executors.newFixedThreadPool(3),
                            new MainThreadExecutor());
                }
            }
        }
        return sInstance;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public static class MainThreadExecutor implements Executor {
        public Handler handler = new Handler(Looper.getMainLooper());

        public MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable command) {
            // post only enqueues, so the command runs later on the main thread and never inline on
            // the caller's thread.
            handler.post(command);
        }
    }
}
