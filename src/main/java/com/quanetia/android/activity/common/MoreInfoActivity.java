/*
 * Shows a modal screen whose header and subheader come from intent extras and whose single text
 * view shows the "data" extra as given.
 */
package com.quanetia.android.activity.common;

import android.os.Bundle;
import android.widget.TextView;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class MoreInfoActivity extends NewBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_info);
		String data = getIntent().getStringExtra("data");

		setUpActionBarHeaderForModalWindow(getIntent().getStringExtra("header"), getIntent().getStringExtra("subheader"));

		((TextView) findViewById(R.id.txt)).setText(data);
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return true;
	}

	@Override
	public String getScreenName() {
		// Reports the runtime simple class name, so a subclass reports its own name.
		return getClass().getSimpleName();
	}

}
