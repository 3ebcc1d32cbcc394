/*
 * Routes page events and link taps from the ad WebView back to AdContentView and the caller's
 * handlers. When a page starts, an empty message goes to the first extra handler, if there is one.
 * When a page finishes, the WebView is enabled and the url goes to the completion handler. http
 * and https links load in place and file urls are blocked. Other schemes are offered to an
 * external app; when no app takes one, js-frame urls are parsed into a call on the view's
 * JsBridge. The remaining overrides defer to WebViewClient's defaults.
 */
package com.mt.airad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

/**
 * Fetches and loads the new url from the clicking and touching events in the
 * view.
 */
final class AdWebViewClient extends WebViewClient {
	/**
	 * Constructs a new WebViewClient.
	 * 
	 * @param context
	 *            the context.
	 */
	AdWebViewClient(AdContentView adContentView, Context context,
			Handler onCompletionHandler, Handler[] handlers) {
		super();
		this.adContentView = adContentView;
		this.context = context;
		this.messageHandler = onCompletionHandler;
		this.handlers = handlers;
	}

	/**
	 * 
	 * @see WebViewClient#doUpdateVisitedHistory(WebView, String, boolean)
	 */
	@Override
	public final void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	/**
	 * 
	 * @see WebViewClient#onFormResubmission(WebView, Message, Message)
	 */
	@Override
	public final void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		super.onFormResubmission(view, dontResend, resend);
	}

	/**
	 * 
	 * @see WebViewClient#onLoadResource(WebView, String)
	 */
	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	/**
	 * 
	 * @see WebViewClient#onPageFinished(WebView, String)
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {

		// Enables the WebView, which AdContentView creates disabled, so the page takes input only
		// once loaded. The url is sent as Message.obj, so messageHandler must not be null.
		adContentView.webView.setEnabled(true);

		Message m1 = new Message();
		m1.obj = url;

		this.messageHandler.sendMessage(m1);

		super.onPageFinished(view, url);
	}

	/**
	 * 
	 * @see WebViewClient#onPageStarted(WebView, String, Bitmap)
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Only handlers[0] is notified. An empty array skips the notice.
		if (this.handlers.length > 0) {
			Handler onInitHandler = this.handlers[0];
			onInitHandler.sendEmptyMessage(0);
		}

		super.onPageStarted(view, url, favicon);
	}

	/**
	 * 
	 * @see WebViewClient#onReceivedError(WebView, int, String, String)
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	/**
	 * 
	 * @see WebViewClient#onReceivedHttpAuthRequest
	 */
	@Override
	public final void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	/**
	 * 
	 * @see WebViewClient#onScaleChanged
	 */
	@Override
	public final void onScaleChanged(WebView view, float oldScale,
			float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
	}

	/**
	 * 
	 * @see WebViewClient#onTooManyRedirects
	 */
	@Override
	public final void onTooManyRedirects(WebView view, Message dontResend,
			Message resend) {
		super.onTooManyRedirects(view, dontResend, resend);
	}

	/**
	 * 
	 * @see WebViewClient#onUnhandledKeyEvent
	 */
	@Override
	public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		super.onUnhandledKeyEvent(view, event);
	}

	/**
	 * 
	 * @see WebViewClient#shouldOverrideKeyEvent
	 */
	@Override
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		AdLog.logDebug("shouldOverrideUrlLoading: " + url);

		// Returning true stops the WebView from loading the url itself, so a null url is
		// swallowed.
		if (url == null) {
			return true;
		}

		// The default returns false, so the WebView loads http and https links in place.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		Uri uri = Uri.parse(url);

		// file urls are refused and nothing else is done.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return true;
		}

		// Non-http(s) urls other than local files are handed to another app that opens browsable links; js-frame calls go to the bridge when no app takes them.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// With no component set, the system resolves the target. If no activity matches,
			// startActivity throws and control falls through to the js-frame check.
			intent.setComponent(null);

			context.startActivity(intent);

			return true;
		} catch (Exception e) {
		}

		if (url.startsWith("js-frame")) {

			// The expected form is js-frame:function:callbackId:args, split on ':'. For example,
			// js-frame:open:7:abc gives [js-frame, open, 7, abc]. Fewer than four parts is
			// dropped, and parts past the fourth are ignored.
			String callDispatchArgs[] = url.split(":");

			if (callDispatchArgs.length < 4) {
				return true;
			}

			for (int i = 0; i < callDispatchArgs.length; i++) {
				// Decoding happens after the split, so percent-encoded colons inside a part
				// survive into its value.
				callDispatchArgs[i] = URLDecoder.decode(callDispatchArgs[i]);
				AdLog.logDebug("arg" + i + ": " + callDispatchArgs[i]);
			}

			String functionName;
			String callbackId;
			String args;

			functionName = callDispatchArgs[1];
			callbackId = callDispatchArgs[2];
			args = callDispatchArgs[3];

			AdContentView adContentView = (AdContentView) this.adContentView;

			// jsBridge is the one made by the most recent AdContentView.show.
			adContentView.jsBridge.handleJsCall(functionName, args, callbackId);

			return true;
		}

		// Any other scheme that no app took is swallowed.
		return true;
	}

	private AdContentView adContentView;

	private final Context context;

	/**
	 * Receives a message carrying the url each time a page finishes.
	 */
	private final Handler messageHandler;

	private final Handler[] handlers;
}
