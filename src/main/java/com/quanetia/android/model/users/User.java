package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * Account reply of the old profile api: {"user": {...}}.
 */
public class User {

    @SerializedName("user")
    private UserDetails user;

    public UserDetails getUser() {
        return user;
    }

    public void setUser(UserDetails user) {
        this.user = user;
    }
}
