/*
 * Adapts a cloud SDK AVFile to the ISFile interface: setup builds the file from a name and bytes,
 * and must run before getUrl or save, both of which read the wrapped file.
 */
package com.ss.berris.saas;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.ProgressCallback;
import com.avos.avoscloud.SaveCallback;

import indi.shinado.piping.saas.IProgressCallback;
import indi.shinado.piping.saas.ISFile;
import indi.shinado.piping.saas.ISucceedCallback;

public class LCFile implements ISFile {

    private AVFile file;

    @Override
    public String getUrl() {
        return file.getUrl();
    }

    @Override
    public void save(final ISucceedCallback callback, final IProgressCallback progressCallback) {
        // Uploads in the background; success reports the file's URL, failure the error message,
        // and each progress update passes the percentage straight through.
        file.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.onSucceed(file.getUrl());

                } else {
                    callback.onFail(e.getMessage());
                }
            }
        }, new ProgressCallback() {
            @Override
            public void done(Integer percentDone) {
                progressCallback.onProgress(percentDone);
            }
        });
    }

    @Override
    public void setup(String name, byte[] bytes) {
        file = new AVFile(name, bytes);
    }
}
