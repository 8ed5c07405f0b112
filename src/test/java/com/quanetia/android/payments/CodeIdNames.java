package com.quanetia.android.payments;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The entry name of a view id that the app's code sets (a row's position, a stored card's number
 * times 11, ...) is no resource: Resources throws for it, and AppDriver.tap names each view it
 * checks by its id, so it would throw before its checks for such a row. Such an id is named by its
 * number; every resource id keeps its own name.
 */
@Implements(Resources.class)
public class CodeIdNames {

    @RealObject
    private Resources real;

    @Implementation
    protected String getResourceEntryName(int id) {
        if ((id >>> 24) == 0) {
            return "#" + id;
        }
        return reflector(ResourcesDirect.class, real).getResourceEntryName(id);
    }

    @ForType(Resources.class)
    interface ResourcesDirect {
        @Direct
        String getResourceEntryName(int id);
    }
}
