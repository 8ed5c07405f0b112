// Stand-in for com.facebook.react.ReactInstanceManager (outside SDK, not served). Native libraries
// cannot load here, so no script runs: the manager creates a ReactApplicationContext, asks every
// package for its native modules with it, and passes the host lifecycle on to the listeners the
// modules registered.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactBridgeAccess;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The context and its native modules are built synchronously in the constructor, so
 * getCurrentReactContext never returns null here, unlike React Native, which builds the context in
 * the background and returns null until then.
 */
public class ReactInstanceManager {

    private final ReactApplicationContext reactContext;
    private final List<ReactPackage> packages;
    private final String jsBundleFile;
    private final String jsMainModulePath;
    private final JavaScriptExecutorFactory executorFactory;
    private final boolean useDeveloperSupport;
    private LifecycleState lifecycleState;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    ReactInstanceManager(Application application, Activity currentActivity, List<ReactPackage> packages,
                         String jsBundleFile, String jsMainModulePath, JavaScriptExecutorFactory executorFactory,
                         boolean useDeveloperSupport, LifecycleState initialLifecycleState) {
        this.packages = new ArrayList<>(packages);
        this.jsBundleFile = jsBundleFile;
        this.jsMainModulePath = jsMainModulePath;
        this.executorFactory = executorFactory;
        this.useDeveloperSupport = useDeveloperSupport;
        this.lifecycleState = initialLifecycleState;
        this.reactContext = new ReactApplicationContext(application);
        ReactBridgeAccess.setCurrentActivity(reactContext, currentActivity);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : this.packages) {
            List<NativeModule> created = reactPackage.createNativeModules(reactContext);
            if (created != null) {
                modules.addAll(created);
            }
        }
        ReactBridgeAccess.addNativeModules(reactContext, modules);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        backBtnHandler = defaultBackButtonImpl;
        lifecycleState = LifecycleState.RESUMED;
        ReactBridgeAccess.onHostResume(reactContext, activity);
    }

    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
        ReactBridgeAccess.onHostPause(reactContext);
    }

    /**
     * The activity argument is ignored, so any activity's destroy notifies the listeners, whereas
     * React Native's manager acts only when it is the current activity.
     */
    public void onHostDestroy(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        ReactBridgeAccess.onHostDestroy(reactContext);
    }

    /**
     * With no script to handle back, the host's default back action runs.
     */
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactBridgeAccess.onActivityResult(reactContext, activity, requestCode, resultCode, data);
    }
}
