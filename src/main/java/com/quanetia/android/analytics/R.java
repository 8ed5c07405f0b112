package com.quanetia.android.analytics;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int CodePushDeploymentKey = 0x7f120003;
        public static final int CodePushServerUrl = 0x7f120004;
        public static final int app_name = 0x7f12011d;
        public static final int google_maps_key = 0x7f12046b;
    }
}
