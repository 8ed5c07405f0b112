/*
 * React fragment that launches the JS component registered as "CleartripRNApp" and also ignores
 * any saved state in onCreate.
 */
package com.quanetia.android.common.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class YagamiFragment extends ReactFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(null);
    }


    @Override
    public String getMainComponentName() {
        return "CleartripRNApp";
    }
}
