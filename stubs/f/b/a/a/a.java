// Stand-in for Google Play's install-referrer library, under the obfuscated names the app calls:
// the client, made with a.c(context).a(). There is no Play Store install-referrer service here, so
// b() says the client can be used, d(listener) "connects" and answers on the main thread with
// response code 2 (the feature is not supported: no referrer is available), and a() - reading the
// referrer, which only a response code of 0 allows - fails.
package f.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a {

    /** Response code given to the listener: the install-referrer feature is not supported here. */
    private static final int FEATURE_NOT_SUPPORTED = 2;

    public static Builder c(Context context) {
        return new Builder();
    }

    public static class Builder {
        public a a() {
            return new a();
        }
    }

    public boolean b() {
        return true;
    }

    public void d(final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(FEATURE_NOT_SUPPORTED));
    }

    public d_2 a() {
        throw new IllegalStateException("no install referrer is available");
    }
}
