/*
 * Logs in through the Facebook button on the home screen that login opens, then answers
 * LoginManager's login screen with a user id, name and email. It checks the login result, the
 * third-account request sent to the stub server and the resulting account type 2. Logout must
 * clear Facebook's access token, and a later login opens the account menu showing the Facebook
 * name.
 */
package com.alnelor.gamecenter.thirdparty;

import static com.alnelor.testsupport.GameHost.nextScreen;
import static com.alnelor.testsupport.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameRunner;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Map;

/** Job 10: Facebook login from the home screen, shown in the account menu, signed out on logout. */
@RunWith(GameRunner.class)
public class FacebookLoginTest {

    @Test
    public void facebookLoginFromHome() {
        GameHost.Results results = new GameHost.Results();
        GameHost.GameActivity game = GameHost.startAndInit(results);
        ChannelPlatform.getInstance().login(game, results);
        Activity home = nextScreen(game);
        // The click must start Facebook's login screen for a result, and that result is replayed
        // below.
        home.findViewById(ResUtil.getId(home, "hrg_home_img_fb")).performClick();
        IntentForResult screen = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
        shadowOf(home).receiveResult(screen.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-1").putExtra(LoginManager.EXTRA_NAME, "Fay")
                .putExtra(LoginManager.EXTRA_EMAIL, "fay@example.com"));
        // Key 2 holds login results; the wait ends once the server call has finished and the
        // result is reported.
        waitFor(() -> results.last(2) != null);

        assertTrue(results.last(2).contains("\"resultCode\":2000"));
        Map<String, String> sent = StubServer.requests("user/thirdAccount").get(0);
        // The request carries the Facebook id, the name Facebook, the user's name and the email,
        // in that order.
        assertEquals("fb-1|Facebook|Fay|fay@example.com", sent.get("third_id") + "|" + sent.get("third_name")
                + "|" + sent.get("third_username") + "|" + sent.get("third_email"));
        assertEquals(2, AccountUtil.getInstance().getCurrentUser().getAccountType());

        ChannelPlatform.getInstance().logout(game, results);
        assertNull(AccessToken.getCurrentAccessToken());
        // After logout, login opens the account menu, whose account line reads "Facebook ID:" plus
        // the name.
        ChannelPlatform.getInstance().login(game, results);
        Activity menu = nextScreen(game);
        TextView account = menu.findViewById(ResUtil.getId(menu, "hrg_accountmenu_txt_account"));
        assertEquals("Facebook ID:Fay", account.getText().toString());
    }
}
