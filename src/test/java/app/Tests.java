/*
 * Test helpers: reset clears the singletons and the room listener maps so each test starts from a
 * new state, observe keeps the latest value of a LiveData, remote reads one database path once,
 * and until runs the main looper until a condition holds or ten seconds pass.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.chatr.random.stranger.network.Database;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;

import org.robolectric.util.ReflectionHelpers;

import app.chat.AppExecutors;
import app.chat.RealtimeManager;
import app.chat.dao.RemoteDataSource;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Resets the process-wide singletons that Robolectric keeps from one test to the next. */
public final class Tests {

    /**
     * Call before each test. With Database.INSTANCE null, Database.getInstance builds a new Room
     * database on its next call.
     */
    public static void reset() {
        AppExecutors.sInstance = null;
        RealtimeManager.instance = null;
        Database.INSTANCE = null;
        FirebaseDatabase.instance = null;
        FirebaseStorage.instance = null;
        FirebaseMessaging.instance = null;
        // Clears the static room maps so no listener from an earlier test is found by
        // removeRemoteListener.
        RemoteDataSource.roomRefs.clear();
        RemoteDataSource.roomListeners.clear();
        // The view models' factory keeps the first test's Application, and so its preferences.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /**
     * The observer is never removed, and the reference holds null until the first value arrives.
     * observeForever must be called on the main thread.
     */
    public static <T> AtomicReference<T> observe(LiveData<T> data) {
        AtomicReference<T> last = new AtomicReference<>();
        data.observeForever(last::set);
        return last;
    }

    /** The value at path in the realtime database replacement. */
    public static DataSnapshot remote(String path) {
        // Database listeners deliver on the main thread, so the value shows up only while until
        // idles the main looper.
        AtomicReference<DataSnapshot> value = new AtomicReference<>();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(path);
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        until(() -> value.get() != null);
        // Detached after the first value so later writes do not change what was read.
        ref.removeEventListener(listener);
        return value.get();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void until(BooleanSupplier condition) {
        // Ten seconds, 10_000 ms, from the first call.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Tasks posted to the main looper run before each check, so a condition met in the
            // last round before the deadline still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails once the deadline has passed without the condition holding.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                // A 20 ms pause between rounds gives other threads time to post results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
