package indi.shinado.piping.saas;

/**
 * A file kept by the cloud backend.
 */
public interface ISFile {

    String getUrl();

    /** Saves the file; the callback gets its url. */
    void save(ISucceedCallback callback, IProgressCallback progressCallback);

    /**
     * Gives the file its name and content before save.
     */
    void setup(String name, byte[] bytes);
}
