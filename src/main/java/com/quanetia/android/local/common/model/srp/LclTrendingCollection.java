/*
 * A trending collection entry with an id, image, name and position; the position is the only field
 * that can change after creation, through setPosition.
 */
package com.quanetia.android.local.common.model.srp;

public class LclTrendingCollection {
    private long id;
    private String img;
    private String name;
    private int position;

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
