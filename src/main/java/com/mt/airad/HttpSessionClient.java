/*
 * Sends one form-encoded POST per request and returns the decrypted JSON reply. sendRequest builds
 * a fresh client on each call and attaches the stored "req" and "reql" session cookies unless the
 * tag is "online". It posts the payload encrypted under a "data" field, then decrypts and parses a
 * 200 response. Afterwards it saves any returned session cookies to PrefsStore and Session and
 * shuts the connection manager down. The result is null on a non-200 status, a null body or any
 * caught exception.
 */
package com.mt.airad;

import org.apache.http.ParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class HttpSessionClient {

	/**
	 * Set on the first getInstance call and returned by every later one.
	 */
	private static HttpSessionClient instance = null;
	/**
	 * Fetched when the instance is built, so PrefsStore.getInstance must work before the first
	 * getInstance here.
	 */
	private PrefsStore sessionStore = PrefsStore.getInstance();

	protected static HttpSessionClient getInstance() {
		if (instance == null) {
			instance = new HttpSessionClient();
		}
		return instance;
	}

	private HttpSessionClient() {
		super();
	}

	/**
	 * Builds "req" from "req session id" and "reql" from "reql session id", each with the stored
	 * "session domain" and path "/". They go into the client's own store, which is returned, so
	 * the caller's setCookieStore hands back the same object.
	 */
	private CookieStore bindSessionCookies(HttpClient httpClient) {
		// Manage cookies
		CookieStore cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
		BasicClientCookie cookie = new BasicClientCookie(
				"req", sessionStore
						.getString("req session id"));
		if (sessionStore != null) {
			cookie.setDomain(sessionStore
					.getString("session domain"));
		}
		cookie.setPath("/");
		BasicClientCookie eqlcookie = new BasicClientCookie(
				"reql", sessionStore
						.getString("reql session id"));
		if (sessionStore != null) {
			eqlcookie.setDomain(sessionStore
					.getString("session domain"));
		}
		eqlcookie.setPath("/");
		cookieStore.addCookie(cookie);
		cookieStore.addCookie(eqlcookie);
		return cookieStore;
	}

	private static JSONObject parseJsonResponse(HttpResponse response,
			RequestParams request) throws IOException, JSONException {
		JSONObject jsonObject = null;

		int statusCode = response.getStatusLine().getStatusCode();

		if (statusCode == HttpStatus.SC_OK) {
			String jsonString = EntityUtils.toString(response.getEntity());
			if (jsonString != null) {
				AdLog.logDebug(request.tag + ": "
						+ AdResponseHandler.decryptString(jsonString));
				jsonObject = new JSONObject(AdResponseHandler.decryptString(jsonString));
			} else {
				AdLog.logDebug(request.tag + "is null");
			}
		} else {
			AdLog.logDebug(request.tag + " failed cause of the statusCode is "
			    + statusCode);
		}

		return jsonObject;
	}

	private static HttpClient createClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, HTTP.ISO_8859_1);
		HttpProtocolParams.setUserAgent(httpParams, "airad-1.3.2/java/android/mogo");
		HttpProtocolParams.setUseExpectContinue(httpParams, true);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
		    .getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
		    .getSocketFactory(), 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
		    httpParams, schemeRegistry);
		return new DefaultHttpClient(manager, httpParams);
	}

	/**
	 * The URL is decoded when Flags.encodeUrl is set. The connection timeout comes from
	 * request.timeout, and the payload is encrypted into a single UTF-8 "data" form field. The
	 * debug log shows the payload before encryption.
	 */
	private static HttpPost createPost(RequestParams request)
			throws UnsupportedEncodingException {
		HttpPost httpPost;
		if (Flags.encodeUrl) {
			httpPost = new HttpPost(
					AdResponseHandler.decryptString(request.url));
		} else {
			httpPost = new HttpPost(request.url);
		}
		HttpParams parameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(parameters, request.timeout);
		AdLog.logDebug(request.tag + ": " + request.payload);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", AdResponseHandler
		    .encryptString(request.payload)));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
		httpPost.setParams(parameters);
		return httpPost;
	}

	/**
	 * A "req" cookie updates Session.reqCookieValue and the stored id, domain and day. A "reql"
	 * cookie is stored under "reql session id", where bindSessionCookies reads it.
	 */
	private void storeCookies(HttpClient httpClient) {
		// Store cookies
		CookieStore cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
		List<Cookie> cookies = cookieStore.getCookies();
		// Runs after the response, so the store holds both the cookies bound before sending and
		// any the server set. The store replaces a cookie that has the same name, domain and path.
		if (!cookies.isEmpty()) {
			for (int i = 0; i < cookies.size(); i++) {
				if (sessionStore != null) {
					if (cookies.get(i).getName().equals(
					    "req")) {						
						Session.reqCookieValue = cookies.get(i).getValue();
						sessionStore.putValue("req session id", cookies
								.get(i).getValue());
						sessionStore.putValue("session domain", cookies
								.get(i).getDomain());
						// Records the day of year, in the default time zone, when the "req" cookie
						// was last saved.
						sessionStore.putValue("session modified day of year", Calendar
								.getInstance().get(Calendar.DAY_OF_YEAR));
					} else if (cookies.get(i).getName().equals(
					    "reql")) {
						sessionStore.putValue("reql session id", cookies.get(i)
								.getValue());
					}
				}
			}
		}
	}

	/**
	 * Blocks the calling thread for the whole exchange. Each call gets its own DefaultHttpClient,
	 * whose cookie store starts empty, so cookies carry over between calls only through
	 * PrefsStore.
	 */
	protected final JSONObject sendRequest(final RequestParams request) {
		HttpClient httpClient = null;

		JSONObject jsonObject = null;

		try {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
			HttpProtocolParams.setUserAgent(params, "airad-1.3.2/java/android/mogo");
			HttpProtocolParams.setUseExpectContinue(params, true);
			// 设置连接管理器
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
			    .getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
			    .getSocketFactory(), 443));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
			    params, schReg);
			httpClient = new DefaultHttpClient(conMgr, params);
			AdLog.logDebug("address:"+request.url);
			AdLog.logDebug("cookie size:"+((AbstractHttpClient) httpClient).getCookieStore().getCookies().size());
			// A null tag throws here and is caught by the NullPointerException branch, so the
			// method returns null. A fresh client's store is empty, so the size check passes and
			// stored cookies are bound on every request not tagged "online".
			if (!request.tag.equals("online")) {
				if (((AbstractHttpClient) httpClient).getCookieStore().getCookies().size() <= 1) {
					CookieStore cookieStore = this.bindSessionCookies(httpClient);
					((AbstractHttpClient) httpClient).setCookieStore(cookieStore);
				}
			}
			// Make request and recieve response
			HttpPost httpPost = createPost(request);
			// Connection or read failures throw IOException, which is caught below and yields
			// null.
			HttpResponse response = httpClient.execute(httpPost);
			// Process response
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				// The body is read as text and decrypted twice: once for the log line and once for
				// parsing.
				String jsonString = EntityUtils.toString(response.getEntity());
				if (jsonString != null) {
					AdLog.logDebug(request.tag + ": "
							+ AdResponseHandler.decryptString(jsonString));
					jsonObject = new JSONObject(AdResponseHandler.decryptString(jsonString));
				} else {
					AdLog.logDebug(request.tag + "is null");
					jsonObject = null;
				}
			} else {
				AdLog.logDebug(request.tag + " failed cause of the statusCode is "
				    + statusCode);
				jsonObject = null;
			}
			// Reached after any reply that threw nothing, including non-200 ones, so cookies from
			// a failed status are still saved.
			storeCookies(httpClient);
		} catch (ClientProtocolException e) {
			AdLog.logException(request.tag, e);
			// Each catch logs a different number of dots, which tells the exception type apart in
			// the warning log.
			AdLog.logWarning(".");
		} catch (IOException e) {
			AdLog.logException(request.tag, e);
			AdLog.logWarning("..");
		} catch (JSONException e) {
			AdLog.logException(request.tag, e);
			AdLog.logWarning("...");
		} catch (NullPointerException e) {
			AdLog.logException(request.tag, e);
			AdLog.logWarning("....");
		} catch (ParseException e) {
			AdLog.logException(request.tag, e);
			AdLog.logWarning(".....");
		} catch (IllegalStateException e) {
			AdLog.logException(request.tag, e);
			AdLog.logWarning("......");
		} finally {
			if (httpClient != null) {
				// Closes this call's connections; the client is not reused after this.
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Still null if the status was not 200, the body was null, or an exception was caught
		// before the assignment.
		return jsonObject;
	}

}
