/*
 * Image transformations with destination sizes; each enum constant exists once, so setDestDimens
 * changes the sizes for every user of that constant and returns it for chaining.
 */
package com.quanetia.android.image;

/* package */ enum ImageTransformation {
    TRANSFORM_CIRCLE_CROP(-1, -1)
    ;

    private int destWidth, destHeight;

    ImageTransformation setDestDimens(int destWidth, int destHeight) {
        this.destWidth = destWidth;
        this.destHeight = destHeight;
        return this;
    }

    ImageTransformation(int destWidth, int destHeight) {
        this.destHeight = destHeight;
        this.destWidth = destWidth;
    }

    int getDestWidth() {
        return destWidth;
    }

    int getDestHeight() {
        return destHeight;
    }

}
