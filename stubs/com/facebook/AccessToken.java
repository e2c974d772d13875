package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token (sign-in is not rebuilt here). The current token
 * plays a phone that is signed in to Facebook: a test or a run sets it, nothing here makes one.
 */
public class AccessToken {

    private static AccessToken currentAccessToken;
    private final String token;

    public AccessToken(String accessToken, String applicationId, String userId) {
        // Drops the application and user IDs, which the Facebook SDK keeps.
        token = accessToken;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
