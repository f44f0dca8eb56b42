/*
 * Runs one in-app purchase as a chain of asynchronous IabHelper callbacks. pay stores the order
 * and starts helper setup. When setup succeeds, a receiver for purchase-update broadcasts is
 * registered and the inventory is queried. If an unconsumed purchase of the ordered product
 * exists, it is consumed first and the consume callback then launches the purchase flow; otherwise
 * the flow is launched directly. The purchase callback validates the result, consumes the new
 * purchase, records the store order id and reports through EventDispatcher. The host must forward
 * onActivityResult so the flow can finish, and call onDestroy to unregister the receiver and
 * dispose of the helper.
 */
package com.alnelor.gamecenter.thirdparty.google;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.alnelor.gamecenter.bean.OrderInfo;
import com.alnelor.gamecenter.behavior.EventDispatcher;
import com.alnelor.gamecenter.behavior.PurchaseBehavior;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.thirdparty.google.util.IabBroadcastReceiver;
import com.alnelor.gamecenter.thirdparty.google.util.IabHelper;
import com.alnelor.gamecenter.thirdparty.google.util.IabResult;
import com.alnelor.gamecenter.thirdparty.google.util.Inventory;
import com.alnelor.gamecenter.thirdparty.google.util.Purchase;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ManifestUtil;
import com.alnelor.gamecenter.utils.SnackbarUtil;
import com.alnelor.gamecenter.utils.StringUtil;

public class GooglePay
{
    private static final String TAG = "GooglePay";

    /**
     * Not assigned in this class, but both are read when a purchase completes: if either is empty
     * at that point, the purchase is reported as FAIL even though the store succeeded.
     */
    public static String mPurchaseData = "";
    public static String mDataSignature = "";

    private Activity mActivity;
    private IabHelper mHelper;
    private IabBroadcastReceiver mBroadcastReceiver;
    private OrderInfo mOrderInfo;
    /**
     * Set once a purchase succeeds. It stops the consume callback from launching a second purchase
     * flow after consuming the item just bought, while a consume of a leftover purchase still
     * leads into the flow.
     */
    private boolean purchaseFinished = false;

    public GooglePay(Activity activity)
    {
        mActivity = activity;
    }

    public void pay(OrderInfo orderInfo)
    {
        mOrderInfo = orderInfo;

        // Each call builds a fresh IabHelper and runs setup again, so the whole query, consume and
        // purchase chain restarts for the new order.
        createIabHelper();
    }

