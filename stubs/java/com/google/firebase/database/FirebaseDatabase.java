// Stand-in for Firebase Realtime Database (not served by any registry): one store per process,
// kept in memory as a tree of key-sorted maps. Each write replaces the maps along its path, so a
// snapshot already handed out never changes. Listeners run on the main thread.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static Application application;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Map.Entry<Query, ValueEventListener>> watchers = new ArrayList<>();
    private Object root;

    /**
     * One instance per running app: a new Application is a new process, which starts empty.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (application != ActivityThread.currentApplication()) {
            application = ActivityThread.currentApplication();
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Any path is accepted here, while Firebase's getReference throws DatabaseException for a path
     * containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Query.split(path));
    }

    void set(List<String> path, Object value) {
        root = replace(root, path, 0, value);
        for (Map.Entry<Query, ValueEventListener> watcher : watchers) {
            List<String> watched = watcher.getKey().path;
            int common = Math.min(watched.size(), path.size());
            if (watched.subList(0, common).equals(path.subList(0, common))) {
                dispatch(watcher.getKey(), watcher.getValue());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object replace(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = replace(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) {
            copy.remove(path.get(depth));
        } else {
            copy.put(path.get(depth), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    void watch(Query query, ValueEventListener listener) {
        watchers.add(new AbstractMap.SimpleEntry<>(query, listener));
        dispatch(query, listener);
    }

    void unwatch(ValueEventListener listener) {
        watchers.removeIf(watcher -> watcher.getValue() == listener);
    }

    void dispatch(Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(root).child(query.path);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
