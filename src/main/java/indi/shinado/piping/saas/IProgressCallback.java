/*
 * Reports how far saving a cloud file has got.
 */
package indi.shinado.piping.saas;

public interface IProgressCallback {

    /** Percent done, 0..100. */
    void onProgress(int percent);
}
