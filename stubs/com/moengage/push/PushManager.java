// Stand-in for the MoEngage push SDK's PushManager (com.moengage.push), which no registry here
// serves. There is no MoEngage server: the push token handed to it is kept in the app's own
// preferences, and payloads handed to its handler are left to the app's in-tree push library.
package com.moengage.push;

import android.content.Context;
import android.os.Bundle;

public class PushManager {

    private static PushManager instance;

    private final PushHandler pushHandler = new PushHandler();

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public PushHandler getPushHandler() {
        return pushHandler;
    }

    /** Keeps the device's push token (the SDK would send it to its server). */
    public void refreshToken(Context context, String token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences("moe_push", Context.MODE_PRIVATE).edit()
                .putString("push_token", token).apply();
    }

    /** @return the token last handed to refreshToken, or null */
    public String getToken(Context context) {
        return context.getSharedPreferences("moe_push", Context.MODE_PRIVATE).getString("push_token", null);
    }

    public static class PushHandler {
        public void handlePushPayload(Context context, Bundle payload) {
        }
    }
}
