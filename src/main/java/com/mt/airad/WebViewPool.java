/*
 * Supplies WebViews set up for ad pages: zoom and JavaScript on, default caching, no multiple
 * windows, no horizontal scrollbar, and hidden until shown. createWebView makes a fresh one on
 * each call, while the lazily created singleton rotates through a pool of at most two.
 */
package com.mt.airad;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.LinkedList;
import java.util.Queue;

final class WebViewPool
{
	private static WebViewPool instance = null;
	
	private Queue webViewPool;
	private WebView currentWebView;
	
	private WebViewPool(){}
	
	protected static WebView createWebView(Context context){
		WebView webView;
		
		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
	    settings.setJavaScriptEnabled(true);
	    // -1 is WebSettings.LOAD_DEFAULT.
	    settings.setCacheMode(-1);
		settings.setSupportMultipleWindows(false);
		webView.setHorizontalScrollBarEnabled(false);
		
		webView.setVisibility(View.INVISIBLE);
		
		return webView;
		
	}
	
	protected static WebViewPool getInstance(){
		if(instance == null){
			instance =  new WebViewPool();
		}
		return instance;
	}
	
	// keeps at most two web views and hands them out in turn
	private WebView obtainWebView(Context context){
		if(webViewPool == null){
			webViewPool = new LinkedList();
		}
		
		// The first two calls create A and then B. From the third call on, the head is polled and
		// offered back, so calls return A, B, A, B, and the context passed for a reused view is
		// ignored.
		if(webViewPool.size() < 2){
			WebView webView = new WebView(context);
			WebSettings settings = webView.getSettings();
			settings.setSupportZoom(true);
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(-1);
			settings.setSupportMultipleWindows(false);
			webView.setHorizontalScrollBarEnabled(false);
			
			webView.setVisibility(View.INVISIBLE);
			
			webViewPool.offer(webView);
			currentWebView = webView;
		}else{
			currentWebView = (WebView) webViewPool.poll();
			webViewPool.offer(currentWebView);
		}
				
		return currentWebView;
	}
}
