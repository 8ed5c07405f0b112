/*
 * Plain holder filled by Gson with no logic of its own; deciding whether to offer or force an
 * update is left to the code that reads it.
 */
package com.quanetia.android.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * App update settings from remote config: latest version code, version codes offered a normal update (uap) or a forced one (fap), and the dialog text.
 */
public class UpdateAppParams {

    @SerializedName("latestVersionCode")
    private int latestVersionCode;

    /**
     * Arrays stay null rather than empty when the key is missing, so check for null before
     * searching; matching is on exact version codes, e.g. 42 is found in [40, 42].
     */
    @SerializedName("uap")
    private int[] uap;

    @SerializedName("fap")
    private int[] fap;

    /**
     * A primitive, so it reads as false when the key is absent.
     */
    @SerializedName("force")
    private boolean force;

    @SerializedName("message")
    private String message;

    @SerializedName("updates")
    private String[] updates;

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public int[] getUap() {
        return uap;
    }

    public void setUap(int[] uap) {
        this.uap = uap;
    }

    public int[] getFap() {
        return fap;
    }

    public void setFap(int[] fap) {
        this.fap = fap;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String[] getUpdates() {
        return updates;
    }

    public void setUpdates(String[] updates) {
        this.updates = updates;
    }
}
