// Stand-in for Firebase Realtime Database's Query (not served by any registry): a path in the
// in-memory store. Snapshots always list children in key order.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    public Query orderByKey() {
        return this;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.dispatch(this, listener);
    }

    /**
     * Detaches the listener from every path, not only from this query as Firebase does.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.unwatch(listener);
    }
}
