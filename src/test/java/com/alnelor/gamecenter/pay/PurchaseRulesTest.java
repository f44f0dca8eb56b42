/*
 * Checks the cases in which ChannelPlatform.purchase must start nothing: before init, before
 * login, with a goods id outside the product map, and without an order serial. The config turns
 * third-party pay off while listing two channels, so a valid purchase still goes straight to the
 * store. The last call checks that goods 5008 reaches the store with its mapped SKU.
 */
package com.alnelor.gamecenter.pay;

import static com.alnelor.gamecenter.pay.PurchaseTest.buy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.gamecenter.thirdparty.google.util.IabHelper;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameHost.Results;
import com.alnelor.testsupport.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 14's rules, with third-party pay off (so several channels still mean the store directly). */
@RunWith(GameRunner.class)
public class PurchaseRulesTest {
    @Test
    public void purchaseRules() {
        StubServer.setGameConfig("{\"thirdparty_pay_status\":0,\"thirdparty_pay_channel\":[{\"id\":3},{\"id\":8}]}");
        Results r = new Results();
        // Built without startAndInit; onCreate alone leaves the SDK uninited for this activity.
        Activity early = Robolectric.buildActivity(GameHost.GameActivity.class).setup().get();
        ChannelPlatform.getInstance().onCreate(early);
        ChannelPlatform.getInstance().purchase(early, buy("n1", "5001"), r); // not inited
        assertNothingStarted(early, r);

        Activity game = GameHost.startAndInit(r);
        ChannelPlatform.getInstance().purchase(game, buy("n2", "5001"), r); // not logged in
        assertNothingStarted(game, r);
        PurchaseTest.logIn(game, r);

        ChannelPlatform.getInstance().purchase(game, buy("n3", "5009"), r); // not in the product map
        // A goods id missing from the map shows this toast but reports no pay result.
        assertEquals("Payment Exception", ShadowToast.getTextOfLatestToast());
        assertNothingStarted(game, r);
        ChannelPlatform.getInstance().purchase(game, new Intent().putExtra("GoodsId", "5001"), r); // no order serial
        assertNothingStarted(game, r);

        ChannelPlatform.getInstance().purchase(game, buy("m8", "5008"), r);
        // Goods 5008 maps to this SKU. Reaching the store shows that two listed channels do not
        // open the picker while third-party pay is off.
        assertEquals("pp2sm.tw.gp.nk", PurchaseTest.store(game).intent.getStringExtra(IabHelper.EXTRA_SKU));
    }

    private static void assertNothingStarted(Activity activity, Results r) {
        // Runs pending main-thread work first, so that any activity start or result posted by
        // purchase would be visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Key 3 holds pay results, so null means no purchase result was reported.
        assertNull(r.last(3));
    }
}
