// Replacement for the Firebase realtime database: one tree of values kept in memory for the
// process. Value listeners hear the current value, then every change at or under their path, on
// the main thread after the write that caused it; writes made before a delivery runs reach the
// listener together.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    public static FirebaseDatabase instance;

    // Nodes are unmodifiable TreeMaps; a write copies the maps on its path, so a value once read
    // never changes. Leaves are String, Long or Boolean.
    private Object root;
    private long lastPushKey;
    private final Map<ValueEventListener, Registration> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    synchronized String pushKey() {
        // Time-based and increasing, so a pushed key sorts after the earlier ones.
        lastPushKey = Math.max(System.currentTimeMillis(), lastPushKey + 1);
        return String.valueOf(lastPushKey);
    }

    synchronized void addListener(ValueEventListener listener, List<String> path) {
        // One registration per listener, so adding it at another path moves it there; Firebase
        // keeps both.
        listeners.put(listener, new Registration(path));
        deliver(listener);
    }

    synchronized void removeListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    synchronized void set(List<String> path, Object value) {
        root = put(root, path, 0, toTree(value, System.currentTimeMillis()));
        for (ValueEventListener listener : listeners.keySet()) {
            deliver(listener);
        }
    }

    // Posted, so never inside the write. The listener gets the value current when the post runs,
    // and nothing when that is what it got last.
    private void deliver(ValueEventListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot = takeChange(listener);
                if (snapshot != null) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    private synchronized DataSnapshot takeChange(ValueEventListener listener) {
        Registration registration = listeners.get(listener);
        if (registration == null) return null;
        Object value = get(registration.path);
        if (registration.delivered && Objects.equals(value, registration.lastValue)) return null;
        registration.delivered = true;
        registration.lastValue = value;
        List<String> path = registration.path;
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    private static class Registration {
        final List<String> path;
        boolean delivered;
        Object lastValue;

        Registration(List<String> path) {
            this.path = path;
        }
    }

    private Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    // Returns node with value stored at path[i..], or null when nothing is left of it.
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            copy.putAll(cast(node));
        }
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy.isEmpty() ? null : Collections.unmodifiableMap(copy);
    }

    // Maps and objects' public fields become nodes, null fields are left out, numbers become Long
    // and ServerValue.TIMESTAMP becomes the write's time in milliseconds.
    private static Object toTree(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        // Fractions are cut to Long (2.7 gives 2); Firebase keeps doubles.
        if (value instanceof Number) return ((Number) value).longValue();
        if (value.equals(ServerValue.TIMESTAMP)) return now;
        Map<String, Object> node = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    putChild(node, entry.getKey().toString(), toTree(entry.getValue(), now));
                }
            } else {
                // A List or array has no public fields, so it is dropped; Firebase stores it as
                // indexed children.
                for (Field field : value.getClass().getFields()) {
                    putChild(node, field.getName(), toTree(field.get(value), now));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return node.isEmpty() ? null : Collections.unmodifiableMap(node);
    }

    private static void putChild(Map<String, Object> node, String key, Object child) {
        if (child != null) {
            node.put(key, child);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object node) {
        return (Map<String, Object>) node;
    }
}
