/*
 * Callback contract an app implements to hear about ad requests succeeding or failing, the banner
 * being shown, and the content panel opening, closing and finishing its load.
 */
package com.mt.airad;

/**
 * 
 * 广告监听器接口类。包含广告发送成功，广告请求失败，显示广告和用户关闭广告等广告运行事件通知。
 * 
 */
public interface AirADListener {
	/**
	 * 广告请求成功时调用。
	 */
	public void onAdReceived();
	/**
	 * 广告请求失败时调用。
	 * @param errorCode 广告请求错误码。
	 */
	public void onAdReceivedFailed(int errorCode);
	/**
	 * 显示广告时调用。
	 */
	public void onAdBannerShown();
	
	public void onAdContentShow();
	
	public void onAdContentClose();
	
	public void onAdContentLoadFinished();
}
