package com.quanetia.android.common.utils;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the second sign-in api: the user's login name and password.
 */
public class SigninV2RequestModel {

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    public SigninV2RequestModel(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }
}
