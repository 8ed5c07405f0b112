package com.zendato.viewerlibrary.interfaces.host;

/**
 * The screen that hosts the cardboard viewer: it tells the renderer which tour to show and where
 * its scene images come from.
 */
public interface CardBoardHost {

    /** The tour URL without its query string. */
    String getShortUrl();

    /** True when scene images come from the processed-boxes server. */
    boolean isUseProcessedBoxes();
}
