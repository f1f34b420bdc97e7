/*
 * Adapts a cloud SDK AVQuery to the ISQuery interface as a fluent builder: each condition method
 * adds a constraint to the wrapped query and returns this instance, so chained calls all build one
 * shared query. The and and or methods build a new LCQuery from the queries passed in, and find
 * runs the query in the background and wraps each result in an LCObject. Either the query
 * constructor or setName must run before any condition is added.
 */
package com.ss.berris.saas;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ss.common.Logger;

import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISQuery;

import java.util.ArrayList;
import java.util.List;

public class LCQuery implements ISQuery {

    /**
     * Public so that and and or on another instance can read each operand's underlying query.
     */
    public AVQuery<AVObject> query;

    public LCQuery(AVQuery<AVObject> query) {
        this.query = query;
    }

    public LCQuery() {
    }

    private void log(String msg) {
        Logger.d(LCQuery.class.getSimpleName(), msg);
    }

    @Override
    public ISQuery and(ISQuery... queries) {
        List<AVQuery<AVObject>> list = new ArrayList<>();
        for (ISQuery query : queries) {
            // Each operand must be an LCQuery or the cast throws ClassCastException; this
            // instance's own constraints are not part of the combined query.
            list.add(((LCQuery) query).query);
        }
        return new LCQuery(AVQuery.and(list));
    }

    @Override
    public ISQuery equalTo(String key, Object value) {
        this.query.whereEqualTo(key, value);
        return this;
    }

    @Override
    public void find(final IFoundCallback callback) {
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    List<ISObject> objects = new ArrayList<>();
                    for (AVObject object : list) {
                        objects.add(new LCObject(object));
                    }
                    callback.found(objects);
                } else {
                    // Failures are logged here because onFailed carries no message back to the
                    // caller.
                    log("failed because: " + e.getMessage());
                    callback.onFailed();
                }
            }
        });
    }

    @Override
    public ISQuery greaterThan(String key, Object value) {
        this.query.whereGreaterThan(key, value);
        return this;
    }

    @Override
    public ISQuery lessThan(String key, Object value) {
        this.query.whereLessThan(key, value);
        return this;
    }

    @Override
    public ISQuery like(String key, String reg) {
        // Passes reg to whereMatches, so it is treated as a regular expression rather than a
        // SQL-style like pattern.
        this.query.whereMatches(key, reg);
        return this;
    }

    @Override
    public ISQuery limit(int limit) {
        this.query.limit(limit);
        return this;
    }

    @Override
    public ISQuery notEqualTo(String key, Object value) {
        this.query.whereNotEqualTo(key, value);
        return this;
    }

    @Override
    public ISQuery or(ISQuery... queries) {
        List<AVQuery<AVObject>> list = new ArrayList<>();
        for (ISQuery query : queries) {
            list.add(((LCQuery) query).query);
        }
        return new LCQuery(AVQuery.or(list));
    }

    @Override
    public ISQuery orderByDescending(String key) {
        this.query.orderByDescending(key);
        return this;
    }

    @Override
    public void setName(String cls) {
        // Starts a fresh query for class cls, dropping any constraints already added.
        query = AVQuery.getQuery(cls);
    }
}
