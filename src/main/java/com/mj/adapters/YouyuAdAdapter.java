/*
 * Configures one Youyu YYAdView per request. It sets colours from the style, the app key and test
 * mode through static YYAdManager calls, the refresh interval from the style's textSize, and this
 * adapter as listener. A received ad is reported and posted to the layout's handler to be shown. A
 * failed one is reported as 0.
 */
package com.mj.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.mj.AdRequest2;
import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;
import com.youyuad.android.YYAdListener;
import com.youyuad.android.YYAdManager;
import com.youyuad.android.YYAdView;

public class YouyuAdAdapter extends AdRequest2  implements YYAdListener{
	

	public YouyuAdAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}
	
	
	@Override
	public final void requestAd() {
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Into YYAdView");
		
		MjLayout layout = layoutRef.get();
		// A collected layout or Activity ends the request silently, with nothing reported.
		if(layout != null) {
			Activity activity = layout.activityRef.get();
			if(activity != null) {
				AdStyle adStype = layout.adConfig;

				// Uses the same channel mapping as the other adapters: alpha, borderWidth and
				// cornerRadius become red, green and blue.
				int bgColor = Color.rgb(adStype.alpha, adStype.borderWidth, adStype.cornerRadius);
				int textColor = Color.rgb(adStype.red, adStype.green, adStype.blue);
				
				
				YYAdView yyAdView = new YYAdView(activity);
				yyAdView.setTextColor(textColor);
				yyAdView.setBackgroundColor(bgColor);
				
				//设置应用密钥和测试模式
				YYAdManager.setYYAppkey(ration.network);					
				YYAdManager.setTestMode(MjTargeting.isNormalMode(ration.enabled));
				
				// The style's textSize field is passed unchanged as the refresh interval value.
				yyAdView.setRefreshInterval(adStype.textSize);
				yyAdView.setAdListener(this);
			}			
		}		
	}
	@Override
	public void onReceivedAd(YYAdView yyAdView) {
		// enabled is only read here. Clearing the view's listener is what stops this adapter
		// hearing from that view again.
		if(!enabled)
			return;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "AirAD success");

		yyAdView.setAdListener(null);

		MjLayout layout = layoutRef.get();
		if(layout != null) {
			layout.reportImpression("1", "", ration.width);
			
			// The view from the callback is the one shown, and it is posted so it is added on the
			// layout handler's thread.
			layout.handler.post(new LayoutShowRunnable(layout, yyAdView, 36));
		}
			
	}

	@Override
	public void onRequestAdFailed(YYAdView yyAdView) {
		
		if(!enabled)
			return;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "AirAD failure");

		// Like success, failure detaches the listener before reporting, so a later retry on this
		// view does not reach this adapter.
		yyAdView.setAdListener(null);

		MjLayout layout = layoutRef.get();
		if(layout != null)
			layout.reportImpression("0", "Youyu onRequestAdFailed", ration.width);

	}

	
}
