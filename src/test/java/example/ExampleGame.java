package example;

import android.app.Activity;

import com.alnelor.channelsdk.ChannelPlatform;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The example: a short game that starts the SDK as a game does (onCreate, init, and login once
 * init succeeded), with the server stand-ins running. Start it with: mvn -B -Pexample test
 */
@RunWith(GameRunner.class)
public class ExampleGame {
    @Test
    public void play() {
        GameHost.Results results = new GameHost.Results();
        Activity game = GameHost.startAndInit(results);
        if (results.last(1).contains("1000")) {
            ChannelPlatform.getInstance().login(game, results);
            Activity screen = GameHost.nextScreen(game);
            System.out.println("SDK opened: " + (screen == null ? "nothing" : screen.getClass().getSimpleName()));
        }
    }
}
