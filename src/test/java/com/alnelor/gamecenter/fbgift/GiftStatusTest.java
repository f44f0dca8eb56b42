/*
 * Checks that when the server's game config turns the gift switch off, the Facebook extend method
 * only shows a toast: no screen opens and no like request reaches the stub server. The config is
 * set on the stub and reloaded through SDKConfig. The test then waits until the reloaded value
 * reads 0 before calling, because the reload may not be finished when init returns.
 */
package com.alnelor.gamecenter.fbgift;

import static com.alnelor.testsupport.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.gamecenter.bean.SDKConfig;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 18's switch: fb_activity_status 0 in the game config keeps the gift center closed. */
@RunWith(GameRunner.class)
public class GiftStatusTest {
    @Test
    public void statusZeroShowsUpcoming() {
        GameHost.GameActivity game = GameHost.startAndInit(new GameHost.Results());
        StubServer.setGameConfig("{\"fb_activity_status\":0}");
        SDKConfig.getInstance().init(); // the config as the server now gives it
        waitFor(() -> SDKConfig.getInstance().getConfig().getData().getFb_activity_status() == 0);
        // Cleared so the toast asserted below can only come from the Facebook call and not from
        // init.
        ShadowToast.reset();
        ChannelPlatform.getInstance().callExtendMethod(game, "Facebook", "");
        assertEquals("Coming soon.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(StubServer.requests("game/like").isEmpty());
    }
}
