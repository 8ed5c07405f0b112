/*
 * Decides from remote-config JSON whether the installed app version should be asked, or forced, to
 * update, and shows the matching dialog. Every public check first calls initializeAppParams, which
 * parses the JSON into params when the feature flag allows it. The version checks then compare the
 * installed version code with the latest code and the version lists held in params. A normal
 * prompt is shown at most once per latest version: showing it stores that version in preferences,
 * and isNormalUpdateAvailable stays false until a higher latest version arrives.
 */
package com.quanetia.android.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.model.common.UpdateAppParams;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppService {
    private Activity activity;
    private UpdateAppParams params;

    public UpdateAppService(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for a forced update or when a newer version applies to this one. Unlike
     * isUpdateDialogShow, it ignores whether the normal prompt was already shown.
     */
    public boolean isUpdateAvailable() {
        if (initializeAppParams()) {
            if (isForceUpdateRequired()) {
                return true;
            }
            return isNewUpdateAvailable();
        }
        return false;
    }

    public boolean isUpdateDialogShow() {

        if (initializeAppParams()) {

            if (isForceUpdateRequired()) {
                return true;
            }

            if (isNormalUpdateAvailable()) {
                return true;
            }
        }

        return false;
    }


    private boolean isNewUpdateAvailable() {
        int localVersion = CleartripDeviceUtils.getAppVersion();
        boolean isAvailable = false;

        // A newer version counts only when the installed version code is listed in uap. For
        // example, installed 100, latest 105 and uap [98, 100] give true, while uap [98] or latest
        // 100 give false; a null uap gives false.
        boolean isUpdateAvailable = localVersion < params.getLatestVersionCode();

        if (isUpdateAvailable) {

            if (params.getUap() != null) {
                int[] uap = params.getUap();
                for (int uapVersion : uap) {
                    if (uapVersion == localVersion) {
                        isAvailable = true;
                        break;
                    }
                }
            }
        }

        return isAvailable;
    }

    /**
     * Adds the once-per-version rule. With latest 105 and a stored 103 the prompt is due; once
     * showNormalUpdateDialog stores 105, it is not due again until latest reaches 106 or more.
     */
    private boolean isNormalUpdateAvailable() {
        boolean isAllowed = isNewUpdateAvailable();
        int lastUpdateRequestVersion = PreferencesManager.instance().getLastUpdateRequestForNormalUpdate();
        return isAllowed && (params.getLatestVersionCode() > lastUpdateRequestVersion);
    }

    /**
     * A forced update applies only when isForce is set, the installed version is in fap, and it is
     * not already the latest. For example, force on, fap [100], installed 100 and latest 105 give
     * true, while latest 100 gives false.
     */
    private boolean isForceUpdateRequired() {
        int localVersion = CleartripDeviceUtils.getAppVersion();
        boolean requiredForceUpdate = false;

        if (params.isForce()) {

            if (params.getFap() != null) {
                int[] fap = params.getFap();
                for (int fapVersion : fap) {
                    if (fapVersion == localVersion && params.getLatestVersionCode() != localVersion) {
                        requiredForceUpdate = true;
                        break;
                    }
                }
            }
        }
        return requiredForceUpdate;
    }

    public void showUpdateDialog() {
        // params can still be null when no check ran before this call, so parsing is tried here.
        if (params == null) {
            initializeAppParams();
        }
        String message = params.getMessage();

        String[] updates = params.getUpdates();
        StringBuffer updateMessage = new StringBuffer();
        if (updates != null && updates.length > 0) {
            for (String update : updates) {
                // Each release note becomes a bullet line ending in an HTML line break, so
                // ["Fixes", "Speed"] gives "• Fixes<br>• Speed<br>".
                updateMessage.append("\u2022 ").append(update).append("<br>");
            }
        }
        try {
            Map<String, String> eventVal = new HashMap<>();
            eventVal.put("action", "viewed");
            if(!TextUtils.isEmpty(updateMessage)){
                eventVal.put("msg", updateMessage.toString());
            }

            Map<String, Object> startCircleData = new ArrayMap<>();
            startCircleData.put("action", "viewed");
            startCircleData.put("msg", updateMessage.toString());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        // Re-evaluated here, so the dialog type follows the current params and installed version.
        if (isForceUpdateRequired()) {
            showForceUpdateDialog(message, updateMessage.toString());
        } else {
            showNormalUpdateDialog(message, updateMessage.toString());
        }
    }

    private void showNormalUpdateDialog(String message, String updates) {

        CleartripDeviceUtils.showErrorDialogBox(activity, true, "UPDATE", "CANCEL", message, updates, new IStatusListener() {
            @Override
            public void okListener() {
                CleartripDeviceUtils.launchPlayStore("market://details?id=" + activity.getApplicationInfo().packageName, activity);

                try {
                    Map<String, String> eventVal = new HashMap<>();
                    eventVal.put("action", "ok");

                    Map<String, Object> startCircleData = new ArrayMap<>();
                    startCircleData.put("action", "ok");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }

            @Override
            public void cancelListener() {
                try {
                    Map<String, String> eventVal = new HashMap<>();
                    eventVal.put("action", "cancel");

                    Map<String, Object> startCircleData = new ArrayMap<>();
                    startCircleData.put("action", "cancel");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        });

        // Recorded right after the dialog is requested, whichever button is later pressed, so the
        // normal prompt is not repeated for this latest version.
        setLastUpdateRequestForNormalUpdate(params.getLatestVersionCode());
    }

    private void setLastUpdateRequestForNormalUpdate(int latestVersionCode) {
        PreferencesManager.instance().setLastUpdateRequestForNormalUpdate(latestVersionCode);
    }

    private void showForceUpdateDialog(String message, String updates) {

        // A forced prompt passes no cancel label, leaving UPDATE as the only labelled button.
        CleartripDeviceUtils.showErrorDialogBox(activity, false, "UPDATE", null, message, updates, new IStatusListener() {
            @Override
            public void okListener() {
                CleartripDeviceUtils.launchPlayStore("market://details?id=" + activity.getApplicationInfo().packageName, activity);

                try {
                    Map<String, String> eventVal = new HashMap<>();
                    // If the forced condition still holds, the activity finishes after the store
                    // is opened, so this screen does not stay open on the outdated version.
                    if (isForceUpdateRequired()) {
                        activity.finish();
                    }
                    eventVal.put("action", "ok");

                    Map<String, Object> startCircleData = new ArrayMap<>();
                    startCircleData.put("action", "ok");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }

            @Override
            public void cancelListener() {

            }
        });
    }

    private boolean initializeAppParams() {
        // When the flag is off or the JSON is empty, params keeps whatever it held before, so the
        // result can be true from an earlier parse. If deserialize returns null, the result is
        // false.
        if (PropertyUtil.isFirebaseAppUpdateEnabled(activity)) {
            String updateAppJson = FirebaseRemoteConfigUtil.instance().getUpdateAppJson();
            if (!TextUtils.isEmpty(updateAppJson))
                params = CleartripSerializer.deserialize(updateAppJson, UpdateAppParams.class, "update app");
        }
        return params != null;
    }
}
