// Stand-in for Firebase Realtime Database's DatabaseReference (not served by any registry).
// setValue stores strings, booleans and numbers as they are, and a bean as a map of what its
// public getters return (getX and isX give the key x), as Firebase maps it; null removes the node.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /**
     * Writes at once and returns nothing, where Firebase's setValue returns a Task<Void>.
     */
    public void setValue(Object value) {
        database.set(path, toStored(value));
    }

    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> stored = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    stored.put(String.valueOf(entry.getKey()), toStored(entry.getValue()));
                }
            } else {
                // A List is read through its getters like a bean here, not stored by index as
                // Firebase stores list elements.
                for (Method getter : value.getClass().getMethods()) {
                    String name = getter.getName();
                    int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                    // A getter marked @Exclude is still stored here, unlike in Firebase.
                    if (prefix > 0 && name.length() > prefix && getter.getParameterTypes().length == 0
                            && !Modifier.isStatic(getter.getModifiers()) && getter.getDeclaringClass() != Object.class) {
                        String key = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                        stored.put(key, toStored(getter.invoke(value)));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + value.getClass().getName() + ": " + e);
        }
        stored.values().removeAll(Collections.singleton(null));
        return stored.isEmpty() ? null : stored;
    }
}
