/*
 * Passes every overridden WebChromeClient callback to the default implementation, with two
 * additions. Page-load progress is sent to a Handler as a Message carrying the percentage in what
 * and the current URL in obj. Every geolocation prompt is answered with a refusal. Compared with
 * AdChromeClientApi4 it also forwards the database-quota and geolocation-hide callbacks unchanged.
 */
package com.mt.airad;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

final class AdChromeClientApi5 extends WebChromeClient{
	/**
	 * Set once by the constructor and read only in onProgressChanged; null disables progress
	 * messages.
	 */
	private Handler handler;
	protected AdChromeClientApi5(Handler h){
		super();
		handler = h;
	}
	public final void onCloseWindow(WebView window){
		super.onCloseWindow(window);
	}
	public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg){
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}
	public final void onExceededDatabaseQuota(String url_, String databaseIdentifier_, long quota, long estimatedDatabaseSize_, long totalQuota, WebStorage.QuotaUpdater quotaUpdater){
		super.onExceededDatabaseQuota(url_, databaseIdentifier_, quota, estimatedDatabaseSize_, totalQuota, quotaUpdater);
	}
	public final void onGeolocationPermissionsHidePrompt(){
		super.onGeolocationPermissionsHidePrompt();
	}
	public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback){
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		// Denies the request with allow=false and retain=false, so the page gets no location and
		// the refusal is not stored. The same origin therefore reaches this prompt again on its
		// next request.
		callback.invoke(origin, false, false);
	}
	public final boolean onJsAlert(WebView view, String url_, String message, JsResult result){
		return super.onJsAlert(view, url_, message, result);
	}
	public final boolean onJsBeforeUnload(WebView view, String url_, String message, JsResult result){
		return super.onJsBeforeUnload(view, url_, message, result);
	}
	public final boolean onJsConfirm(WebView view, String url_, String message, JsResult result){
		return super.onJsConfirm(view, url_, message, result);
	}
	public final boolean onJsPrompt(WebView view, String url_, String message, String defaultValue, JsPromptResult result){
		return super.onJsPrompt(view, url_, message, defaultValue, result);
	}
	public final void onProgressChanged(WebView view , int newProgress){
		super.onProgressChanged(view,newProgress);
		if (handler!=null){
			Message msg = new Message();
			// Progress is the WebView's 0 to 100 percentage, and the URL is read when the message
			// is built, so it reflects where the view is at that moment.
			msg.what = newProgress ;
			msg.obj = view.getUrl();
			handler.sendMessage(msg);
		}
	}
	public final void onReceivedIcon(WebView view, Bitmap icon){
		super.onReceivedIcon(view, icon);
	}
	public final void onReceivedTitle(WebView view, String title){
		super.onReceivedTitle(view, title);
	}
	public final void onRequestFocus(WebView view){
		super.onRequestFocus(view);
	}
}
