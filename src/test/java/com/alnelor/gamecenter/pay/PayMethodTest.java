/*
 * Checks the pay-method picker that appears when third-party pay is on. The stub config offers
 * channels 3, 7 and 8, and the picker's grid shows only 3 and 8. Picking Google Play closes the
 * picker and runs the store purchase from PurchaseTest. Picking web pay opens a screen whose
 * WebView loads a signed address; its close button makes the SDK query order/info and report that
 * order's status through the Results callback. The helpers reuse PurchaseTest's logged-in game and
 * its buy, store and paid.
 */
package com.alnelor.gamecenter.pay;

import static com.alnelor.gamecenter.pay.PurchaseTest.buy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.gamecenter.bean.GameConfig;
import com.alnelor.gamecenter.ui.HRGPayMethodActivity;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameHost.Results;
import com.alnelor.testsupport.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowInstrumentation;

/** Job 15: third-party pay on with several channels: the picker, Google Play from it, web pay and its Close. */
@RunWith(GameRunner.class)
public class PayMethodTest {

    @Test
    public void pickerAndWebPay() {
        StubServer.setGameConfig("{\"thirdparty_pay_status\":1,\"thirdparty_pay_channel\":[{\"id\":3},{\"id\":7},{\"id\":8}]}");
        Results r = new Results();
        Activity game = PurchaseTest.loggedInGame(r);

        HRGPayMethodActivity picker = picker(game, r, "w1");
        GridView grid = picker.findViewById(ResUtil.getId(picker, "gv_pay_content"));
        assertEquals(2, grid.getAdapter().getCount()); // channel 7 left out
        assertEquals(3, ((GameConfig.Item) grid.getAdapter().getItem(0)).getId());
        assertEquals(8, ((GameConfig.Item) grid.getAdapter().getItem(1)).getId());
        // Position 1 holds channel 8, as asserted just above.
        grid.performItemClick(null, 1, 1); // Google Play: job 14's store flow
        assertTrue(picker.isFinishing());
        // Runs the main-thread tasks queued by the click before the picker is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(picker); // as Android ends a finished screen
        PurchaseTest.paid(game, PurchaseTest.store(game), "w1");
        // Results key 3 holds the latest pay result; 3000 is the paid code, as in the JSON
        // expected below.
        assertTrue(r.last(3), r.last(3).contains("3000"));

        // The same Close action yields 3000 or 3002 depending only on what order/info returns for
        // the order.
        assertEquals("{\"resultCode\":3000,\"orderId\":\"w1\",\"playerId\":\"r1\",\"channelPrice\":0.0}",
                webPayClosed(game, r, "w1")); // order/info: paid (0)
        assertEquals("{\"resultCode\":3002,\"orderId\":\"w2\",\"playerId\":\"r1\",\"channelPrice\":0.0}",
                webPayClosed(game, r, "w2")); // order/info: not paid (1)
    }

    /**
     * Starts a purchase of goods 5001 for the order and returns the screen this opens. With
     * third-party pay on, that screen is the picker rather than the store.
     */
    private static HRGPayMethodActivity picker(Activity game, Results r, String order) {
        ChannelPlatform.getInstance().purchase(game, buy(order, "5001"), r);
        return GameHost.nextScreen(game);
    }

    /** Web pay (channel 3) for the order: the signed H5 address is loaded; Close reports the order's status. */
    private static String webPayClosed(Activity game, Results r, String order) {
        HRGPayMethodActivity picker = picker(game, r, order);
        ((GridView) picker.findViewById(ResUtil.getId(picker, "gv_pay_content"))).performItemClick(null, 0, 0);
        Activity web = GameHost.nextScreen(picker);
        String uid = AccountUtil.getInstance().getCurrentUser().getUid();
        String sku = "pp2sm.tw.gp.60diamond";
        // The address carries the role and server submitted at login and the store SKU for goods
        // 5001. The sign is the MD5 of the same values joined by pipes, in this order, followed by
        // the key. The server name is raw ("S One") inside the signature but form-encoded
        // ("S+One") in the query.
        assertEquals("https://game-sdk.example/sdk?uid=" + uid + "&game_id=1001&app_id=2001&server_id=s1&server_name=S+One"
                + "&role_id=r1&goods_id=" + sku + "&order_id=" + order + "&pay_channel=3&sign="
                + MD5Util.encode(uid + "|1001|2001|s1|S One|r1|" + sku + "|" + order + "|3|demo-secret-key"),
                shadowOf((WebView) web.findViewById(ResUtil.getId(web, "wv_payweb_content"))).getLastLoadedUrl());
        // Cleared so the wait below sees only the result produced by Close.
        r.got.clear();
        web.findViewById(ResUtil.getId(web, "iv_payweb_close")).performClick();
        GameHost.waitFor(() -> r.last(3) != null);
        // The last order/info request must name this order, which shows that Close queried the
        // server for it.
        assertEquals(order, StubServer.requests("order/info").get(StubServer.requests("order/info").size() - 1)
                .get("order_id"));
        return r.last(3);
    }
}
