// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase.database), which no
// registry here serves: the data at one location, as plain values (String, Long, Double, Boolean,
// or a Map of children), converted to a requested class through Gson.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        return GSON.fromJson(GSON.toJsonTree(value), valueType);
    }

    public DataSnapshot child(String path) {
        Object current = value;
        String[] parts = path.split("/");
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            current = current instanceof Map ? ((Map<?, ?>) current).get(part) : null;
        }
        return new DataSnapshot(parts[parts.length - 1], current);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }
}
