/*
 * Reacts to AdManager2 status codes for one request. 2002 resets the target with 9001 and
 * refreshes the ad, 2007 refreshes it, and 2003 clears reported, sets ready and refreshes. 2005
 * passes the saved request code and data back to the target, while other codes, including 2001, do
 * nothing.
 */
package com.mt.airad;

class StatusCodeHandler {
	final AdManager4 target;
	final int requestCode;
	final String requestData;
	
	StatusCodeHandler(AdManager4 adManager, int i, String s) {
		target = adManager;
		requestCode = i;
		requestData = s;
	}
	
	public void handleStatus(int i) {
		if(i == 2001) {
			
		} else if(i == 2002) {
			target.resetWithCode(9001);
			AdManager4.refreshActivityAd(AdManager4.context);
		} else if(i == 2007) {
			AdManager4.refreshActivityAd(AdManager4.context);
		} else if(i == 2003) {
			AdState.reported = false;
			AdState.ready = true;
			AdManager4.refreshActivityAd(AdManager4.context);
		} else if(i == 2005) {
			AdLog.logDebug("RESPONSE_EXCEPTION");
			target.handleCallback(requestCode, requestData);
		}
	}
}
