// Part of the LeanCloud stand-in (not a LeanCloud class): keeps each class's records in one JSON
// file, filesDir/avoscloud/<className>.json, and runs saves and finds one after another on a
// background thread, handing their results to the main thread.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

final class LocalStore {

    private static final Executor worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "avoscloud-local");
        thread.setDaemon(true);
        return thread;
    });

    private LocalStore() {
    }

    static void inBackground(Runnable task) {
        worker.execute(task);
    }

    static void onMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static AVException error(Exception e) {
        return e instanceof AVException ? (AVException) e : new AVException(String.valueOf(e.getMessage()), e);
    }

    /** A new 24-character id, the length LeanCloud's objectIds have. */
    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static File dir() {
        File dir = new File(AVOSCloud.getContext().getFilesDir(), "avoscloud");
        dir.mkdirs();
        return dir;
    }

    private static File fileOf(String className) {
        return new File(dir(), className + ".json");
    }

    /** All records of a class, in the order they were first saved. */
    static List<AVObject> load(String className) throws IOException, JSONException {
        List<AVObject> records = new ArrayList<>();
        File file = fileOf(className);
        if (!file.exists()) {
            return records;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        JSONArray array = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            AVObject record = new AVObject(className);
            record.objectId = json.getString("objectId");
            record.createdAt = new Date(json.getLong("createdAt"));
            record.updatedAt = new Date(json.getLong("updatedAt"));
            JSONObject data = json.getJSONObject("data");
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                record.data.put(key, decode(data.get(key)));
            }
            records.add(record);
        }
        return records;
    }

    private static void write(String className, List<AVObject> records) throws IOException, JSONException {
        JSONArray array = new JSONArray();
        for (AVObject record : records) {
            JSONObject data = new JSONObject();
            for (Map.Entry<String, Object> entry : record.data.entrySet()) {
                data.put(entry.getKey(), encode(entry.getValue()));
            }
            JSONObject json = new JSONObject();
            json.put("objectId", record.objectId);
            json.put("createdAt", record.createdAt.getTime());
            json.put("updatedAt", record.updatedAt.getTime());
            json.put("data", data);
            array.put(json);
        }
        try (OutputStream out = new FileOutputStream(fileOf(className))) {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object encode(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Date) {
            // Dates are written as an object holding only a "__date" key with the epoch
            // milliseconds, not in LeanCloud's own date format, which tags the object with a type
            // and an ISO string; decode below reads back only this form.
            return new JSONObject().put("__date", ((Date) value).getTime());
        }
        return value;
    }

    private static Object decode(Object value) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject && ((JSONObject) value).has("__date")) {
            return new Date(((JSONObject) value).getLong("__date"));
        }
        return value;
    }

    /**
     * Without an objectId the object becomes a new record; with one, its values (and pending
     * increments) are merged into that record. Either way the object then holds the stored record.
     */
    static void save(AVObject object) throws Exception {
        List<AVObject> records = load(object.className);
        Date now = new Date();
        AVObject record = null;
        if (object.objectId == null) {
            record = new AVObject(object.className);
            record.objectId = newId();
            record.createdAt = now;
            records.add(record);
        } else {
            for (AVObject r : records) {
                if (r.objectId.equals(object.objectId)) {
                    record = r;
                }
            }
            if (record == null) {
                throw new AVException("No " + object.className + " record with objectId " + object.objectId, null);
            }
        }
        for (Map.Entry<String, Object> entry : object.data.entrySet()) {
            if (!object.increments.containsKey(entry.getKey())) {
                record.data.put(entry.getKey(), entry.getValue());
            }
        }
        // LeanCloud applies increment() atomically on its server, even across devices, while here
        // the counts hold only because every save runs on the one worker thread of this process,
        // reading and rewriting the whole class file in turn.
        for (Map.Entry<String, Integer> entry : object.increments.entrySet()) {
            Object stored = record.data.get(entry.getKey());
            long base = stored instanceof Number ? ((Number) stored).longValue() : 0;
            record.data.put(entry.getKey(), base + entry.getValue());
        }
        record.updatedAt = now;
        write(object.className, records);

        // The object afterwards holds every stored field of the record, including ones other saves
        // wrote, whereas a LeanCloud save by default sends back only the server fields unless
        // fetch-on-save is turned on.
        object.objectId = record.objectId;
        object.createdAt = record.createdAt;
        object.updatedAt = record.updatedAt;
        object.data.clear();
        object.data.putAll(record.data);
        object.increments.clear();
    }
}
