// Stand-in for the Google Play Billing Library (com.android.billingclient:billing): a product as the
// store lists it, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** The formatted price, with its currency. */
    public String getPrice() {
        return json.optString("price");
    }
}
