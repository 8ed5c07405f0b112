package com.zendato.viewerlibrary;

/**
 * Process-wide viewer flags. cardboardMode is true while the cardboard (VR) screen is open;
 * resetRequested asks the viewer to reset its view on the next frame.
 */
public class ViewerConfig {

    public static boolean cardboardMode = false;
    public static boolean resetRequested = false;
}
