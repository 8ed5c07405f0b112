package com.quanetia.android.accounts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the account authenticator of the "com.quanetia.android.account" type
 * (res/xml/account_authenticator.xml), so that AccountManager reaches CleartripAuthenticator.
 */
public class CleartripAuthenticatorService extends Service {

    private CleartripAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new CleartripAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
