package com.mj.reflect;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Helpers shared by the SDK's requests and logs.
 */
public final class DiagnosticUtil {
	private DiagnosticUtil() {
	}

	/** A new client for each request, so that shutting it down ends only that request's pool. */
	public static HttpClient getHttpClient() {
		return HttpClients.createDefault();
	}

	/** The zdata form of a request's JSON: its UTF-8 bytes in Base64. */
	public static String encode(String json) {
		return Base64.encodeToString(json.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String readGzip(InputStream in) throws IOException {
		return new String(new GZIPInputStream(in).readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
	}

	/** The stream's text, or null when it cannot be read. */
	public static String readStreamToString(InputStream in) {
		try {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	public static String getStackTrace(Throwable t) {
		return Log.getStackTraceString(t);
	}

	/** The device's serial number, sent with each log. */
	public static String describe() {
		return Build.SERIAL;
	}

	public static float dipToPixels(int dip, double density) {
		return (float) (dip * density);
	}
}
