// Stand-in for the in-app billing helper: a purchase, read from the store's purchase data JSON.
package com.alnelor.gamecenter.thirdparty.google.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String json;
    private final String orderId;
    private final String sku;
    private final String developerPayload;
    final String token;

    /**
     * Takes no item type or signature, unlike the real Purchase, which keeps both.
     */
    Purchase(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        this.json = json;
        orderId = data.optString("orderId");
        sku = data.getString("productId");
        developerPayload = data.optString("developerPayload");
        token = data.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + json;
    }
}
