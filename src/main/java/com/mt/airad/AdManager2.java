/*
 * Sends ad event requests and turns the server's reply into a status code for a registered
 * handler. sendRequest builds a request body for event code 1005, 1006 or 1007 through
 * RequestParams2, sends it through the shared HttpSessionClient with a 10000 ms timeout, and
 * parses the reply with NetworkClient. handleResponse then maps the reply's "CF" field to a code
 * and calls the handler set with setCallback. The handler must be set before sendRequest, or
 * replies are only logged.
 */
package com.mt.airad;

import java.util.HashMap;

final class AdManager2 {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static AdManager2 instance = null;

	private HttpSessionClient settings;
	private StatusCodeHandler callback;

	private AdManager2() {
		settings = HttpSessionClient.getInstance();
	}

	protected static AdManager2 getInstance() {
		if(instance == null) {
			instance = new AdManager2();
		}
		return instance;
	}

	/**
	 * Maps "CF" to a status code: missing gives 2005, "2" gives 2003, "3" gives 2002, "4" gives
	 * 2007 and "1" gives 2001. Any other value reports nothing, and without a callback only the
	 * log lines run.
	 */
	private void handleResponse(HashMap nameValueMap) {
		String key = (String)nameValueMap.get("CF");
		if(key == null) {
			if(callback != null) {
				AdLog.logDebug("Impression---CF==null");

				callback.handleStatus(2005);
			}
		} else {
			if(key.equals("2")) {
				AdLog.logInfo("您的Session已经失效，即将重新上线");
				if(callback != null) {
					callback.handleStatus(2003);
				}
			} else if(key.equals("3")) {
				AdLog.logInfo("您的APPID设置错误");
				if(callback != null) {
					callback.handleStatus(2002);
				}
			} else if(key.equals("4")) {
				AdLog.logInfo("您的参数可能设置有问题");
				if(callback != null) {
					callback.handleStatus(2007);
				}
			} else if(key.equals("1")) {
				if(callback != null) {
					callback.handleStatus(2001);
				}
			}
		}
	}

	private static String buildRequestData(int i, String s) {
		String s1 = "";
		switch (i) {
		case 1005:
			PlainRequest pRequest = RequestParams2.createImpressionParams(s);
			s1 = pRequest.build();
			break;
		case 1006:
			TimedRequest tRequest = RequestParams2.createClickParams(s);
			s1 = tRequest.build();
			break;
		case 1007:
			TokenRequest tokenRequest = RequestParams2.createConversionParams(s);
			s1 = tokenRequest.build();
			break;
		default:
			break;
		}
		return s1;
	}

	/**
	 * The caller waits for settings.sendRequest to return before the reply is handled. For codes
	 * other than 1005 to 1007 the body is empty, but the request is still sent.
	 */
	protected final void sendRequest(int i, String s) {
		HashMap hashMap = new HashMap();
		switch (i) {
		case 1005:
			PlainRequest pRequest = RequestParams2.createImpressionParams(s);
			s = pRequest.build();
			break;
		case 1006:
			TimedRequest tRequest = RequestParams2.createClickParams(s);
			s = tRequest.build();
			break;
		case 1007:
			TokenRequest tokenRequest = RequestParams2.createConversionParams(s);
			s = tokenRequest.build();
			break;
		default:
			s = "";
			break;
		}

		RequestParams params = new RequestParams();
		// Tag and URL are both looked up by the same event code, so they stay matched to the body
		// built above.
		params.tag = AdManager3.getType(i);
		params.payload = s;
		params.flag = false;
		params.url = AdManager3.getHeader(i);
		params.timeout = 10000;
		hashMap = NetworkClient.getInstance().extractFields(i, settings.sendRequest(params));
		handleResponse(hashMap);
	}

	protected final void setCallback(StatusCodeHandler statuscodehandler) {
		callback = statuscodehandler;
	}
}
