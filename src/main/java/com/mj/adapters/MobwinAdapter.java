/*
 * Initialises the MobWIN SDK once per process, then starts a new thread running a MobwinListener
 * for every ad request.
 */
package com.mj.adapters;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.obj.Ration;
import com.tencent.exmobwin.MobWINManager;
import com.tencent.exmobwin.banner.TAdView;

public class MobwinAdapter extends AdRequest2{
	
	/**
	 * Static, so it is shared by every instance: the first request runs init and later requests,
	 * from any layout, skip it.
	 */
	private static boolean sdkInitialized = false; 
	
	TAdView adView;

	public MobwinAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
		if(!sdkInitialized) {
			MobWINManager.init(layoutRef.get().activityRef.get(), ration.network, layoutRef.get().channelId, "roc0213pre", new int[] {1});
			sdkInitialized = true;
		}

		new Thread(new MobwinListener(this)).start();
	}

}
