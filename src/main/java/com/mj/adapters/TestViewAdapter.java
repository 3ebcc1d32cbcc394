/*
 * Places a TestAdView in the layout's container on each request, after clearing older ad views. It
 * sets no listener and reports no impression.
 */
package com.mj.adapters;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.bpo.zhuamob.mj.thirdjar.TestAdView;
import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.Ration;

public class TestViewAdapter extends AdRequest2{
	
	private TestAdView adView;

	public TestViewAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Into Baidu");
		
		MjLayout layout = layoutRef.get();
		if(layout==null) {
			return;
		}
		
		Activity activity = layout.activityRef.get();
		if(activity != null) {
			adView = new TestAdView(layout.activityRef.get(), null);
			// The new view is passed as the one to keep, and this runs before it is added, so it
			// is not removed itself.
			removeOldAdViewsExcept(layout, adView);
			
			// Full width, with height wrapped to the view's content.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			layout.layoutRef.get().addView(adView, params);
		}
	}
}
