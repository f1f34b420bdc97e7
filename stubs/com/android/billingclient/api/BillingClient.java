// Stand-in for the Google Play Billing Library's client (com.android.billingclient:billing). There is
// no Play Store here: the client connects, its store lists no products, and every purchase flow ends
// without payment (ITEM_UNAVAILABLE). Listener calls arrive on the main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class BillingClient {

    /** Product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {}
    }

    /** Response codes. */
    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_UNAVAILABLE = 4;

        private BillingResponse() {}
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always answers OK here, and onBillingServiceDisconnected is never called; the library
     * reports failed setups and lost connections to this listener.
     */
    public void startConnection(final BillingClientStateListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
        main.removeCallbacksAndMessages(null);
    }

    /** The store lists no products, so a query of a connected client answers OK with none. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int code = ready ? BillingResponse.OK : BillingResponse.SERVICE_UNAVAILABLE;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(code, new ArrayList<SkuDetails>());
            }
        });
    }

    /**
     * No product of the store can be bought, so the flow ends at once without a purchase; the
     * code is returned and also reported to the purchases listener.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int code = ready ? BillingResponse.ITEM_UNAVAILABLE : BillingResponse.SERVICE_UNAVAILABLE;
        main.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(code, null);
            }
        });
        return code;
    }
}
