/*
 * Adapts a cloud SDK AVObject to the ISObject interface, delegating reads, writes and background
 * saves to the wrapped object. The object comes either from the constructor or from setName, and
 * one of them must run before any other method. Nested objects are wrapped in new LCObject
 * instances, so callers only ever handle ISObject.
 */
package com.ss.berris.saas;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;

import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;

import java.util.Date;

public class LCObject implements ISObject {

    private AVObject object;

    public LCObject(AVObject object) {
        this.object = object;
    }

    public LCObject() {
    }

    @Override
    public boolean getBoolean(String key) {
        return object.getBoolean(key);
    }

    @Override
    public Date getDate(String key) {
        // A missing date falls back to the current time rather than null.
        Date date = object.getDate(key);
        if (date == null) {
            date = new Date();
        }
        return date;
    }

    @Override
    public int getInt(String key) {
        return object.getInt(key);
    }

    @Override
    public long getLong(String key) {
        return object.getLong(key);
    }

    @Override
    public ISObject getObject(String userKey) {
        return new LCObject(object.getAVObject(userKey));
    }

    @Override
    public String getObjectId() {
        return object.getObjectId();
    }

    @Override
    public String getString(String key) {
        String str = object.getString(key);
        // Missing strings read as empty, so callers need no null check.
        if (str == null) {
            str = "";
        }
        return str;
    }

    @Override
    public void increment(String key) {
        object.increment(key);
    }

    @Override
    public void put(String key, Object value) {
        object.put(key, value);
    }

    /** The same as put, for index assignment from Kotlin (obj[key] = value). */
    public void set(String key, Object value) {
        put(key, value);
    }

    @Override
    public void save(final ISucceedCallback callback) {
        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    String objectId = object.getObjectId();

                    // An empty id after a successful save is reported to the callback as null.
                    if (objectId.isEmpty()) {
                        objectId = null;
                    }
                    callback.onSucceed(objectId);

                } else {
                    callback.onFail(e.getMessage());
                }
            }
        });
    }

    @Override
    public void setName(String cls) {
        // Replaces the wrapped object with a new, empty one of class cls, discarding any values
        // put earlier.
        object = new AVObject(cls);
    }

    @Override
    public void setObjectId(String objectId) {
        object.setObjectId(objectId);
    }
}
