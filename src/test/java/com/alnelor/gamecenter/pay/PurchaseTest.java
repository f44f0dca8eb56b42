/*
 * Runs a Google Play purchase through ChannelPlatform with the seeded config, and holds helpers
 * shared with the other pay tests. A cancelled store result reports code 3002. A paid one reports
 * 3000, shows a toast, sends order/reportAndroid to the stub server and logs purchase events to
 * AppsFlyer and Facebook. The helpers are used in a fixed order: loggedInGame inits and logs in,
 * buy builds the purchase intent, store waits for the billing screen, and paid plays the store's
 * success answer back into the game activity.
 */
package com.alnelor.gamecenter.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.channelsdk.Constants;
import com.alnelor.gamecenter.thirdparty.google.util.IabHelper;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameHost.Results;
import com.alnelor.testsupport.GameRunner;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 14 with the seeded config (one pay channel, Google Play): straight to the store. */
@RunWith(GameRunner.class)
public class PurchaseTest {

    @Test
    public void googlePlayPurchase() {
        Results r = new Results();
        Activity game = loggedInGame(r);
        ChannelPlatform.getInstance().purchase(game, buy("o1", "5002"), r);
        IntentForResult store = store(game);
        // The store screen is started with this request code, and receiveResult below returns the
        // result under the same code.
        assertEquals(10001, store.requestCode);
        assertEquals("pp2sm.tw.gp.300diamond", store.intent.getStringExtra(IabHelper.EXTRA_SKU));
        // A cancel answers the store screen, and the SDK reports it as 3002 for order o1.
        shadowOf(game).receiveResult(store.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("{\"resultCode\":3002,\"orderId\":\"o1\",\"playerId\":\"r1\",\"channelPrice\":0.0}", r.last(3));

        ChannelPlatform.getInstance().purchase(game, buy("o2", "5002"), r);
        paid(game, store(game), "o2");
        assertEquals("{\"resultCode\":3000,\"orderId\":\"o2\",\"playerId\":\"r1\",\"channelPrice\":0.0}", r.last(3));
        assertEquals("Payment successful.", ShadowToast.getTextOfLatestToast());
        // The report and the Facebook event are sent some time after the result, so both are
        // awaited before either is read.
        GameHost.waitFor(() -> StubServer.requests("order/reportAndroid").size() == 1
                && AppEventsLogger.LOGGED.stream().anyMatch(e -> e.startsWith("purchase ")));
        Map<String, String> report = StubServer.requests("order/reportAndroid").get(0);
        // third_order_id is the store's orderId, which paid builds as "GPA." plus the order
        // serial. pay_type is 4, and the role and server come from logIn.
        assertEquals("o2 pp2sm.tw.gp.300diamond GPA.o2 4 r1 s1 S One", report.get("order_id") + " "
                + report.get("goods_id") + " " + report.get("third_order_id") + " " + report.get("pay_type") + " "
                + report.get("role_id") + " " + report.get("server_id") + " " + report.get("server_name"));
        String af = AppsFlyerLib.EVENTS.get(AppsFlyerLib.EVENTS.size() - 1);
        // Revenue 4.99 USD for goods 5002 matches the Facebook event checked next, and the content
        // id is the order serial.
        assertTrue(af, af.startsWith("af_purchase") && af.contains("af_revenue=4.99") && af.contains("af_currency=USD")
                && af.contains("af_content_id=o2"));
        String fb = AppEventsLogger.LOGGED.get(AppEventsLogger.LOGGED.size() - 1);
        assertEquals("purchase 4.99 USD", fb);
    }

    /** The game's activity, inited, with a guest logged in by Quick start and a player submitted. */
    static Activity loggedInGame(Results r) {
        Activity game = GameHost.startAndInit(r);
        logIn(game, r);
        return game;
    }

    static void logIn(Activity game, Results r) {
        GameHost.loginAsGuest(game, r);
        // Results key 2 holds login results, and 2000 marks success.
        assertTrue(r.last(2).contains("2000"));
        // Submits role r1 on server s1 named "S One" with game event 1. Later pay requests and
        // results carry these role and server values.
        ChannelPlatform.getInstance().submitExtendData(game, new Intent().putExtra(Constants.HEADER_PLAYERID, "r1")
                .putExtra(Constants.HEADER_SERVERID, "s1").putExtra(Constants.HEADER_SERVERNAME, "S One")
                .putExtra(Constants.HEADER_GAMEEVENT, 1), r);
    }

    static Intent buy(String order, String goods) {
        // Both extras are needed: PurchaseRulesTest shows that a missing serial or an unmapped
        // goods id starts nothing.
        return new Intent().putExtra(Constants.HEADER_ORDERSERIAL, order).putExtra(Constants.HEADER_GOODSID, goods);
    }

    /** The store's purchase screen, once the billing setup and inventory query have run (SDK screens skipped). */
    static IntentForResult store(Activity game) {
        // A one-element array lets the lambda keep the matching intent so it can be returned.
        IntentForResult[] got = new IntentForResult[1];
        // Each poll pops the next started activity and drops any that is not the billing purchase
        // action, until the store's purchase screen appears.
        GameHost.waitFor(() -> (got[0] = shadowOf(game).getNextStartedActivityForResult()) != null
                && IabHelper.ACTION_PURCHASE.equals(got[0].intent.getAction()));
        return got[0];
    }

    /** The store answers with a paid purchase of the product it was asked for. */
    static void paid(Activity game, IntentForResult store, String order) {
        // The purchase data echoes the requested SKU. It uses "GPA." plus the order as the store
        // order id and the order itself as developer payload; for example, order o2 gives GPA.o2
        // and token t-o2.
        String data = "{\"productId\":\"" + store.intent.getStringExtra(IabHelper.EXTRA_SKU) + "\",\"orderId\":\"GPA."
                + order + "\",\"developerPayload\":\"" + order + "\",\"purchaseToken\":\"t-" + order + "\"}";
        // RESPONSE_CODE 0 is the billing success code, and it is sent with the data and the
        // signature "sig-" plus the order.
        shadowOf(game).receiveResult(store.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "sig-" + order));
    }
}
