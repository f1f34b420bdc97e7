package indi.shinado.piping.saas;

/**
 * A query on one cloud class. The where-methods add a condition and return the query for chaining.
 */
public interface ISQuery {

    /**
     * and and or combine whole queries on the same class and return the combined query.
     */
    ISQuery and(ISQuery... queries);

    ISQuery equalTo(String key, Object value);

    /**
     * Runs the query; results arrive on the callback, never as a return value.
     */
    void find(IFoundCallback callback);

    ISQuery greaterThan(String key, Object value);

    ISQuery lessThan(String key, Object value);

    /** The value matches the regular expression. */
    ISQuery like(String key, String regex);

    /**
     * Caps how many records find hands to the callback.
     */
    ISQuery limit(int limit);

    ISQuery notEqualTo(String key, Object value);

    ISQuery or(ISQuery... queries);

    ISQuery orderByDescending(String key);

    /** Names the class to query. */
    void setName(String className);
}
