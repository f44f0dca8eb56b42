// Stand-in for the Unity engine's player: the game's activity and the messages sent to game objects.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** The game's activity; the game sets it. */
    public static Activity currentActivity;

    /** Every message sent, in order, as {gameObject, method, message}. */
    public static final List<String[]> SENT_MESSAGES = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
        SENT_MESSAGES.add(new String[] {gameObject, method, message});
    }
}
