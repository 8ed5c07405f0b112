package com.zendato.viewerlibrary;

/**
 * Resource ids of the viewer. Its resources are packaged with the app's, so the ids are the app's.
 */
public final class R {

    public static final class layout {
        public static final int activity_my_card_board = com.quanetia.android.R.layout.activity_my_card_board;
    }

    public static final class id {
        public static final int cardboard_view = com.quanetia.android.R.id.cardboard_view;
    }
}
