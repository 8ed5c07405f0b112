// Stand-in for com.facebook.react.PackageList (outside SDK, not served): the build tool of the
// real SDK generates this list from the linked script libraries; none are linked here.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

public class PackageList {
    private final Application application;

    public PackageList(Application application) {
        this.application = application;
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
