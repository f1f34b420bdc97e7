// Stand-in for LeanCloud's AVFile: saves the bytes as a file under filesDir/avoscloud/files on the
// device instead of uploading them; its url is then that file's file:// URI.
package com.avos.avoscloud;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AVFile {

    private static final int CHUNK = 64 * 1024;

    private final String name;
    private final byte[] data;
    private String url;

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    /** null until the file is saved. */
    public String getUrl() {
        return url;
    }

    /** Writes on a background thread; progress (0..100) and the result reach the main thread. */
    public void saveInBackground(final SaveCallback saveCallback, final ProgressCallback progressCallback) {
        LocalStore.inBackground(() -> {
            AVException error = null;
            try {
                File dir = new File(LocalStore.dir(), "files/" + LocalStore.newId());
                dir.mkdirs();
                File file = new File(dir, name);
                try (OutputStream out = new FileOutputStream(file)) {
                    int written = 0;
                    do {
                        int n = Math.min(CHUNK, data.length - written);
                        out.write(data, written, n);
                        written += n;
                        final int percent = data.length == 0 ? 100 : (int) (100L * written / data.length);
                        LocalStore.onMainThread(() -> progressCallback.done(percent));
                    } while (written < data.length);
                }
                url = Uri.fromFile(file).toString();
            } catch (Exception e) {
                error = LocalStore.error(e);
            }
            final AVException result = error;
            LocalStore.onMainThread(() -> saveCallback.done(result));
        });
    }
}
