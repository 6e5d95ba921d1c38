package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chatr.random.stranger.network.Database;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;

import app.chat.AppExecutors;
import app.chat.RealtimeManager;

import java.util.function.BooleanSupplier;

/** Resets the process-wide singletons that Robolectric keeps from one test to the next. */
public final class Tests {

    public static void reset() {
        AppExecutors.sInstance = null;
        RealtimeManager.instance = null;
        Database.INSTANCE = null;
        FirebaseDatabase.instance = null;
        FirebaseStorage.instance = null;
        FirebaseMessaging.instance = null;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
