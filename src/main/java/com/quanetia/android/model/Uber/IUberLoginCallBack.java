/*
 * Single-method callback that hands its implementer one boolean login state.
 */
package com.quanetia.android.model.Uber;

public interface IUberLoginCallBack
{
    public  void isLoggedIn(boolean isloggedIn);
}
