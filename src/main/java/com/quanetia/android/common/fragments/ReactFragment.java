/*
 * Hosts a React Native root view inside a fragment. onAttach creates the root view, onCreateView
 * returns it, and onActivityCreated starts it with the manager and launch bundle that
 * setmReactInstanceManager stored. That setter must run before the activity is created, or the JS
 * app is never started. The bundle carries the stored cookies, app and device details as JSON, and
 * a remote-config flag. sendLifeCycleEvents sends the cookies and details again as device events.
 * Subclasses supply the JS component name.
 */
package com.quanetia.android.common.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.common.model.MobileAppBasicDetails;
import com.quanetia.android.common.utils.CleartripCookieUtils;
import com.quanetia.android.core.utils.DeviceUtils;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.utils.DeviceUuidFactory;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

public abstract class ReactFragment extends Fragment {

    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private Bundle mBundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passes null instead of savedInstanceState, so no saved fragment state is restored on
        // recreation.
        super.onCreate(null);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mReactRootView = new ReactRootView(context);
    }

    /**
     * A passed bundle is written into directly, so the caller's bundle gains these keys. A fresh
     * bundle is used only when null is passed.
     */
    public void setmReactInstanceManager(ReactInstanceManager mReactInstanceManager, @Nullable Bundle mBundle) {
        this.mReactInstanceManager = mReactInstanceManager;
        Bundle bundle = new Bundle();
        if(mBundle==null) {
            mBundle = bundle;
        }
        mBundle.putString("initialCookies", CleartripCookieUtils.getStoredCookies());
        // Bundles the platform label, version name, OS release, version code as a string, and
        // device UUID, which are serialized with Gson under "appDetails".
        MobileAppBasicDetails mobileAppBasicDetails = new MobileAppBasicDetails("AndroidApp", DeviceUtils.getAppVersionName(), Build.VERSION.RELEASE,
                DeviceUtils.getAppVersion(CleartripApplication.getContext())+"", "webView",
                "5.0", new DeviceUuidFactory(CleartripApplication.getContext()).getDeviceUuid().toString());
        Gson gson = new Gson();
        mBundle.putString("appDetails", gson.toJson(mobileAppBasicDetails));
        boolean isHHPRedesignEnabled = FirebaseRemoteConfigUtil.instance().isRNHHPEnabled();
        mBundle.putBoolean("isRNHHPEnabled", isHHPRedesignEnabled);
        // Only the keys are logged; the bundle holds session cookies.
        Log.e("TAG","BUNDLE::"+mBundle.keySet());
        this.mBundle = mBundle;
    }

    @Nullable
    @Override
    public ReactRootView onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(null);
        // Returns the view created in onAttach; the inflater and container are not used.
        return mReactRootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts only when both are set; otherwise the root view stays empty.
        if (mReactRootView != null && mReactInstanceManager!=null)
            mReactRootView.startReactApplication(mReactInstanceManager, getMainComponentName(), mBundle);
    }

    /**
     * Needs a manager set through setmReactInstanceManager and a current React context; if either
     * is null, this chain throws a NullPointerException.
     */
    public void sendEvent(String eventName, WritableMap params) {
        mReactInstanceManager
                .getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Rebuilds the same cookie and app-details payload as the launch bundle, so JS gets the
     * current stored cookies, but without the isRNHHPEnabled flag.
     */
    public void sendLifeCycleEvents(String eventName){
        MobileAppBasicDetails mobileAppBasicDetails = new MobileAppBasicDetails("AndroidApp", DeviceUtils.getAppVersionName(), Build.VERSION.RELEASE,
                DeviceUtils.getAppVersion(CleartripApplication.getContext())+"", "webView",
                "5.0", new DeviceUuidFactory(CleartripApplication.getContext()).getDeviceUuid().toString());
        Gson gson = new Gson();
        WritableMap params = Arguments.createMap();
        params.putString("initialCookies", CleartripCookieUtils.getStoredCookies());
        params.putString("appDetails", gson.toJson(mobileAppBasicDetails));
        mReactInstanceManager
                .getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public abstract String getMainComponentName();
}
