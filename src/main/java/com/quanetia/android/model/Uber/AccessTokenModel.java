package com.quanetia.android.model.Uber;

import com.google.gson.annotations.SerializedName;

/**
 * Ride-service access token returned by the server after linking the account: the token, the
 * refresh token, its lifetime in seconds and its expiry time ("yyyy-MM-ddTHH:mm").
 */
public class AccessTokenModel {
    @SerializedName(value = "access_token", alternate = {"accessToken"})
    private String accessToken;

    @SerializedName(value = "refresh_token", alternate = {"refreshToken"})
    private String refreshToken;

    @SerializedName(value = "expires_in", alternate = {"expiresInSeconds"})
    private long expiresInSeconds;

    @SerializedName(value = "expired_at", alternate = {"expiredAt"})
    private String expiredAt;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresInSeconds() {
        return expiresInSeconds;
    }

    /**
     * Sets the lifetime in seconds (the name, with its trailing r, is the one the callers use).
     */
    public void setExpiresInSecondsr(long expiresInSeconds) {
        this.expiresInSeconds = expiresInSeconds;
    }

    public String getExpiredAt() {
        return expiredAt;
    }
}
