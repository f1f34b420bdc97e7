package indi.shinado.piping.saas;

import java.util.Date;

/**
 * A record of a cloud class (key -> value plus objectId), whatever backend keeps it.
 */
public interface ISObject {

    /**
     * The typed getters read the value stored under key by put.
     */
    boolean getBoolean(String key);

    Date getDate(String key);

    int getInt(String key);

    long getLong(String key);

    ISObject getObject(String key);

    String getObjectId();

    String getString(String key);

    void increment(String key);

    /**
     * Sets the value under key; the backend keeps it only once save succeeds.
     */
    void put(String key, Object value);

    /** Saves the record; the callback gets its objectId. */
    void save(ISucceedCallback callback);

    /** Names the class the record belongs to. */
    void setName(String className);

    void setObjectId(String objectId);
}
