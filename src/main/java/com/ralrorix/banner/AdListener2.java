package com.ralrorix.banner;

/** Receives the ad list that AdRequest2 fetched, on the thread that created the AdRequest2. */
public interface AdListener2 {
	void onAdBodyList(AdResponse response);
}
