/*
 * Gives out one lazily created wrapper per backend service. On the first call, each getter asks
 * Retrofit for a proxy of the matching interface and wraps it together with the context. Later
 * calls return that same wrapper. The lazy creation is not locked.
 */
package com.quanetia.android.network.retrofit;

import android.content.Context;

import com.quanetia.android.common.utils._AuthenticationServiceImpl;
import com.quanetia.android.common.utils._PwaPaymentServiceImpl;
import com.quanetia.android.common.utils._RTAuthenticationService;
import com.quanetia.android.common.utils._RTPwaPaymentService;

import retrofit2.Retrofit;

public final class _CtServiceProvider {

  private final Context _mContext;
  private final Retrofit _mRetrofit;
  private _AuthenticationServiceImpl _mAuthenticationServiceImpl;
  private _PwaPaymentServiceImpl _mPwaPaymentServiceImpl;

  /**
   * The given Retrofit is kept for the life of this object, so later Retrofit rebuilds do not
   * reach services created here.
   */
  public _CtServiceProvider(final Context context, final Retrofit retrofit) {
    _mContext = context;
    _mRetrofit = retrofit;
  }

  public final _PwaPaymentServiceImpl getPwaPaymentService() {
    if (_mPwaPaymentServiceImpl == null) {
      _RTPwaPaymentService retrofitImpl = _mRetrofit.create(_RTPwaPaymentService.class);
      _mPwaPaymentServiceImpl = new _PwaPaymentServiceImpl(_mContext, retrofitImpl);
    }
    return _mPwaPaymentServiceImpl;
  }

  public final _AuthenticationServiceImpl getAuthenticationService() {
    if (_mAuthenticationServiceImpl == null) {
      _RTAuthenticationService retrofitImpl = _mRetrofit.create(_RTAuthenticationService.class);
      _mAuthenticationServiceImpl = new _AuthenticationServiceImpl(_mContext, retrofitImpl);
    }
    return _mAuthenticationServiceImpl;
  }
}
