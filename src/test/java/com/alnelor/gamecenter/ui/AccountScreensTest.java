/*
 * Drives the SDK's account screens the way a player would, starting each test from the fresh
 * process that ScreenSteps sets up, and checks both what the game is told and what reached the
 * stub server. A login test asks the game for a login, taps through the screens and waits for the
 * last one to finish. It then reads the uid from the game's last result and the parameters of the
 * last request to a server path. Saved accounts are planted beforehand with switchAccount, so the
 * order of those calls decides which account counts as newest. Input checks type bad values into
 * each form and expect a toast and no request.
 */
package com.alnelor.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.bean.HRGUser;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.testsupport.GameHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Jobs 3 to 6 and 17: guest quick start, sign up, email login, saved accounts, help. */
public class AccountScreensTest extends ScreenSteps {

    @Test
    public void guestQuickStart() {
        // With no saved account the generic login() is expected to return the home screen; if the
        // SDK opened another screen, the assignment fails with a ClassCastException.
        HRGHomeActivity home = login();
        tapUntilClosed(home, "hrg_home_btn_quick_start");
        String uid = loggedIn();
        // results.last(2) is the game's last login result, as loggedIn reads it; the regex
        // requires a sessionId of exactly 32 word characters somewhere in that JSON.
        assertTrue(results.last(2).matches(".*\"sessionId\":\"\\w{32}\".*"));
        assertEquals(uid, AccountUtil.getInstance().getCurrentUser().getUid());
        // After a quick start, the last (topmost) child of the game activity's content view is
        // expected to be an ImageView.
        ViewGroup content = HRGGameSDK.getInstance().getGameActivity().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
    }

