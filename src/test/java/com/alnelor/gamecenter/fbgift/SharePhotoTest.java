/*
 * Drives HRGGameSDK's photo sharing end to end under Robolectric. Each test builds a game
 * activity, writes a small PNG into its cache dir, calls sharePhoto and plays back the result
 * Facebook's share screen would return. Results arrive through the callback given to the SDK's
 * first init, which appends every code to the static GOT list. Tests read only the entries added
 * after a recorded size. The activity's onActivityResult forwards to the SDK, which is how a share
 * result reaches the callback.
 */
package com.alnelor.gamecenter.fbgift;

import static com.alnelor.testsupport.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.callback.HRGGameSDKCallback;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.alnelor.testsupport.GameRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 19: a game that uses HRGGameSDK shares a photo to Facebook and hears how it went. */
@RunWith(GameRunner.class)
public class SharePhotoTest {
    /** What the game's callback got; the SDK keeps the first init's callback for the whole JVM. */
    private static final List<ErrorCode> GOT = new ArrayList<>();

    /** The game's activity: hands activity results to the SDK. */
    public static class Game extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Without this forwarding the SDK never sees the share screen's result, so the wait in
            // share is never satisfied.
            HRGGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    private Game game;
    private String photo;

    @Before
    public void initAndDrawPhoto() throws Exception {
        game = Robolectric.buildActivity(Game.class).setup().get();
        // Only the first test inits, because a non-empty GOT means init has already reported.
        // Later tests rely on the callback registered here.
        if (GOT.isEmpty()) {
            HRGGameSDK.getInstance().init(game, new HRGGameSDKCallback() {
                @Override
                public void onInitResult(ErrorCode code) {
                    GOT.add(code);
                }

                @Override
                public void onSharePhotoResult(ErrorCode code) {
                    GOT.add(code);
                }
            });
            // Blocks until onInitResult has added its code, so no share starts before init is
            // done.
            waitFor(() -> !GOT.isEmpty());
        }
        // A real 4x4 PNG is written so that the bad-input test can contrast a file that exists
        // with an empty path and a missing one.
        File file = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = file.getPath();
    }

    @Test
    public void sharedPhotoReportsSuccess() {
        assertEquals(ErrorCode.SUCCESS, share(Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void cancelErrorAndBadInputReportFail() {
        assertEquals(ErrorCode.FAIL, share(Activity.RESULT_CANCELED, null));
        assertEquals(ErrorCode.FAIL, share(Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_ERROR, "no network")));
        // The three bad calls below must each report FAIL straight to the callback. Comparing the
        // sublist from this size checks for exactly three new entries, all FAIL.
        int before = GOT.size();
        HRGGameSDK.getInstance().sharePhoto(game, "");
        HRGGameSDK.getInstance().sharePhoto(game, photo + ".missing");
        HRGGameSDK.getInstance().sharePhoto(null, photo);
        assertEquals(Collections.nCopies(3, ErrorCode.FAIL), GOT.subList(before, GOT.size()));
        // The share() calls above consumed their started screens, so null here means none of the
        // three bad inputs opened Facebook's share screen.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    /** Shares the photo, plays Facebook's share screen with this result, and returns what the game got. */
    private ErrorCode share(int resultCode, Intent result) {
        // Recording the size first lets the wait below detect exactly the new callback entry,
        // whatever earlier tests left in the shared list.
        int before = GOT.size();
        HRGGameSDK.getInstance().sharePhoto(game, photo);
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        // The SDK must have opened Facebook's share dialog; if it did not, asked is null and this
        // line throws.
        assertEquals(ShareDialog.ACTION_SHARE, asked.intent.getAction());
        // Feeds the result back as Android would, through Game.onActivityResult and then on to the
        // SDK.
        shadowOf(game).receiveResult(asked.intent, resultCode, result);
        waitFor(() -> GOT.size() > before);
        return GOT.get(GOT.size() - 1);
    }
}
