// Stand-in for the in-app billing helper and the store behind it. The store is unpaid:
// launchPurchaseFlow opens the store's purchase screen for result, and only a result carrying a
// purchase (RESPONSE_CODE 0, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE), which test code supplies,
// succeeds. A purchase stays owned until consumed. Async listeners run on the main looper.
package com.alnelor.gamecenter.thirdparty.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alnelor.gamecenter.thirdparty.google.GooglePay;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    /** Request extras: the product and the developer payload. */
    public static final String EXTRA_SKU = "ITEM_ID";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
    /** Result extras of a purchase. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /** The store's record: purchases owned and not consumed, by product. */
    private static final Map<String, Purchase> OWNED = new HashMap<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabAsyncInProgressException extends Exception {
        IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private String tag = "IabHelper";
    private String asyncOperation;
    private boolean disposed;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    /** The stand-in store signs nothing, so the key is not used. */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable, String tag) {
        debug = enable;
        this.tag = tag;
    }

    /**
     * Always reports success, unlike the real helper, which binds to the billing service and
     * reports failure when billing is unavailable.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        start("queryInventory");
        post(() -> {
            asyncOperation = null;
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."),
                    new Inventory(OWNED));
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        start("consume");
        post(() -> {
            asyncOperation = null;
            Purchase owned = OWNED.get(purchase.getSku());
            IabResult result;
            if (owned != null && owned.token.equals(purchase.token)) {
                OWNED.remove(purchase.getSku());
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku());
            } else {
                result = new IabResult(8, "Item not owned: " + purchase.getSku());
            }
            listener.onConsumeFinished(purchase, result);
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        start("launchPurchaseFlow");
        this.requestCode = requestCode;
        purchaseListener = listener;
        // Starts an activity for this intent, whereas the real helper gets a buy intent from the
        // billing service and uses startIntentSenderForResult.
        Intent intent = new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku).putExtra(EXTRA_DEVELOPER_PAYLOAD, extraData);
        log("Purchase screen for " + sku);
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        asyncOperation = null;
        int response = data == null ? -1 : data.getIntExtra(RESPONSE_CODE, -1);
        String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data == null ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        log("Purchase result " + resultCode + ", response " + response + ", data " + purchaseData);
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(-1005, "User cancelled."), null);
        } else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK
                || purchaseData == null || signature == null) {
            listener.onIabPurchaseFinished(new IabResult(response == 0 ? -1008 : response, "No purchase made."), null);
        } else {
            Purchase purchase;
            try {
                purchase = new Purchase(purchaseData);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(-1002, "Bad purchase data."), null);
                return true;
            }
            // The signature is never checked against the public key, unlike the real helper, which
            // verifies it and fails the purchase if it doesn't match.
            OWNED.put(purchase.getSku(), purchase);
            GooglePay.mPurchaseData = purchaseData;
            GooglePay.mDataSignature = signature;
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchased."), purchase);
        }
        return true;
    }

    /**
     * Only drops pending callbacks; the real helper also unbinds from the billing service.
     */
    public void disposeWhenFinished() {
        disposed = true;
        purchaseListener = null;
    }

    private void start(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start " + operation + ": " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
    }

    private void post(final Runnable callback) {
        handler.post(() -> {
            if (!disposed) {
                callback.run();
            }
        });
    }

    private void log(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
