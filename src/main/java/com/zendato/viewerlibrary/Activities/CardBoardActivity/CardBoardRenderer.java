package com.zendato.viewerlibrary.Activities.CardBoardActivity;

import android.content.Context;

import com.zendato.viewerlibrary.Logger;
import com.zendato.viewerlibrary.interfaces.host.CardBoardHost;

/**
 * Renderer of the cardboard (VR) tour screen. It keeps which scene of the host's tour is shown;
 * the stereo GL drawing of the original viewer is not part of it.
 */
public class CardBoardRenderer {

    public static final String SCENE_INDEX_EXTRA = "sceneIndex";
    public static final int DEFAULT_SCENE_INDEX = 0;
    public static final String USE_PROCESSED_BOXES_EXTRA = "useProcessedBoxes";
    public static final String USE_TOUR_JSON_EXTRA = "useTourJson";
    public static final String BOXES_BASE_URL_EXTRA = "boxesBaseUrl";
    public static final String JSON_BASE_URL_EXTRA = "jsonBaseUrl";

    private static final String LOG_TAG = "CardBoardRenderer";

    private final CardBoardHost host;
    private final int startSceneIndex;
    /** The scene on screen; -1 until loadScene is called. */
    int scene = -1;

    public CardBoardRenderer(Context context, int sceneIndex, CardBoardHost host) {
        this.startSceneIndex = sceneIndex;
        this.host = host;
    }

    /**
     * Shows a scene of the tour. page is an offset from the scene the screen was opened on.
     *
     * @param reset true to drop the current view direction as well
     */
    public void loadScene(int page, boolean reset) {
        scene = Math.max(0, startSceneIndex + page);
        Logger.log(LOG_TAG, "scene " + scene + " of " + host.getShortUrl()
                + (host.isUseProcessedBoxes() ? " (processed boxes)" : "") + (reset ? ", reset" : ""));
    }
}
