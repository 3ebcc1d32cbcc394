package com.ralrorix.banner;

import android.app.Activity;
import android.os.Bundle;

import com.ralrorix.banner.view.AdPanel;

/** The detail page of an app ad, the Serializable extra "message". */
public class AdsAppDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdMessage message = (AdMessage) getIntent().getSerializableExtra("message");
		new AdPanel(this, message, true).showContent();
	}
}
