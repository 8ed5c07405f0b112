/*
 * Mirrors UserSignInListener's two callbacks: a status with UserDetails, or a throwable with error
 * text.
 */
package com.quanetia.android.listeners;

import com.quanetia.android.model.users.UserDetails;

public interface UserSignInV2Listener {
    void onSuccess(int statusCode, UserDetails userDetails);

    void onFailure(Throwable throwable, String errorResponse);
}
