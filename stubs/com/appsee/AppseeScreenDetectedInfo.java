// Part of the stand-in for the Appsee SDK (com.appsee), which no registry here serves: what a
// listener is told when a ScreenDetected event happens.
package com.appsee;

public class AppseeScreenDetectedInfo {

    private final String screenName;

    AppseeScreenDetectedInfo(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }
}
