// Stand-in for the Google Play Billing Library (com.android.billingclient:billing): purchase results.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when the flow ended without one. */
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
