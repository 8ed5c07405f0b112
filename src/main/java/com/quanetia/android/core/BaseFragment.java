/*
 * Base fragment that, when created, names the current New Relic interaction after the screen name
 * from getScreenName, which subclasses override.
 */
package com.quanetia.android.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.newrelic.agent.android.NewRelic;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       NewRelic.setInteractionName(getScreenName());
    }

    /**
     * get Screen name
     */
    protected String getScreenName(){
        return "base_fragment";
    }
}
