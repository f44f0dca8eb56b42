// Stand-in for the in-app billing helper: the purchases owned and not yet consumed.
package com.alnelor.gamecenter.thirdparty.google.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = new HashMap<>(purchases);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
