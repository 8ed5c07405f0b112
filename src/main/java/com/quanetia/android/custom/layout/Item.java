/*
 * Plain data for one choice: id keys the picker's checked map, text is the chip label, and
 * isSelected is flipped on each tap.
 */
package com.quanetia.android.custom.layout;

/**
 * One choice of a CollectionPicker.
 */
public class Item {

    public String id;
    public String text;
    public boolean isSelected;

    public Item(String id, String text, boolean isSelected) {
        this.id = id;
        this.text = text;
        this.isSelected = isSelected;
    }
}
