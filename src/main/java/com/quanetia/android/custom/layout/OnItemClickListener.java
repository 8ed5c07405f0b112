/*
 * Callback contract that receives a clicked Item together with its position.
 */
package com.quanetia.android.custom.layout;

public interface OnItemClickListener {
    void onClick(Item item, int position);
}
