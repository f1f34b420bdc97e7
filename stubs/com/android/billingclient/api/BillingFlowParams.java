// Stand-in for the Google Play Billing Library (com.android.billingclient:billing): what a purchase flow buys.
package com.android.billingclient.api;

/**
 * No getters here; the library has getSku and getSkuType.
 */
public class BillingFlowParams {
    private String sku;
    private String type;
    private String accountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        /** An id of the buyer's account in the app, kept with the purchase. */
        public Builder setAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
