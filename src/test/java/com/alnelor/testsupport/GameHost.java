package com.alnelor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.channelsdk.callback.IResponseCallback;
import com.alnelor.gamecenter.utils.ResUtil;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game's part: a game activity that calls ChannelPlatform as a game does, the results it gets,
 * and the screens the SDK opens from it.
 */
public final class GameHost {

    /** The game's activity: hands activity results on to the SDK. */
    public static class GameActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            ChannelPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** What the game's IResponseCallback got, as "operation json". */
    public static final class Results implements IResponseCallback {
        public final List<String> got = new ArrayList<>();

        @Override
        public void onFinished(int operation, String result) {
            System.out.println("onFinished(" + operation + ", " + result + ")");
            got.add(operation + " " + result);
        }

        /** The json of the last result of this operation, or null. */
        public String last(int operation) {
            for (int i = got.size() - 1; i >= 0; i--) {
                if (got.get(i).startsWith(operation + " ")) {
                    return got.get(i).substring(String.valueOf(operation).length() + 1);
                }
            }
            return null;
        }
    }

    private GameHost() {
    }

    /** Starts the game's activity and calls ChannelPlatform.onCreate then init; waits for init's result. */
    public static GameActivity startAndInit(Results results) {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ChannelPlatform.getInstance().onCreate(game);
        ChannelPlatform.getInstance().init(game, results);
        waitFor(() -> results.last(1) != null);
        return game;
    }

    /** Logs a guest in as a player does: ChannelPlatform.login, then Quick start on the home screen. */
    public static void loginAsGuest(Activity game, Results results) {
        ChannelPlatform.getInstance().login(game, results);
        Activity home = nextScreen(game);
        home.findViewById(ResUtil.getId(home, "hrg_home_btn_quick_start")).performClick();
        waitFor(() -> results.last(2) != null);
    }

    /** Runs the main looper (where the SDK's HTTP replies arrive) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and shows the next screen that {@code from} started (as Android would), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
