/*
 * Holds the UserNew read from the "user" key, exposed as userNew, beside a redirectUri string;
 * either one is null when its key is missing.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * New Model for User-login/signup
 */
public class UserSigninV2 {

    @SerializedName("user")
    private UserNew userNew;

    @SerializedName("redirectUri")
    private String redirectUri;

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public UserNew getUserNew() {
        return userNew;
    }

    public void setUserNew(UserNew userNew) {
        this.userNew = userNew;
    }

}
