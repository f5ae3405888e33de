// Stand-in for the Firebase Realtime Database's DatabaseReference (not served): setValue stores an
// object as Gson makes it (null removes it); a single-value listener gets a snapshot on the main
// looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> keys = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String key : path.split("/")) if (!key.isEmpty()) keys.add(key);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", keys) + "/" + path);
    }

    /**
     * Writes synchronously and returns nothing, unlike Firebase, where setValue runs
     * asynchronously and returns a Task.
     */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.root;
            if (keys.isEmpty()) {
                for (String key : new ArrayList<>(parent.keySet())) parent.remove(key);
                if (value != null) parent.asMap().putAll(new Gson().toJsonTree(value).getAsJsonObject().asMap());
                return;
            }
            for (String key : keys.subList(0, keys.size() - 1)) {
                if (!(parent.get(key) instanceof JsonObject)) parent.add(key, new JsonObject());
                parent = parent.getAsJsonObject(key);
            }
            String last = keys.get(keys.size() - 1);
            if (value == null) parent.remove(last);
            else parent.add(last, new Gson().toJsonTree(value));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement value;
        synchronized (database) {
            value = database.root;
            for (String key : keys) {
                value = value instanceof JsonObject ? ((JsonObject) value).get(key) : null;
            }
            value = value == null ? null : value.deepCopy();
        }
        final DataSnapshot snapshot = new DataSnapshot(value);
        // Only onDataChange is ever posted and onCancelled never fires, unlike Firebase, where a
        // refused read calls onCancelled.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
