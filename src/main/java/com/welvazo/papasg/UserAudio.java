/*
 * Runs one-shot speech recognition over an audio buffer handed in from Unity and reports the
 * outcome back through UnitySendMessage. RecognizeAudio calls Init on first use and stores the
 * target GameObject and method in static fields. It then configures the shared recognizer, starts
 * listening, writes the whole buffer and stops. The static listener reads those same fields when
 * callbacks arrive, so results always go to whichever target was stored last.
 */
package com.welvazo.papasg;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.unity3d.player.UnityPlayer;

public class UserAudio {
	static String LOG_TAG = "RecognizeAudio";
	private static String unityGameObject;
	private static String unityCallback;
	
	private static SpeechRecognizer mspeech;
	private static boolean isInit = false;
	
	private static RecognizerListener mRecognizerListener = new RecognizerListener() {
		
		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			log("onVolumeChanged, arg0 = " + volume);
		}
		
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			log("onResult = " + results.getResultString());
			String text = JsonParser.parseIatResult(results.getResultString());
			log(text);
			// Each result chunk is parsed to plain text and sent as "msg|<text>"; after the final
			// chunk a separate "over" message marks the end.
			UnityPlayer.UnitySendMessage(unityGameObject, unityCallback, "msg|" + text);
			
			if (isLast)
				UnityPlayer.UnitySendMessage(unityGameObject, unityCallback, "over");
		}
		
		@Override
		public void onError(SpeechError error) {
			log("onError: err = " + error.getErrorCode() + ", " + error.getErrorDescription());
			// Errors reach Unity as "error|<description>" with no "over" message after them.
			UnityPlayer.UnitySendMessage(unityGameObject, unityCallback, "error|" + error.getErrorDescription());
		}
		
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			log("onEvent");
		}
		
		@Override
		public void onEndOfSpeech() {
			log("onEndOfSpeech");
		}
		
		@Override
		public void onBeginOfSpeech() {
			log("onBeginOfSpeech");
		}
	};
	
	public static void Init() {
		SpeechUtility.createUtility(UnityPlayer.currentActivity.getApplicationContext(), "appid=YOUR_APP_ID");
		mspeech = SpeechRecognizer.createRecognizer(UnityPlayer.currentActivity.getApplicationContext(), null);
		isInit = true;
		log("init success!!!");
	}

	public static void RecognizeAudio(String gameObject, String strCallback, byte[] data, int dataLen, String freq) {
		if (!isInit)
		{
			Init();
			isInit = true;
		}
		
		unityGameObject = gameObject;
		unityCallback = strCallback;
		
		mspeech.setParameter("domain", "iat");
		mspeech.setParameter("language", "zh_cn");
		mspeech.setParameter("accent", "mandarin");
		mspeech.setParameter("audio_source", "-1");
		// freq is passed through unchanged as a string, so it has to match the rate of the samples
		// in data.
		mspeech.setParameter("sample_rate", freq);
		
		// Order matters: the buffer can only be fed between startListening and stopListening, and
		// stopListening closes input so results come back to mRecognizerListener.
		mspeech.startListening(mRecognizerListener);
		
		mspeech.writeAudio(data, 0, dataLen);
		
		mspeech.stopListening();
	}
	
	private static void log(String str)
	{
        Log.e(LOG_TAG, str);
	}
}
