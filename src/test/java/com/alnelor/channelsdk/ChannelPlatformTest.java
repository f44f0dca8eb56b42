/*
 * Runs the channel SDK against a stub server under Robolectric and checks the requests it sends.
 * sdkStartReportsTheFirstLaunchOnly checks what the application start reported. It then checks
 * that a second start with a new Android id reaches AppsFlyer but sends neither the install report
 * nor the device id request again. initPlayerInfoAndLogoutInOneGame takes one game through init,
 * guest login, player info, a purchase and logout. It checks the request fields and the view the
 * SDK adds to the activity's content.
 */
package com.alnelor.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import com.alnelor.gamecenter.HRGGameApplication;
import com.alnelor.gamecenter.bean.SDKConfig;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.gamecenter.utils.DeviceUtil;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameHost.GameActivity;
import com.alnelor.testsupport.GameRunner;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(GameRunner.class)
public class ChannelPlatformTest {

    /**
     * Fields of the most recent request sent to path; this throws when none was sent.
     */
    private static Map<String, String> last(String path) {
        List<Map<String, String>> sent = StubServer.requests(path);
        return sent.get(sent.size() - 1);
    }

    /**
     * Builds a submitExtendData intent from an event type, role id and server id, with the server
     * name "Server " + id.
     */
    private static Intent player(int gameEvent, String role, String server) {
        return new Intent().putExtra(Constants.HEADER_GAMEEVENT, gameEvent).putExtra(Constants.HEADER_PLAYERID, role)
                .putExtra(Constants.HEADER_SERVERID, server).putExtra(Constants.HEADER_SERVERNAME, "Server " + server);
    }

    @Test
    public void sdkStartReportsTheFirstLaunchOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // The application start has already run before the test, with the id "-1" logged since no
        // Android id was set yet.
        assertTrue(AppsFlyerLib.EVENTS.contains("start demo-af-key android id -1"));
        assertTrue(AppEventsLogger.LOGGED.contains("SDKLanch"));
        // Install reporting runs in the background, so the test waits for the launched flag before
        // counting requests.
        GameHost.waitFor(() -> DeviceUtil.isLaunched(app));
        assertEquals(DeviceUtil.getDeviceId(), last("game/install").get("device_id"));
        int installs = StubServer.requests("game/install").size();
        int deviceIds = StubServer.requests("getAndroidDeviceId").size();

        // A new Android id and a second initialize: the new id must reach AppsFlyer, while the
        // launched flag must stop a second install report.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        HRGGameApplication.initialize(app);
        long settled = System.currentTimeMillis() + 1000; // time for a report the later start must not send
        GameHost.waitFor(() -> System.currentTimeMillis() > settled);
        assertTrue(AppsFlyerLib.EVENTS.contains("start demo-af-key android id a1b2c3"));
        assertEquals(installs, StubServer.requests("game/install").size());
        assertEquals(deviceIds, StubServer.requests("getAndroidDeviceId").size());
    }

    /** Init, player info and logout in one method: the SDK inits once per JVM, and its statics outlive a test. */
    @Test
    public void initPlayerInfoAndLogoutInOneGame() {
        GameHost.Results results = new GameHost.Results();
        GameActivity game = GameHost.startAndInit(results);
        assertEquals("{\"resultCode\":1000}", results.last(1));
        assertEquals("2001", last("game/config").get("app_id"));
        assertEquals("support@game-sdk.example", SDKConfig.getInstance().getConfig().getData().getSupport_email());
        ChannelPlatform channel = ChannelPlatform.getInstance();

        GameHost.loginAsGuest(game, results);

        channel.submitExtendData(game, player(Constants.HEADER_PLAYERLOGIN, "r1", "s1"), results);
        // enterGame is sent in the background; the test waits for exactly one before reading it.
        GameHost.waitFor(() -> StubServer.requests("game/enterGame").size() == 1);
        Map<String, String> sent = last("game/enterGame");
        assertEquals(AccountUtil.getInstance().getCurrentUser().getUid(), sent.get("uid"));
        assertEquals("r1 s1 Server s1", sent.get("role_id") + " " + sent.get("server_id") + " " + sent.get("server_name"));

        // another event enters nothing, yet the next order carries its role and server
        channel.submitExtendData(game, player(Constants.HEADER_PLAYERLEVELUP, "r2", "s2"), results);
        // The order must carry the level-up's role r2 and server s2, so the last player info
        // submitted is what orders use.
        channel.purchase(game, new Intent().putExtra(Constants.HEADER_ORDERSERIAL, "o-2")
                .putExtra(Constants.HEADER_GOODSID, "5001"), results);
        GameHost.waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        // Stands in for the store's purchase screen: RESULT_OK with purchase data whose
        // developerPayload is the order serial o-2.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "signed")
                        .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"pp2sm.tw.gp.60diamond\",\"orderId\":\"GPA.2\","
                                + "\"developerPayload\":\"o-2\",\"purchaseToken\":\"t2\"}"));
        GameHost.waitFor(() -> !StubServer.requests("order/reportAndroid").isEmpty());
        Map<String, String> order = last("order/reportAndroid");
        assertEquals("r2 s2 Server s2", order.get("role_id") + " " + order.get("server_id") + " " + order.get("server_name"));
        // Still one enterGame, so the level-up event entered nothing.
        assertEquals(1, StubServer.requests("game/enterGame").size());

        ViewGroup content = game.findViewById(android.R.id.content);
        // One child in the content view before logout and none after, so logout removes it.
        assertEquals(1, content.getChildCount());
        channel.logout(game, results);
        assertEquals("{\"resultCode\":5000}", results.last(4));
        assertEquals(0, content.getChildCount());
        assertFalse(SDKConfig.getInstance().isLogined());
    }
}
