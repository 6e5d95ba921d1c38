// Replacement for the Firebase realtime database's snapshot: an unchanging copy of the value at a
// path, read into plain types or a model class's public fields.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    // In key order.
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : FirebaseDatabase.cast(value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        // Other primitive types come back unconverted, unlike Firebase, which converts numbers.
        if (type.isPrimitive() || type.isInstance(value)) return value;
        // A model class: a no-argument constructor and public fields named as the stored keys.
        Map<String, Object> node = FirebaseDatabase.cast(value);
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            // Uses public fields only; Firebase also uses getters and setters.
            for (Field field : type.getFields()) {
                Object fieldValue = convert(node.get(field.getName()), field.getType());
                if (fieldValue != null) {
                    field.set(object, fieldValue);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
