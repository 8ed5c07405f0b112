package com.zendato.viewerlibrary.interfaces;

/**
 * Events of a panorama viewer (PanoramaViewer) reported to its user.
 */
public interface PanoramaViewerListener {

    /** The tour description was read; scene count, names and thumbnails are available. */
    void onTourDataLoaded();

    /** The tour description could not be read. */
    void onFailedToLoadTourData();

    /** A scene image could not be loaded. */
    void onFailedToLoadImages();

    /** The preview image of scene num is on screen. */
    void onLowQualityPanoLoaded(int num);

    /** The full image of scene num is on screen. */
    void onHighQualityPanoLoaded(int num);

    /** Loading progress of the current scene image, 0..1. */
    void onUpdateProgress(float progress);

    void onTap();

    void onTouchDown();

    void onTouchUp();

    /** A scene navigation arrow was used. */
    void onArrowClicked();

    /** Autoplay showed every scene once and stopped. */
    void autoPlayCompleted();
}
