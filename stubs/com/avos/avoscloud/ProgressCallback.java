// Stand-in for LeanCloud's ProgressCallback: the percentage (0..100) of a file upload.
package com.avos.avoscloud;

public abstract class ProgressCallback {

    public abstract void done(Integer percentDone);
}
