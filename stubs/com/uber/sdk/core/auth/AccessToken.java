// Stand-in for the ride-hailing SDK's AccessToken (com.uber.sdk.core.auth), which no registry here
// serves: a token with its lifetime, in the shape the callers build it.
package com.uber.sdk.core.auth;

public class AccessToken {

    private final long expiresIn;
    private final String scopes;
    private final String token;
    private final String refreshToken;
    private final String tokenType;

    public AccessToken(long expiresIn, String scopes, String token, String refreshToken, String tokenType) {
        this.expiresIn = expiresIn;
        this.scopes = scopes;
        this.token = token;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getScopes() {
        return scopes;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
