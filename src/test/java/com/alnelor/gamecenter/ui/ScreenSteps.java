package com.alnelor.gamecenter.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.gamecenter.bean.HRGUser;
import com.alnelor.gamecenter.bean.SDKConfig;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameRunner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * What the account screen tests share: each test starts as a fresh game process would (server
 * back to its seed, SDK not yet initialised), and the player's steps on the SDK's screens.
 */
@RunWith(GameRunner.class)
public abstract class ScreenSteps {
    static final String PLAYER = "player@example.com";
    static final String PLAYER_PWD = "2c39c91b5356cdab837835739ce9edb5"; // md5 of "player123", as stored

    final GameHost.Results results = new GameHost.Results();
    Activity game;

    @Before
    public void freshProcess() {
        StubServer.reset();
        SDKConfig.getInstance().setInited(false);
        SDKConfig.getInstance().setLogined(false);
        game = GameHost.startAndInit(results);
    }

    /** The game asks for a login; returns the screen the SDK opens. */
    <T extends Activity> T login() {
        ChannelPlatform.getInstance().login(game, results);
        return GameHost.nextScreen(game);
    }

    static void type(Activity screen, String id, String text) {
        ((TextView) screen.findViewById(ResUtil.getId(screen, id))).setText(text);
    }

    static void tap(Activity screen, String id) {
        screen.findViewById(ResUtil.getId(screen, id)).performClick();
    }

    static android.view.View view(Activity screen, String id) {
        return screen.findViewById(ResUtil.getId(screen, id));
    }

    static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(ResUtil.getId(screen, id))).getText().toString();
    }

    /** Taps and waits for the message the screen shows; returns it. */
    static String tapForMessage(Activity screen, String id) {
        ShadowToast.reset();
        tap(screen, id);
        GameHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(Activity screen, String name) {
        return ResUtil.getString(screen, name);
    }

    /** Taps and waits until the screen closes (logged in). */
    static void tapUntilClosed(Activity screen, String id) {
        tap(screen, id);
        GameHost.waitFor(screen::isFinishing);
    }

    static List<Map<String, String>> sent(String path) {
        return StubServer.requests(path);
    }

    /** The parameters of the last request to this path. */
    static Map<String, String> last(String path) {
        List<Map<String, String>> all = sent(path);
        return all.get(all.size() - 1);
    }

    static String md5(String s) {
        return MD5Util.encode(s);
    }

    /** An account as a past login saved it on this device. */
    static HRGUser saved(String uid, String email, String password, int bindEmail, int type) {
        HRGUser user = new HRGUser(uid, email, password, "", 1, bindEmail, type);
        AccountUtil.getInstance().switchAccount(user);
        return user;
    }

    /** The game's last login result: asserts success and returns the uid. */
    String loggedIn() {
        String json = results.last(2);
        assertTrue(json, json != null && json.contains("\"resultCode\":2000"));
        return json.replaceAll(".*\"userId\":\"([^\"]*)\".*", "$1");
    }
}
