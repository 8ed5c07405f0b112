package com.zendato.viewerlibrary.vr.control;

import android.content.Context;

/**
 * Input of the cardboard screen (head movement, trigger) for the scene on screen. The head
 * tracking of the original viewer is not part of it; it only keeps the scene it controls.
 */
public class CardboardController {

    private final Context context;
    private final int scene;

    public CardboardController(Context context, int scene) {
        this.context = context;
        this.scene = scene;
    }
}
