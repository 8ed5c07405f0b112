/*
 * An image string and a name string, each read through a getter.
 */
package com.quanetia.android.local.events.model;

public class Performer {
    private String img;
    private String n;

    public String getImg() {
        return img;
    }

    public String getN() {
        return n;
    }

}
