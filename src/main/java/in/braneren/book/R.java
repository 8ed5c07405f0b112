package in.braneren.book;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int baseline_arrow_back_24 = 0x7f0800cf;
        public static final int baseline_call_24 = 0x7f0800d0;
        public static final int ic_braneren_logo = 0x7f080185;
        public static final int rounded_corner_16dp_background = 0x7f0801f6;
        public static final int braneren_logo = 0x7f080221;

        private drawable() {}
    }
    public static final class layout {
        public static final int activity_web = 0x7f0d001f;
        public static final int custom_braneren_consent_dialog_layout = 0x7f0d002e;

        private layout() {}
    }
    public static final class id {
        public static final int agree_tv = 0x7f0a0055;
        public static final int appBar = 0x7f0a0061;
        public static final int appBarTitleTv = 0x7f0a0062;
        public static final int back_iv = 0x7f0a006f;
        public static final int back_tv = 0x7f0a0070;
        public static final int call_iv = 0x7f0a008e;
        public static final int dialog_text = 0x7f0a00f1;
        public static final int loaderLayout = 0x7f0a0221;
        public static final int loaderLottieView = 0x7f0a0222;
        public static final int paymentContainer = 0x7f0a0280;
        public static final int progress = 0x7f0a028d;
        public static final int redirectionBottomText = 0x7f0a029b;
        public static final int topLogo = 0x7f0a0351;
        public static final int webView = 0x7f0a0381;

        private id() {}
    }
    public static final class raw {
        public static final int ct_loader = 0x7f110000;

        private raw() {}
    }
}
