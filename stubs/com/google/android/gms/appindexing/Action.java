// Stand-in for the Google App Indexing SDK's Action (com.google.android.gms.appindexing), which no
// registry here serves: a plain value describing one user action on a piece of app content.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String type;
    private final String title;
    private final Uri webUrl;
    private final Uri appUri;

    private Action(String type, String title, Uri webUrl, Uri appUri) {
        this.type = type;
        this.title = title;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        if (type == null || title == null) {
            throw new IllegalArgumentException("type and title are required");
        }
        return new Action(type, title, webUrl, appUri);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Action)) {
            return false;
        }
        Action other = (Action) o;
        return type.equals(other.type) && title.equals(other.title)
                && String.valueOf(webUrl).equals(String.valueOf(other.webUrl))
                && String.valueOf(appUri).equals(String.valueOf(other.appUri));
    }

    @Override
    public int hashCode() {
        return (type + "|" + title + "|" + webUrl + "|" + appUri).hashCode();
    }

    @Override
    public String toString() {
        return type + " " + title + " " + appUri;
    }
}
