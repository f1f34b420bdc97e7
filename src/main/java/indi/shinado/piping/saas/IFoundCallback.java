/*
 * Receives a cloud query's result: matching records, or failure.
 */
package indi.shinado.piping.saas;

import java.util.List;

public interface IFoundCallback {

    void found(List<ISObject> list);

    void onFailed();
}
