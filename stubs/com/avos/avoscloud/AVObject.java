// Stand-in for LeanCloud's AVObject: a record of a class (a key -> value map plus objectId,
// createdAt and updatedAt), saved to the on-device store (LocalStore) instead of LeanCloud.
package com.avos.avoscloud;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVObject {

    final String className;
    String objectId;
    Date createdAt;
    Date updatedAt;
    final Map<String, Object> data = new LinkedHashMap<>();
    /** Amounts added by increment() since the last save; the save adds them to the stored value. */
    final Map<String, Integer> increments = new HashMap<>();

    public AVObject(String className) {
        this.className = className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void put(String key, Object value) {
        data.put(key, value);
        increments.remove(key);
    }

    public void increment(String key) {
        Object current = data.get(key);
        data.put(key, (current instanceof Number ? ((Number) current).longValue() : 0) + 1);
        Integer pending = increments.get(key);
        increments.put(key, pending == null ? 1 : pending + 1);
    }

    /** The value of a key, including the server fields objectId, createdAt and updatedAt. */
    Object get(String key) {
        switch (key) {
            case "objectId":
                return objectId;
            case "createdAt":
                return createdAt;
            case "updatedAt":
                return updatedAt;
            default:
                return data.get(key);
        }
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public Date getDate(String key) {
        Object value = get(key);
        return value instanceof Date ? (Date) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> T getAVObject(String key) {
        Object value = get(key);
        return value instanceof AVObject ? (T) value : null;
    }

    /** Saves on a background thread; the callback runs on the main thread. */
    public void saveInBackground(final SaveCallback callback) {
        LocalStore.inBackground(() -> {
            AVException error = null;
            try {
                LocalStore.save(this);
            } catch (Exception e) {
                error = LocalStore.error(e);
            }
            final AVException result = error;
            LocalStore.onMainThread(() -> callback.done(result));
        });
    }
}
