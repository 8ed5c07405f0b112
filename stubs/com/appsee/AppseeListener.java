// Part of the stand-in for the Appsee SDK (com.appsee), which no registry here serves: the session
// and screen callbacks.
package com.appsee;

public interface AppseeListener {

    void onAppseeSessionStarting(AppseeSessionStartingInfo info);

    void onAppseeSessionStarted(AppseeSessionStartedInfo info);

    void onAppseeSessionEnding(AppseeSessionEndingInfo info);

    void onAppseeSessionEnded(AppseeSessionEndedInfo info);

    void onAppseeScreenDetected(AppseeScreenDetectedInfo info);
}