    private void createIabHelper()
    {
        // With no activity, nothing is dispatched to EventDispatcher, so the caller receives no
        // pay result.
        if (mActivity == null)
        {
            Logger.error(TAG, "Purchase fail, context is null.");
            return;
        }

        mHelper = new IabHelper(mActivity, null);

        mHelper.enableDebugLogging(ManifestUtil.ENABLE_DEBUG, "AlneLorSDK, GooglePay, IABHelper");

        // Setup finishes asynchronously, and everything after it happens inside this listener.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished(IabResult result)
            {
                Logger.debug(TAG, "onIabSetupFinished, result = " + result);

                // A setup failure only logs and shows a message; no payResult is sent.
                if (result.isFailure())
                {
                    Logger.error(TAG, "Setup failed.");
                    SnackbarUtil.show(mActivity, "Error checking for billing v3 support.");
                }
                else if (mHelper == null)
                {
                    Logger.error(TAG, "IAB helper is null.");
                }
                else
                {
                    Logger.info(TAG, "IAB helper setup success.");

                    // Each broadcast makes the listener query the inventory again, which reruns
                    // the consume-or-purchase decision below.
                    mBroadcastReceiver = new IabBroadcastReceiver(iabBroadcastListener);

                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

                    mActivity.registerReceiver(mBroadcastReceiver, broadcastFilter);

                    try
                    {
                        // The query result arrives in queryInventoryFinishedListener, which
                        // continues the chain.
                        mHelper.queryInventoryAsync(queryInventoryFinishedListener);
                    }
                    catch (IabHelper.IabAsyncInProgressException e)
                    {
                        Logger.error(TAG, "Error querying inventory. Another async operation in progress.");
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Referenced from the setup callback, so it must be initialised before setup finishes; as a
     * field initializer it is ready once the constructor returns.
     */
    IabBroadcastReceiver.IabBroadcastListener iabBroadcastListener = new IabBroadcastReceiver.IabBroadcastListener()
    {
        public void receivedBroadcast()
        {
            Logger.debug(TAG, "Received broadcast notification. Querying inventory.");

            try
            {
                mHelper.queryInventoryAsync(queryInventoryFinishedListener);
            }
            catch (IabHelper.IabAsyncInProgressException e)
            {
                Logger.error(TAG, "Error querying inventory. Another async operation in progress.");
                e.printStackTrace();
            }
        }
    };

    /**
     * Decides the next step from the inventory: consume a leftover purchase of the ordered
     * product, or start a new purchase.
     */
    private IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener()
    {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            Logger.debug(TAG, "onQueryInventoryFinished, result = " + result);

            if (mHelper == null)
            {
                Logger.error(TAG, "IAB helper is null.");
                return;
            }

            if (result.isFailure())
            {
                Logger.error(TAG, "Failed to query inventory: " + result);
                return;
            } else {
                Logger.debug(TAG, "Query inventory was successful.");
            }

            // Looks up only the ordered product id, so owned purchases of other products never
            // block this order.
            Purchase purchase = inventory.getPurchase(mOrderInfo.getProductId());

            // verifyDeveloperPayload returns true for every purchase, so this branch depends only
            // on whether a purchase was found.
            if (purchase != null && verifyDeveloperPayload(purchase))
            {
                Logger.debug(TAG, "Exist product that not consume, begin consume.");

                try
                {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
                catch (IabHelper.IabAsyncInProgressException e)
                {
                    Logger.error(TAG, "Error consume. Another async operation in progress.");
                    e.printStackTrace();
                }
            }
            else
            {
                Logger.debug(TAG, "No product need to consume.");

                try
                {
                    // The order's cp order id is passed as the flow's extra data, and the result
                    // comes back through onActivityResult and then mPurchaseFinishedListener.
                    mHelper.launchPurchaseFlow(
                            mActivity,
                            mOrderInfo.getProductId(),
                            10001,
                            mPurchaseFinishedListener,
                            mOrderInfo.getCpOrderId());
                }
                catch (IabHelper.IabAsyncInProgressException e)
                {
                    Logger.error(TAG, "Error launching purchase flow. Another async operation in progress.");
                    e.printStackTrace();
                }
            }
        }
    };

    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {
            Logger.debug(TAG, "onConsumeFinished, result = " + result
                    + ", purchase = " + (purchase == null ? "" : purchase.toString()));

            // A failed consume is only logged; the code below still runs and can launch the
            // purchase flow.
            if (result.isFailure())
            {
                Logger.error(TAG, "Product consume failed.");
            }

            if (mHelper == null)
            {
                Logger.error(TAG, "Error purchasing. IABHelper is null.");
            }
            else
            {
                Logger.debug(TAG, "Product consume success");

                // Example: leftover purchase found, consumed, purchaseFinished is still false, so
                // the flow launches. After a new purchase, purchaseFinished is true, so consuming
                // it ends here.
                if (!purchaseFinished)
                {
                    try
                    {
                        mHelper.launchPurchaseFlow(
                                mActivity,
                                mOrderInfo.getProductId(),
                                10001,
                                mPurchaseFinishedListener,
                                mOrderInfo.getCpOrderId());
                    }
                    catch (IabHelper.IabAsyncInProgressException e)
                    {
                        Logger.error(TAG, "launch purchaseflow exception");
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Logger.debug(TAG, "onIabPurchaseFinished, result = " + result
                    + ", purchase = " + (purchase == null ? "" : purchase.toString()));

            // Every failure branch below sends FAIL and returns before purchaseFinished is set.
            if (mHelper == null)
            {
                Logger.error(TAG, "Error purchasing. IAB helper is null.");
                EventDispatcher.getInstance().payResult(ErrorCode.FAIL);
                return;
            }

            if (result.isFailure())
            {
                Logger.error(TAG, "Error purchasing.");
                EventDispatcher.getInstance().payResult(ErrorCode.FAIL);
                return;
            }
            else if (!verifyDeveloperPayload(purchase))
            {
                Logger.error(TAG, "Error purchasing. Authenticity verification failed.");
                EventDispatcher.getInstance().payResult(ErrorCode.FAIL);
                return;
            }
            else if (StringUtil.isEmpty(mPurchaseData) || StringUtil.isEmpty(mDataSignature))
            {
                Logger.error(TAG, "Error purchasing. data or signature is null.");
                EventDispatcher.getInstance().payResult(ErrorCode.FAIL);
                return;
            }

            Logger.info(TAG, "Purchase successful.");

            // Set before consumeAsync so that the consume callback for this purchase does not
            // relaunch the flow.
            purchaseFinished = true;

            // Only a purchase of the ordered product is consumed. A different sku skips
            // consumption but is still reported as a success below.
            if (purchase.getSku().equals(mOrderInfo.getProductId()))
            {
                Logger.debug(TAG, "Purchase successful, begin consume.");

                try
                {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
                catch (IabHelper.IabAsyncInProgressException e)
                {
                    Logger.error(TAG, "Error consume. Another async operation in progress.");
                    e.printStackTrace();
                    // If consuming cannot start, nothing is reported: purchaseFinish and payResult
                    // are both skipped.
                    return;
                }
            }

            // This runs right after consumeAsync starts, so success is reported without waiting
            // for the consume to finish.
            mOrderInfo.setThirdOrderId(purchase.getOrderId());

            purchaseFinish();
        }
    };

    /**
     * The payload is only logged, and the method returns true for every purchase.
     */
    private boolean verifyDeveloperPayload(Purchase purchase)
    {
        String payload = purchase.getDeveloperPayload();
        Logger.debug(TAG, "Verify developer payload, payload = " + (payload == null ? "" : payload));

        return true;
    }

    /**
     * Shows a message, tracks the purchase, sends the order with the stored purchase data and
     * signature, then dispatches SUCCESS to listeners.
     */
    private void purchaseFinish()
    {
        SnackbarUtil.show(mActivity, "hrg_toast_pay_success");
        PurchaseBehavior.trackEvent(mOrderInfo);
        PurchaseBehavior.reportPayResult(mOrderInfo, mPurchaseData, mDataSignature, 4);
        EventDispatcher.getInstance().payResult(ErrorCode.SUCCESS);
    }

    /**
     * Returns false when the helper is gone; otherwise returns whatever IabHelper reports about
     * handling this activity result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        boolean result;

        Logger.info(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);

        if (mHelper == null)
        {
            Logger.error(TAG, "Error purchasing. IAB helper is null.");
            result = false;
        }
        else
        {
            result = mHelper.handleActivityResult(requestCode, resultCode, data);
            Logger.debug(TAG, "onActivityResult, result = " + result);
        }

        return result;
    }

    public void onDestroy()
    {
        Logger.debug(TAG, "Destroy IABHelper.");

        // The receiver exists only if setup succeeded, and in that case mActivity was non-null
        // when it was registered.
        if (mBroadcastReceiver != null)
        {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }

        if (mHelper != null)
        {
            mHelper.disposeWhenFinished();
            // Clearing the helper makes any later callback take its "helper is null" branch
            // instead of calling into a disposed helper.
            mHelper = null;
        }
    }
}
