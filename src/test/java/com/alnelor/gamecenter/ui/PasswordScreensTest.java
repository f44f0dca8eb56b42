/*
 * Follows a player through binding an email to a guest account, changing a password and resetting
 * a forgotten one with the ScreenSteps helpers, then checks the game's login results and the
 * requests the stub server got. The forgot-password test drives the send button's countdown by
 * idling the main looper for set durations. The last test swaps BaseHttpHelper's static client for
 * one routed through a closed local port to see how a failed request is shown. It puts the
 * original client back in a finally block.
 */
package com.alnelor.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.gamecenter.http.BaseHttpHelper;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/** Jobs 7 to 9: bind an email to a guest, change password, forgot password. */
public class PasswordScreensTest extends ScreenSteps {

    @Test
    public void bindEmailToGuest() {
        // A quick start creates a guest; after logout the menu shows it as "Guest" followed by its
        // uid.
        tapUntilClosed(login(), "hrg_home_btn_quick_start");
        String guest = loggedIn();
        ChannelPlatform.getInstance().logout(game, results);
        HRGAccountMenuActivity menu = login();
        assertEquals("Guest" + guest, text(menu, "hrg_accountmenu_txt_account"));
        assertEquals(string(menu, "hrg_accountmenu_tips_no_bind"), text(menu, "hrg_accountmenu_txt_tips"));
        tap(menu, "hrg_accountmenu_btn_bind");
        HRGBindEmailActivity bind = GameHost.nextScreen(menu);
        type(bind, "hrg_bindemail_edt_email", PLAYER);
        type(bind, "hrg_bindemail_edt_pwd", "guest123");
        type(bind, "hrg_bindemail_edt_confirm_pwd", "guest123");
        // Binding the seeded player's email must be refused; the guest then binds a fresh address.
        assertEquals(string(bind, "hrg_error_code_email_already_exist"), tapForMessage(bind, "hrg_bindemail_btn_bind"));
        type(bind, "hrg_bindemail_edt_email", "guest@example.com");
        tapUntilClosed(bind, "hrg_bindemail_btn_bind");
        // Binding keeps the guest's uid and counts as a second login, so there are two results
        // starting "2 ": the quick start and the bind.
        assertEquals(guest, loggedIn());
        assertEquals(2, results.got.stream().filter(r -> r.startsWith("2 ")).count());
        // The login that follows the bind carries the new email and the md5 of the guest's new
        // password.
        assertEquals("guest@example.com", last("user/login").get("email"));
        assertEquals(md5("guest123"), last("user/login").get("password"));

        // Once bound, the menu shows the email and the has-bind tip, and the same button, now
        // labelled change password, opens the change-password screen.
        menu = login();
        assertEquals("guest@example.com", text(menu, "hrg_accountmenu_txt_account"));
        assertEquals(string(menu, "hrg_accountmenu_tips_has_bind"), text(menu, "hrg_accountmenu_txt_tips"));
        assertEquals(string(menu, "hrg_changepwd_changebtn_text"), text(menu, "hrg_accountmenu_btn_bind"));
        tap(menu, "hrg_accountmenu_btn_bind");
        assertTrue(GameHost.nextScreen(menu) instanceof HRGChangePasswordActivity);
    }

    @Test
    public void changePasswordRefusesAWrongOldOne() {
        // The seeded player is planted with its stored md5 and bindEmail 1, so the menu button
        // leads to change password.
        saved("100001", PLAYER, PLAYER_PWD, 1, 1);
        HRGAccountMenuActivity menu = login();
        tap(menu, "hrg_accountmenu_btn_bind");
        HRGChangePasswordActivity change = GameHost.nextScreen(menu);
        type(change, "hrg_changepwd_edt_old_pwd", "wrong123");
        type(change, "hrg_changepwd_edt_new_pwd", "newpass1");
        type(change, "hrg_changepwd_edt_confirm_pwd", "newpass1");
        // A wrong old password shows the server's message and keeps the screen open.
        assertEquals(string(change, "hrg_error_code_old_pwd_incorrect"), tapForMessage(change, "hrg_changepwd_btn_change"));
        assertFalse(change.isFinishing());
        type(change, "hrg_changepwd_edt_old_pwd", "player123");
        tapUntilClosed(change, "hrg_changepwd_btn_change");
        assertEquals("100001", loggedIn());
        // The new password's md5 is sent in the next login and kept on the current user.
        assertEquals(md5("newpass1"), last("user/login").get("password"));
        assertEquals(md5("newpass1"), AccountUtil.getInstance().getCurrentUser().getPassword());
    }

