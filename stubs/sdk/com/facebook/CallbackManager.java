// Stand-in for the Facebook SDK: routes the result of the Facebook app's screens to the callback
// registered for that request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Result extra: an error message; the callback gets onError. */
    public static final String EXTRA_ERROR = "facebook.error";

    /** Builds a success result from the result intent; may throw FacebookException. */
    public interface ResultBuilder<T> {
        T build(Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    public <T> void register(int requestCode, FacebookCallback<T> callback, ResultBuilder<T> builder) {
        registrations.put(requestCode, new Registration<>(callback, builder));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data == null ? new Intent() : data);
        return true;
    }

    private static class Registration<T> {
        final FacebookCallback<T> callback;
        final ResultBuilder<T> builder;

        Registration(FacebookCallback<T> callback, ResultBuilder<T> builder) {
            this.callback = callback;
            this.builder = builder;
        }

        void deliver(int resultCode, Intent data) {
            String error = data.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else {
                T result;
                try {
                    result = builder.build(data);
                } catch (FacebookException e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(result);
            }
        }
    }
}
