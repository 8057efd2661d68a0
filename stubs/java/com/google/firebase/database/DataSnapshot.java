// Stand-in for Firebase Realtime Database's DataSnapshot (not served by any registry): the value
// at one path when an event fired. getValue(Class) gives strings, booleans and numbers as they
// are and fills a bean through its public setters (key x goes to setX), as Firebase maps it.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lacks Firebase's getKey, exists and hasChild.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return child(Query.split(path));
    }

    DataSnapshot child(List<String> path) {
        Object node = value;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(convert(value, valueType));
    }

    private static Object convert(Object stored, Class<?> type) {
        if (stored == null) {
            return null;
        }
        if (type == Object.class || type.isInstance(stored)) {
            return stored;
        }
        if (stored instanceof Number && (type.isPrimitive() || Number.class.isAssignableFrom(type))) {
            Number number = (Number) stored;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        if (stored instanceof Boolean && type == boolean.class) {
            return stored;
        }
        if (!(stored instanceof Map) || type.isPrimitive() || type == String.class || type == Boolean.class) {
            throw new DatabaseException("Can't convert object of type " + stored.getClass().getName() + " to type " + type.getName());
        }
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) stored).entrySet()) {
                String name = (String) entry.getKey();
                String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                // Only public setters are filled here; Firebase's mapping also fills public fields
                // named after a key.
                for (Method setter : type.getMethods()) {
                    if (setter.getName().equals(setterName) && setter.getParameterTypes().length == 1) {
                        setter.invoke(bean, convert(entry.getValue(), setter.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " can't be built from the stored value: " + e);
        }
    }
}