    @Test
    public void signUpByEmailAfterTheTerms() {
        HRGHomeActivity home = login();
        tap(home, "hrg_home_btn_login_signup");
        HRGLoginActivity loginScreen = GameHost.nextScreen(home);
        tap(loginScreen, "hrg_login_txt_signup");
        HRGRegisterActivity signup = GameHost.nextScreen(loginScreen);
        // The option text and the policy text must be siblings under one parent layout.
        assertSame(view(signup, "hrg_signup_txt_option").getParent(), view(signup, "hrg_signup_txt_policy").getParent());
        tap(signup, "hrg_signup_txt_option"); // terms unticked: Sign up is off
        assertFalse(view(signup, "hrg_signup_btn_signup").isEnabled());
        tap(signup, "hrg_signup_txt_policy");
        HRGPolicyActivity terms = GameHost.nextScreen(signup);
        // Agree must finish the terms screen; the test then hands the terms screen's intent and
        // result code back to the signup screen through receiveResult, and that result is what
        // turns Sign up on.
        tap(terms, "hrg_policy_btn_agree");
        assertTrue(terms.isFinishing());
        shadowOf(signup).receiveResult(terms.getIntent(), shadowOf(terms).getResultCode(), null);
        assertTrue(view(signup, "hrg_signup_btn_signup").isEnabled());

        // The seeded player's email already exists, so this first attempt must fail with the
        // server's message; fill types the same password into both password fields.
        fill(signup, "hrg_signup_edt_", PLAYER, "new12345");
        assertEquals(string(signup, "hrg_error_code_email_already_exist"), tapForMessage(signup, "hrg_signup_btn_signup"));
        fill(signup, "hrg_signup_edt_", "New@Example.com", "new12345");
        tapUntilClosed(signup, "hrg_signup_btn_signup");
        // The stub server is expected to give the newly registered account uid 100101.
        assertEquals("100101", loggedIn());
        // Both the register request and the login that follows carry the md5 of the plain
        // password, and the email keeps the case it was typed in.
        assertEquals(md5("new12345"), last("user/register").get("password"));
        assertEquals(md5("new12345"), last("user/login").get("password"));
        assertEquals("New@Example.com", AccountUtil.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void emailLoginRefusesAWrongPassword() {
        HRGHomeActivity home = login();
        tap(home, "hrg_home_btn_login_signup");
        HRGLoginActivity screen = GameHost.nextScreen(home);
        type(screen, "hrg_login_edt_email", PLAYER);
        type(screen, "hrg_login_edt_pwd", "wrong123");
        // A wrong password shows the server's old-password message, leaves the screen open and
        // gives the game no login result.
        assertEquals(string(screen, "hrg_error_code_old_pwd_incorrect"), tapForMessage(screen, "hrg_login_btn_login"));
        assertFalse(screen.isFinishing());
        assertNull(results.last(2));
        type(screen, "hrg_login_edt_pwd", "player123");
        tapUntilClosed(screen, "hrg_login_btn_login");
        assertEquals("100001", loggedIn());
        // The login password is two md5 hashes joined by a bar: one of the plain password, one of
        // the password with the prefix shown.
        assertEquals(md5("player123") + "|" + md5("kick9:player123"), last("user/login").get("password"));
    }

    @Test
    public void savedAccountsMenu() {
        // Four accounts are saved from oldest to newest; only three are kept, so the oldest is
        // dropped. The one with an empty email and password is listed as an empty name.
        saved("100090", "oldest@example.com", "p", 1, 1);
        saved("100091", "", "", 0, 0);
        saved("100001", PLAYER, PLAYER_PWD, 1, 1);
        saved("100092", "newest@example.com", "p", 1, 1);
        HRGAccountMenuActivity menu = login();
        assertEquals("newest@example.com", text(menu, "hrg_accountmenu_txt_account"));
        tap(menu, "hrg_accountmenu_txt_account");
        ViewGroup box = (ViewGroup) view(menu, "hrg_accountmenu_relative_layout");
        // The account dropdown is taken to be the last child of the relative layout once the
        // account text has been tapped.
        ListView list = (ListView) box.getChildAt(box.getChildCount() - 1);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(list.getAdapter().getItem(i).toString());
        }
        assertEquals("[{name=newest@example.com}, {name=player@example.com}, {name=}]", shown.toString());
        list.performItemClick(null, 1, 1);
        tapUntilClosed(menu, "hrg_accountmenu_btn_enter");
        assertEquals("100001", loggedIn());
        // For a saved account the password sent is the stored md5 twice, joined by a bar, not
        // hashes of a typed password.
        assertEquals(PLAYER_PWD + "|" + PLAYER_PWD, last("user/login").get("password"));

        // results.last(4) is expected to hold resultCode 5000 after the logout that Change account
        // triggers.
        menu = login(); // logged in: Change account logs out and closes the menu
        tap(menu, "hrg_accountmenu_btn_change");
        assertTrue(menu.isFinishing());
        assertEquals("{\"resultCode\":5000}", results.last(4));
        // With no one logged in, the same button opens the home screen instead of closing the
        // menu.
        menu = login();
        tap(menu, "hrg_accountmenu_btn_change");
        assertTrue(GameHost.nextScreen(menu) instanceof HRGHomeActivity);

        // Android brings the menu back in a new process, before the game inits the SDK
        ReflectionHelpers.setStaticField(AccountUtil.class, "instance", null);
        // Clearing AccountUtil's static instance stands in for a new process; the menu built
        // directly must then list no saved accounts.
        menu = Robolectric.buildActivity(HRGAccountMenuActivity.class).setup().get();
        tap(menu, "hrg_accountmenu_txt_account");
        box = (ViewGroup) view(menu, "hrg_accountmenu_relative_layout");
        assertEquals(0, ((ListView) box.getChildAt(box.getChildCount() - 1)).getAdapter().getCount());
    }

    @Test
    public void accountsKeepTheThreeNewest() {
        // uid 2 is saved a second time last, so it moves to the front and uid 1 falls off; newest
        // first, the order becomes 2, 4, 3.
        for (String uid : new String[] {"1", "2", "3", "4", "2"}) {
            saved(uid, uid + "@example.com", "p" + uid, 1, 1);
        }
        AccountUtil accounts = AccountUtil.getInstance();
        accounts.init(); // as the next start of the game reads them back
        List<String> uids = new ArrayList<>();
        for (HRGUser user : accounts.getUserList()) {
            uids.add(user.getUid() + ":" + user.getPassword());
        }
        assertEquals("[2:p2, 4:p4, 3:p3]", uids.toString());
        // The preferences file named after the dropped uid 1 must hold no email.
        assertEquals("", game.getSharedPreferences("1", 0).getString("email", ""));
    }

    @Test
    public void inputChecksShowTheirMessageAndSendNothing() {
        String bad = "pwd_invalid";
        // Each group of four is email, password, confirmation and toast name: an email without a
        // dot, a 5-character password, a 21-character one, one with an underscore, then two
        // passwords that differ.
        String[] signupLike = {"a@b", "abc123", "abc123", "email_invalid", "a@b.co", "abc12", "abc12", bad,
            "a@b.co", "abcdefghij0123456789x", "abcdefghij0123456789x", bad, "a@b.co", "abc_123", "abc_123", bad,
            "a@b.co", "abc123", "abc124", "pwd_not_match"};
        checks(HRGRegisterActivity.class, "hrg_signup_btn_signup",
                new String[] {"hrg_signup_edt_email", "hrg_signup_edt_pwd", "hrg_signup_edt_confirm_pwd"}, signupLike);
        // Bind email gets the same rows as sign up, so both forms are held to one rule set.
        checks(HRGBindEmailActivity.class, "hrg_bindemail_btn_bind",
                new String[] {"hrg_bindemail_edt_email", "hrg_bindemail_edt_pwd", "hrg_bindemail_edt_confirm_pwd"}, signupLike);
        // Login rows: an email with no @, then a password containing a space.
        checks(HRGLoginActivity.class, "hrg_login_btn_login", new String[] {"hrg_login_edt_email", "hrg_login_edt_pwd"},
                new String[] {"a.b.co", "abc123", "email_invalid", "a@b.co", "abc 123", bad});
        // Change password rejects an empty old password, a 3-character new one, and a confirmation
        // that differs; reset password repeats the last two checks.
        checks(HRGChangePasswordActivity.class, "hrg_changepwd_btn_change", new String[] {"hrg_changepwd_edt_old_pwd",
            "hrg_changepwd_edt_new_pwd", "hrg_changepwd_edt_confirm_pwd"}, new String[] {"", "abc123", "abc123", bad,
            "old123", "abc", "abc", bad, "old123", "abc123", "abc12", "pwd_not_match"});
        checks(HRGResetPasswordActivity.class, "hrg_resetpwd_btn_reset", new String[] {"hrg_resetpwd_edt_new_pwd",
            "hrg_resetpwd_edt_confirm_pwd"}, new String[] {"abc", "abc", bad, "abc123", "abc12", "pwd_not_match"});
        checks(HRGForgotPasswordActivity.class, "hrg_forgotpwd_btn_send", new String[] {"hrg_forgotpwd_edt_email"},
                new String[] {"player@example", "email_invalid"});
        // The code field rejects 3 and 7 characters and a letter among digits.
        checks(HRGForgotPasswordActivity.class, "hrg_forgotpwd_btn_confirm", new String[] {"hrg_forgotpwd_edt_code"},
                new String[] {"123", "code_invalid", "1234567", "code_invalid", "12a4", "code_invalid"});
        GameHost.waitFor(() -> true);
        // None of the seven paths may have received a request from any of the checks above.
        for (String path : new String[] {"register", "login", "bindEmail", "changePassword", "sendEmailCode", "validatorCode",
            "forgetPassword"}) {
            assertTrue(path, sent("user/" + path).isEmpty());
        }
    }

    @Test
    public void helpMailsTheConfiguredSupportAddress() {
        // Pairs of class-name part and id prefix, because the help id uses a short lowercase form
        // that can differ from the class name, as with ChangePassword and changepwd.
        String[] screens = {"Home", "home", "Login", "login", "Register", "signup", "AccountMenu", "accountmenu",
            "BindEmail", "bindemail", "ChangePassword", "changepwd", "ForgotPassword", "forgotpwd", "ResetPassword", "resetpwd"};
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@game-sdk.example"));
        // In the first pass nothing handles the mailto intent, so each screen should toast "not
        // available" and start nothing. After that pass a mail app is registered, so the second
        // pass expects an intent equal by filterEquals, meaning the same action and data.
        for (int mailApp = 0; mailApp < 2; mailApp++) {
            for (int i = 0; i < screens.length; i += 2) {
                Activity screen = open("HRG" + screens[i] + "Activity");
                // The toast is reset for each screen so the latest toast belongs to this tap.
                ShadowToast.reset();
                tap(screen, "hrg_" + screens[i + 1] + "_txt_help");
                Intent started = shadowOf(screen).getNextStartedActivity();
                if (mailApp == 0) {
                    assertEquals(string(screen, "hrg_toast_email_not_available"), ShadowToast.getTextOfLatestToast());
                    assertNull(started);
                } else {
                    assertTrue(screens[i], mail.filterEquals(started));
                }
            }
            // Registering this ResolveInfo only after the first pass is what flips the second
            // pass's expectation.
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = "mail.app";
            app.activityInfo.name = "mail.app.Compose";
            shadowOf(game.getPackageManager()).addResolveInfoForIntent(mail, app);
        }
    }

    /**
     * Builds the named screen by reflection with no game or SDK setup around it.
     */
    private static Activity open(String screen) {
        try {
            return Robolectric.buildActivity(Class.forName("com.alnelor.gamecenter.ui." + screen).asSubclass(Activity.class))
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A misspelt screen name fails the test as an AssertionError instead of surfacing as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** Each row: the fields' values, then the message (hrg_toast_ + name) the button shows for them. */
    private static void checks(Class<? extends Activity> cls, String button, String[] fields, String[] rows) {
        // Each call gets a new screen, but the rows of one call share that screen, so every field
        // is retyped for every row.
        Activity screen = Robolectric.buildActivity(cls).setup().get();
        // Rows step by fields.length + 1; with three fields r runs 0, 4, 8 and rows[r + 3] is the
        // toast name. The array length must be a multiple of that step, or the last row reads past
        // the end.
        for (int r = 0; r < rows.length; r += fields.length + 1) {
            for (int f = 0; f < fields.length; f++) {
                type(screen, fields[f], rows[r + f]);
            }
            ShadowToast.reset();
            tap(screen, button);
            // The failure message names the screen and the row's second value so the failing row
            // can be found.
            assertEquals(cls.getSimpleName() + " " + rows[r + 1], string(screen, "hrg_toast_" + rows[r + fields.length]),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The prefix picks the screen's ids; the same password goes into both password fields so they
     * match.
     */
    private static void fill(Activity screen, String prefix, String email, String pwd) {
        type(screen, prefix + "email", email);
        type(screen, prefix + "pwd", pwd);
        type(screen, prefix + "confirm_pwd", pwd);
    }
}
