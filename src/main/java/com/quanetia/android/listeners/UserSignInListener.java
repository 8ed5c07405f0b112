/*
 * Sign-in result: a status code and user details, or a throwable and error text.
 */
package com.quanetia.android.listeners;

import com.quanetia.android.model.users.UserDetails;

public interface UserSignInListener {
    void onSuccess(int statusCode, UserDetails userDetails);
    void onFailure(Throwable throwable, String errorResponse);
}
