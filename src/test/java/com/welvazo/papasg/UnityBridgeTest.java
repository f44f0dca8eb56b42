/*
 * Drives the game-facing Utils bridge under Robolectric and checks what reaches the game: messages
 * posted through UnityPlayer to CallbackObject, screens started from the game activity, and calls
 * recorded by the TongDao client. Each test starts from a fresh GameActivity set as
 * UnityPlayer.currentActivity, with the sent messages, the recorded analytics calls and
 * FileProvider's static root cache all cleared, so results from one test don't leak into the next.
 * Screens the bridge opens are built with GameHost.nextScreen. Their requests for results are
 * answered by hand through the activity shadow, with the test playing the camera, gallery and crop
 * apps.
 */
package com.welvazo.papasg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;

import com.alnelor.ext.tools.webview.JsObject;
import com.alnelor.ext.tools.webview.WebViewLoad;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameRunner;
import com.tongdao.sdk.TongDao;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(GameRunner.class)
public class UnityBridgeTest {
    private Activity game;
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Utils.
     */
    private final Utils utils = new Utils();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameHost.GameActivity.class).setup().get();
        // The assertions look for started screens and dialogs on this activity, so it must be
        // current before any bridge call.
        UnityPlayer.currentActivity = game;
        UnityPlayer.SENT_MESSAGES.clear();
        TongDao.CALLS.clear();
        // the provider keeps its roots statically, but each test has its own folders
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Joins the message field of every message sent to the given method, in send order and
     * comma-separated. For example, "0" then "-1" sent to OnAlertDialogReturn give "0,-1", and no
     * messages give "". It also asserts that every message, for any method, went to
     * CallbackObject.
     */
    private String sent(String method) {
        StringBuilder b = new StringBuilder();
        for (String[] m : UnityPlayer.SENT_MESSAGES) {
            assertEquals("CallbackObject", m[0]);
            // The empty separator on the first match keeps a leading comma out.
            if (m[1].equals(method)) b.append(b.length() == 0 ? "" : ",").append(m[2]);
        }
        return b.toString();
    }

    /**
     * Runs the tasks queued on the main looper, where work posted by the bridge runs before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertDialogOkAndCancel() {
        utils.ShowAlertDialogOkCancel("Title", "Quit?", "OK", "Cancel");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Title", shadow.getTitle().toString());
        assertEquals("Quit?", shadow.getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty title is expected to come back as empty text, not as null.
        utils.ShowAlertDialogOkCancel("", "Quit?", "OK", "Cancel");
        idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("", shadowOf(dialog).getTitle().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The OK click on the first dialog is expected to send 0, and the Cancel click on the
        // second to send -1, in that order.
        assertEquals("0,-1", sent("OnAlertDialogReturn"));
    }

    /**
     * Returns null when the bridge started no screen from the game activity.
     */
    private UserAvatar avatar(String op) {
        utils.AndroidTakeUserAvatar(op);
        return GameHost.nextScreen(game);
    }

    /** Plays the crop app: writes the crop to the output it was given; returns no bitmap in the data. */
    private void crop(UserAvatar ua, Uri from) throws Exception {
        IntentForResult crop = shadowOf(ua).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(from, crop.intent.getData());
        // The crop goes to the file named by the last path segment of this output uri in external
        // storage: a 300x300 JPEG. The screen must therefore read the crop from that file.
        Uri out = crop.intent.getParcelableExtra("output");
        try (OutputStream os = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment()))) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(ua).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void takePhotoThenCropSavesImage() throws Exception {
        UserAvatar ua = avatar("TakePhoto");
        IntentForResult camera = shadowOf(ua).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera answers with null data. The crop request is then expected to take the
        // EXTRA_OUTPUT uri given to the camera as its input.
        shadowOf(ua).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(ua, shot);
        // The crop is expected to be saved as a non-empty image.png in the screen's external files
        // folder, with the screen finishing and a single Finish sent.
        File saved = new File(ua.getExternalFilesDir(null), "image.png");
        assertTrue(saved.length() > 0);
        assertTrue(ua.isFinishing());
        assertEquals("Finish", sent("OnTakeUserAvatarReturned"));
    }

    @Test
    public void selectPhotoThenCropSavesImage() throws Exception {
        UserAvatar ua = avatar("SelectPhoto");
        IntentForResult gallery = shadowOf(ua).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery's pick comes back as the data uri, and that same uri is expected as the
        // crop's input.
        shadowOf(ua).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop(ua, picked);
        assertEquals("Finish", sent("OnTakeUserAvatarReturned"));
    }

    @Test
    public void avatarCancelsAtEachStepAndOtherOpClosesSilently() {
        UserAvatar ua = avatar("TakePhoto");
        // The camera is cancelled: the screen finishes and the first Cancel is sent.
        shadowOf(ua).receiveResult(shadowOf(ua).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(ua.isFinishing());
        ua = avatar("SelectPhoto");
        // The gallery answers OK but with no data, which is expected to count as the second
        // Cancel.
        shadowOf(ua).receiveResult(shadowOf(ua).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ua = avatar("SelectPhoto");
        shadowOf(ua).receiveResult(shadowOf(ua).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop is cancelled after a good pick, giving the third Cancel.
        shadowOf(ua).receiveResult(shadowOf(ua).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Cancel,Cancel,Cancel", sent("OnTakeUserAvatarReturned"));
        // An operation other than TakePhoto or SelectPhoto is expected to finish the screen
        // without sending anything, so the list stays at three.
        ua = avatar("Other");
        assertTrue(ua.isFinishing());
        assertEquals("Cancel,Cancel,Cancel", sent("OnTakeUserAvatarReturned"));

        // a device with no crop app
        ua = avatar("SelectPhoto");
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException. The crop request then finds no app, and the screen is
        // expected to finish with a fourth Cancel.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(ua).receiveResult(shadowOf(ua).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(ua.isFinishing());
        assertEquals("Cancel,Cancel,Cancel,Cancel", sent("OnTakeUserAvatarReturned"));
    }

    @Test
    public void recognizeAudio() {
        // 32000 bytes at rate "16000" are expected to report "audio 1000ms" and then "over". 32000
        // / 16000 leaves 2 bytes per sample for one second.
        utils.RecognizeAudio(new byte[32000], 32000, "16000");
        idle();
        // An empty buffer is expected to give a single "error|No audio was written" message.
        utils.RecognizeAudio(new byte[0], 0, "16000");
        idle();
        assertEquals("msg|audio 1000ms,over,error|No audio was written", sent("OnRecognizeReturned"));
    }

    @Test
    public void sharePictureToWeChatFriendsAndMoments() throws Exception {
        File image = new File(game.getFilesDir(), "shot.png");
        try (FileOutputStream os = new FileOutputStream(image)) {
            os.write(new byte[] {1, 2, 3});
        }
        // Indexed by scene: scene 0 is expected to open the friends share screen and scene 1 the
        // timeline screen.
        String[] uis = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI"};
        for (int scene = 0; scene < 2; scene++) {
            utils.sharePictureToWX(scene, image.getPath());
            // Nothing is started during the call itself. The share intent appears only after the
            // looper runs.
            assertNull(shadowOf(game).getNextStartedActivity());
            idle();
            Intent share = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(uis[scene], share.getComponent().getClassName());
            // The file under getFilesDir is expected to be shared through the FileProvider
            // authority as files/shot.png. This is why setUp clears the provider's static cache.
            assertEquals("content://com.alnelor.gamecenter.alnelor.sdk.fileprovider/files/shot.png",
                    share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
    }

    @Test
    public void webViewLoadsUrlWithButtonsKeyboardAndJsBridge() throws Exception {
        utils.loadWebView("open", "https://example.com/page");
        WebViewLoad screen = GameHost.nextScreen(game);
        WebView web = screen.findViewById(com.alnelor.gamecenter.R.id.wv_webview);
        assertEquals("https://example.com/page", shadowOf(web).getLastLoadedUrl());
        // With back history present, the back button is expected to call goBack once and also to
        // notify the page with onBack.
        shadowOf(web).setCanGoBack(true);
        screen.findViewById(com.alnelor.gamecenter.R.id.goback_btn).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("onBack"));
        screen.findViewById(com.alnelor.gamecenter.R.id.close_btn).performClick();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("onClose"));
        // the keyboard takes the lower half of the window's visible frame (the display here)
        android.view.ViewTreeObserver tree = screen.getWindow().getDecorView().getViewTreeObserver();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        // The first layout at full height sets the baseline. Halving the display height next looks
        // like a keyboard over the lower half (onKeyboardShow), and restoring it looks like the
        // keyboard closing (onKeyboardHide).
        tree.dispatchOnGlobalLayout();
        display.setHeight(height / 2);
        tree.dispatchOnGlobalLayout();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("onKeyboardShow"));
        display.setHeight(height);
        tree.dispatchOnGlobalLayout();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("onKeyboardHide"));
        ((JsObject) shadowOf(web).getJavascriptInterface("injectedObject")).closeView();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void analyticsCallsReachTheClient() {
        // The id from login is expected on every later call, up to and including logout.
        // trackOrder is expected to add CNY, and JSON strings are expected to arrive as maps.
        utils.sdkTDLogin("u1");
        utils.sdkTDTrackOrder("o1", 6.0);
        utils.sdkTDSetCustomProperty("{\"level\":3,\"vip\":\"gold\"}");
        utils.sdkTDTrackCustomEvent("boss", "{\"id\":7}");
        // The "store" and 5 arguments have no key in the expected map.
        utils.sdkTDSetPredefineProperty("A B", "A", "B", "ab", "a@b.c", "123", 1, 20, "http://a/p.png",
                "2000-01-01", "store", 5, "Street 1");
        utils.sdkTDDisplayInAppMessage();
        utils.sdkTDLogout();
        // Each call is recorded as name[args]. The whole sequence is compared, so order matters
        // too.
        assertEquals("[identify[u1], trackOrder[u1, o1, 6.0, CNY], setProperties[u1, {level=3, vip=gold}],"
                + " track[u1, boss, {id=7}], setPredefinedProperties[u1, {full_name=A B, first_name=A, last_name=B,"
                + " user_name=ab, email=a@b.c, phone=123, gender=1, age=20, avatar=http://a/p.png,"
                + " birthday=2000-01-01, address=Street 1}], displayInAppMessage[u1], clearIdentity[u1]]",
                TongDao.CALLS.toString());
    }
}
