// Stand-in for com.facebook.react.uimanager.ViewManager (outside SDK, not served).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