    @Test
    public void forgotPasswordByMailedCode() {
        HRGHomeActivity home = login();
        tap(home, "hrg_home_btn_login_signup");
        HRGLoginActivity loginScreen = GameHost.nextScreen(home);
        tap(loginScreen, "hrg_login_txt_forget_pwd");
        HRGForgotPasswordActivity forgot = GameHost.nextScreen(loginScreen);
        type(forgot, "hrg_forgotpwd_edt_email", PLAYER);
        assertEquals(string(forgot, "hrg_toast_code_send_success"), tapForMessage(forgot, "hrg_forgotpwd_btn_send"));
        // lastEmailCode reads back the code the stub server mailed for this address.
        String code = StubServer.lastEmailCode(PLAYER);
        View send = view(forgot, "hrg_forgotpwd_btn_send");
        assertFalse(send.isEnabled());
        String counted = text(forgot, "hrg_forgotpwd_btn_send");
        // While counting down, the button is disabled and its text is digits followed by S.
        assertTrue(counted, counted.matches("\\d+S"));
        // Five seconds of idling must change the shown count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(counted, text(forgot, "hrg_forgotpwd_btn_send"));

        // Picks a code that differs from the mailed one, whatever it is, so the check is sure to
        // fail.
        type(forgot, "hrg_forgotpwd_edt_code", code.equals("111111") ? "222222" : "111111");
        assertEquals(string(forgot, "hrg_error_code_verify_code_incorrect"), tapForMessage(forgot, "hrg_forgotpwd_btn_confirm"));
        assertFalse(send.isEnabled()); // the count goes on
        // 5 + 56 = 61 seconds of idling in all since the send, after which the button is expected
        // to be enabled and to show its first label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(56));
        assertTrue(send.isEnabled());
        assertEquals(string(forgot, "hrg_forgotpwd_sendbtn_text"), text(forgot, "hrg_forgotpwd_btn_send"));
        assertEquals(string(forgot, "hrg_toast_code_send_success"), tapForMessage(forgot, "hrg_forgotpwd_btn_send"));
        // A second send gives a new code, and the test uses that latest one.
        code = StubServer.lastEmailCode(PLAYER);
        type(forgot, "hrg_forgotpwd_edt_code", code);
        tapUntilClosed(forgot, "hrg_forgotpwd_btn_confirm");
        // A correct code closes the forgot screen and opens the reset screen.
        HRGResetPasswordActivity reset = GameHost.nextScreen(forgot);
        type(reset, "hrg_resetpwd_edt_new_pwd", "newpass2");
        type(reset, "hrg_resetpwd_edt_confirm_pwd", "newpass2");
        tapUntilClosed(reset, "hrg_resetpwd_btn_reset");
        assertEquals("100001", loggedIn());
        // The forgetPassword request carried the confirmed code, and the login afterwards the md5
        // of the new password.
        assertEquals(code, last("user/forgetPassword").get("code"));
        assertEquals(md5("newpass2"), last("user/login").get("password"));
    }

    @Test
    public void codeCheckThatCannotReachTheServerShowsTheFailure() throws Exception {
        HRGForgotPasswordActivity forgot = Robolectric.buildActivity(HRGForgotPasswordActivity.class).setup().get();
        type(forgot, "hrg_forgotpwd_edt_email", PLAYER);
        type(forgot, "hrg_forgotpwd_edt_code", "123456");
        // The private static client is read and replaced by reflection.
        Field field = BaseHttpHelper.class.getDeclaredField("client");
        field.setAccessible(true);
        Object client = field.get(null);
        AsyncHttpClient unreachable = new AsyncHttpClient();
        unreachable.setProxy("127.0.0.1", 9); // nothing listens there
        // Zero retries and a one-second timeout make the failure arrive quickly.
        unreachable.setMaxRetriesAndTimeout(0, 1000);
        field.set(null, unreachable);
        try {
            assertEquals(string(forgot, "hrg_error_code_fail"), tapForMessage(forgot, "hrg_forgotpwd_btn_confirm"));
        } finally {
            // The client is restored in finally, since it is static and shared, so a failed
            // assertion does not leave later tests with the broken one.
            field.set(null, client);
        }
        // After the failure the confirm button stays visible and the screen stays open.
        assertTrue(view(forgot, "hrg_forgotpwd_btn_confirm").getVisibility() == View.VISIBLE);
        assertFalse(forgot.isFinishing());
    }
}
