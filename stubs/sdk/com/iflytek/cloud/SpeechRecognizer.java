// Stand-in for the iFlytek speech recognizer. It recognises nothing: on stopListening an empty
// clip gives onError, any other clip one final result whose words describe the clip
// ("audio", its length in ms from the bytes written and the sample_rate parameter (16-bit mono; 16000 if unset)).
// The listener is called on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private long bytesWritten;

    private SpeechRecognizer() {
    }

    /** Null until SpeechUtility.createUtility has run. The init listener is not used. */
    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return SpeechUtility.created() ? new SpeechRecognizer() : null;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        this.listener = listener;
        bytesWritten = 0;
        handler.post(listener::onBeginOfSpeech);
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        if (listener == null) {
            return 21001;
        }
        bytesWritten += length;
        return 0;
    }

    public void stopListening() {
        final RecognizerListener listener = this.listener;
        if (listener == null) {
            return;
        }
        this.listener = null;
        final long bytes = bytesWritten;
        handler.post(() -> {
            listener.onEndOfSpeech();
            if (bytes == 0) {
                listener.onError(new SpeechError(10118, "No audio was written"));
            } else {
                long ms = bytes * 1000 / (2L * Integer.parseInt(parameters.getOrDefault("sample_rate", "16000").trim()));
                listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"audio \"}]},"
                        + "{\"cw\":[{\"w\":\"" + ms + "ms\"}]}]}"), true);
            }
        });
    }
}
