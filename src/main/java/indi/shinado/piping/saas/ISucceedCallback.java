package indi.shinado.piping.saas;

public interface ISucceedCallback {

    /** The saved record's objectId, or the saved file's url. */
    void onSucceed(String idOrUrl);

    /**
     * Called instead of onSucceed when the save fails, with the backend's message.
     */
    void onFail(String message);
}
