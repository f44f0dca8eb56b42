// Stand-in for the Facebook SDK: the signed-in user's token, set by a successful login.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;

    final String userId;
    final String name;
    final String email;
    private final Date expires;

    public AccessToken(String userId, String name, String email, Date expires) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only stores the token; the real SDK also caches and broadcasts it.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return !new Date().before(expires);
    }
}
