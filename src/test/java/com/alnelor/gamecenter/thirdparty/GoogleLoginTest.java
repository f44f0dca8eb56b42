/*
 * Logs in through the Google button on the home screen, then answers the Google sign-in screen
 * with an id, display name and email. It checks the login result, the third-account request and
 * the account type 3. It then calls onStart to show that the last signed-in Google account
 * triggers a second third-account request with the same id. Logout must clear the last signed-in
 * account, and a later login opens the account menu with the Google name.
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
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;
import java.util.Map;

/** Job 11: Google login from the home screen; onStart reads the last account; logout signs it out. */
@RunWith(GameRunner.class)
public class GoogleLoginTest {

    @Test
    public void googleLoginFromHome() {
        GameHost.Results results = new GameHost.Results();
        GameHost.GameActivity game = GameHost.startAndInit(results);
        ChannelPlatform.getInstance().login(game, results);
        Activity home = nextScreen(game);
        // Starts Google's sign-in screen for a result, and the test replays that screen's answer
        // below.
        home.findViewById(ResUtil.getId(home, "hrg_home_img_google")).performClick();
        IntentForResult screen = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, screen.intent.getAction());
        shadowOf(home).receiveResult(screen.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g-1").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Gus")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "gus@example.com"));
        // Key 2 holds login results; the wait ends once the server call has finished and the
        // result is reported.
        waitFor(() -> results.last(2) != null);

        assertTrue(results.last(2).contains("\"resultCode\":2000"));
        List<Map<String, String>> sent = StubServer.requests("user/thirdAccount");
        // The fields are, in order, the Google id, the name Google, the display name and the
        // email.
        assertEquals("g-1|Google|Gus|gus@example.com", sent.get(0).get("third_id") + "|"
                + sent.get(0).get("third_name") + "|" + sent.get(0).get("third_username") + "|"
                + sent.get(0).get("third_email"));
        // Type 3 marks a Google account, where the Facebook test expects 2.
        assertEquals(3, AccountUtil.getInstance().getCurrentUser().getAccountType());

        // The game's onStart reads the last signed-in account, which logs it in again.
        ChannelPlatform.getInstance().onStart(game);
        // A second third-account request is what shows that onStart logged the account in again.
        waitFor(() -> StubServer.requests("user/thirdAccount").size() == 2);
        assertEquals("g-1", StubServer.requests("user/thirdAccount").get(1).get("third_id"));

        ChannelPlatform.getInstance().logout(game, results);
        // After logout no account remains, so a later onStart would have nothing to read back.
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
        ChannelPlatform.getInstance().login(game, results);
        // Login after logout opens the account menu, whose line reads "Google ID:" plus the
        // display name.
        Activity menu = nextScreen(game);
        TextView account = menu.findViewById(ResUtil.getId(menu, "hrg_accountmenu_txt_account"));
        assertEquals("Google ID:Gus", account.getText().toString());
    }
}
