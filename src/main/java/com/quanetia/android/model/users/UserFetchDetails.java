package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login-state call; the app reads nothing from it.
 */
public class UserFetchDetails {
}
