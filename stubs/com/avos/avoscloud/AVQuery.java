// Stand-in for LeanCloud's AVQuery: finds the records of one class in the on-device store
// (LocalStore) that meet every where-condition, newest-first or in saved order, up to a limit.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class AVQuery<T extends AVObject> {

    private interface Condition {
        boolean test(AVObject record);
    }

    private final String className;
    private final List<Condition> conditions = new ArrayList<>();
    /** LeanCloud's default page size. */
    private int limit = 100;
    private String descendingKey;

    private AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(String className) {
        return new AVQuery<>(className);
    }

    /** A query on the class of the given ones (they share it) whose records meet all of them. */
    public static <T extends AVObject> AVQuery<T> and(final List<AVQuery<T>> queries) {
        AVQuery<T> query = new AVQuery<>(queries.get(0).className);
        query.conditions.add(record -> {
            for (AVQuery<T> q : queries) {
                if (!q.accepts(record)) return false;
            }
            return true;
        });
        return query;
    }

    /** A query on the class of the given ones (they share it) whose records meet any of them. */
    public static <T extends AVObject> AVQuery<T> or(final List<AVQuery<T>> queries) {
        AVQuery<T> query = new AVQuery<>(queries.get(0).className);
        query.conditions.add(record -> {
            for (AVQuery<T> q : queries) {
                if (q.accepts(record)) return true;
            }
            return false;
        });
        return query;
    }

    private boolean accepts(AVObject record) {
        for (Condition condition : conditions) {
            if (!condition.test(record)) return false;
        }
        return true;
    }

    /**
     * Orders two values when both are Dates, both numbers or both strings; null otherwise.
     */
    private static Integer compare(Object a, Object b) {
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        if (a instanceof Number && b instanceof Number) {
            if (isWhole(a) && isWhole(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return null;
    }

    private static boolean isWhole(Object n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    private static boolean same(Object a, Object b) {
        Integer c = compare(a, b);
        return c != null ? c == 0 : (a == null ? b == null : a.equals(b));
    }

    public AVQuery<T> whereEqualTo(final String key, final Object value) {
        conditions.add(record -> same(record.get(key), value));
        return this;
    }

    public AVQuery<T> whereNotEqualTo(final String key, final Object value) {
        conditions.add(record -> !same(record.get(key), value));
        return this;
    }

    public AVQuery<T> whereGreaterThan(final String key, final Object value) {
        conditions.add(record -> {
            Integer c = compare(record.get(key), value);
            return c != null && c > 0;
        });
        return this;
    }

    public AVQuery<T> whereLessThan(final String key, final Object value) {
        conditions.add(record -> {
            Integer c = compare(record.get(key), value);
            return c != null && c < 0;
        });
        return this;
    }

    /** The value is a string in which the regular expression finds a match. */
    public AVQuery<T> whereMatches(final String key, String regex) {
        final Pattern pattern = Pattern.compile(regex);
        conditions.add(record -> {
            Object value = record.get(key);
            return value instanceof String && pattern.matcher((String) value).find();
        });
        return this;
    }

    /**
     * Any limit is taken here, while LeanCloud accepts at most 1000 records per query.
     */
    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        descendingKey = key;
        return this;
    }

    /** Finds on a background thread; the callback runs on the main thread. */
    @SuppressWarnings("unchecked")
    public void findInBackground(final FindCallback<T> callback) {
        LocalStore.inBackground(() -> {
            List<T> found = new ArrayList<>();
            AVException error = null;
            try {
                for (AVObject record : LocalStore.load(className)) {
                    if (accepts(record)) found.add((T) record);
                }
                if (descendingKey != null) {
                    final String key = descendingKey;
                    Collections.sort(found, (x, y) -> {
                        Object a = x.get(key);
                        Object b = y.get(key);
                        // records without the key go last
                        if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
                        Integer c = compare(b, a);
                        return c == null ? 0 : c;
                    });
                }
                if (found.size() > limit) {
                    found = new ArrayList<>(found.subList(0, limit));
                }
            } catch (Exception e) {
                found = null;
                error = LocalStore.error(e);
            }
            final List<T> result = found;
            final AVException failure = error;
            LocalStore.onMainThread(() -> callback.done(result, failure));
        });
    }
}
