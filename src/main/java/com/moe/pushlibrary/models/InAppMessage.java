package com.moe.pushlibrary.models;

import android.view.View;

/**
 * An in-app message: its rules, where it is placed on screen, its text, the action run when it is
 * tapped, and the view composed for it once it is about to be shown.
 */
public class InAppMessage {

    public enum TYPE {
        GENERAL, SELF_HANDLED
    }

    public static class Rules {
        public String campaignId;
        public TYPE type = TYPE.GENERAL;
        /** Event name that shows the message as soon as it is tracked; null for none. */
        public String triggerEvent;
        /** Screen the message is limited to; null for any. */
        public String screen;
        /** How many times the message may be shown. */
        public int maxTimes = 1;
    }

    public Rules rules = new Rules();
    /** "top", "bottom", "center" or "self_handled". */
    public String alignType = "center";
    public String content;
    public String actionTag;
    public String actionPayload;
    public View theComposedView;

    public String getAlignType() {
        return alignType;
    }
}
