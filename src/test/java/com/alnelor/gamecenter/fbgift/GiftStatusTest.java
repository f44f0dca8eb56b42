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

/** Job 18's switch: only fb_activity_status 1 in the game config opens the gift center. */
@RunWith(GameRunner.class)
public class GiftStatusTest {
    @Test
    public void statusZeroOrOtherShowsUpcoming() {
        GameHost.GameActivity game = GameHost.startAndInit(new GameHost.Results());
        for (int status : new int[] {0, 2}) {
            StubServer.setGameConfig("{\"fb_activity_status\":" + status + "}");
            SDKConfig.getInstance().init(); // the config as the server now gives it
            waitFor(() -> SDKConfig.getInstance().getConfig().getData().getFb_activity_status() == status);
            ShadowToast.reset();
            ChannelPlatform.getInstance().callExtendMethod(game, "Facebook", "");
            assertEquals("Coming soon.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(game).getNextStartedActivity());
        }
        assertTrue(StubServer.requests("game/like").isEmpty());
    }
}
