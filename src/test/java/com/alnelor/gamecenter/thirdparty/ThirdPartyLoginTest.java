package com.alnelor.gamecenter.thirdparty;

import static com.alnelor.testsupport.GameHost.nextScreen;
import static com.alnelor.testsupport.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameRunner;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** The branches third-party login rests on: cancel, missing id, name fallback, token still valid or expired. */
@RunWith(GameRunner.class)
public class ThirdPartyLoginTest {

    private final GameHost.Results results = new GameHost.Results();

    /** Clicks the view and returns the outside screen it opened, or null. */
    private static IntentForResult click(Activity screen, String view) {
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // forget the screens started before
        }
        screen.findViewById(ResUtil.getId(screen, view)).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private long logins() {
        return results.got.stream().filter(r -> r.startsWith("2 ")).count();
    }

    @Test
    public void failuresThenNameFallbackAndTokenReuse() {
        GameHost.GameActivity game = GameHost.startAndInit(results);
        ChannelPlatform.getInstance().login(game, results);
        Activity home = nextScreen(game);
        // A cancel, a login without a user id and a cancelled Google sign-in each fail with a message.
        shadowOf(home).receiveResult(click(home, "hrg_home_img_fb").intent, Activity.RESULT_CANCELED, null);
        shadowOf(home).receiveResult(click(home, "hrg_home_img_fb").intent, Activity.RESULT_OK, new Intent());
        shadowOf(home).receiveResult(click(home, "hrg_home_img_google").intent, Activity.RESULT_CANCELED, new Intent());
        waitFor(() -> true);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Login failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.requests("user/thirdAccount").size());

        // No name: the id stands for it.
        shadowOf(home).receiveResult(click(home, "hrg_home_img_fb").intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-9"));
        waitFor(() -> logins() == 1);
        assertEquals("fb-9", StubServer.requests("user/thirdAccount").get(0).get("third_username"));

        // A still valid token logs in from the menu without the login screen.
        ChannelPlatform.getInstance().logout(game, results);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-9", "Nine", null, new Date(System.currentTimeMillis() + 60000)));
        ChannelPlatform.getInstance().login(game, results);
        Activity menu = nextScreen(game);
        assertNull(click(menu, "hrg_accountmenu_btn_enter"));
        waitFor(() -> logins() == 2);
        assertEquals("Nine", StubServer.requests("user/thirdAccount").get(1).get("third_username"));

        // An expired one opens it again.
        ChannelPlatform.getInstance().logout(game, results);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-9", "Nine", null, new Date(0)));
        ChannelPlatform.getInstance().login(game, results);
        menu = nextScreen(game);
        IntentForResult screen = click(menu, "hrg_accountmenu_btn_enter");
        assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
        shadowOf(menu).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-9").putExtra(LoginManager.EXTRA_NAME, "Nina"));
        waitFor(() -> logins() == 3);
        assertEquals("Nina", StubServer.requests("user/thirdAccount").get(2).get("third_username"));
    }
}
