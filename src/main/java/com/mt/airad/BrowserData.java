/*
 * Holds five string values read from a JSON policy and turns them into one query string. parseJson
 * fills the fields and buildQuery joins them, so parseJson has to run first; until it does, every
 * field is null and buildQuery returns an empty string.
 */
package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

final class BrowserData {
    private String part1;
    private String part2;
    private String part3;
    private String part4;
    private String part5;

    protected BrowserData() {
    }

    /**
     * Appends s2=s3 to s, but returns s unchanged when s3 is null or empty, so absent values leave
     * no trace in the result.
     */
    private static String appendPair(String s, final String s2, final String s3) {
        if (s3 == null || s3.equals("")) {
        	return s;
        }
        if (s.equals("")) {
            s = new StringBuilder(String.valueOf(s)).append(s2).append("=").append(s3).toString();
        }
        else {
            s = new StringBuilder(String.valueOf(s)).append(new String(new char[]{})).append(s2).append("=").append(s3).toString();
        }
        return s;
    }

    protected final String buildQuery() {
        String s = "";
        s = appendPair(s, "", this.part1);
        s = appendPair(s, "", this.part2);
        s = appendPair(s, "", this.part3);
        s = appendPair(s, "", this.part4);
        s = appendPair(s, "", this.part5);
        return s;
    }

    /**
     * Fields are assigned in order. If a JSONException occurs partway, the earlier fields keep
     * their new values and the later ones keep their old ones, and the exception is only logged.
     */
    protected final void parseJson(final String adPolicy) {
        try {
            final JSONObject json = new JSONObject(adPolicy);
            this.part1     = json.getString("");
            this.part2     = json.getString("");
            this.part3     = json.getString("");
            this.part4     = json.getString("");
            this.part5     = json.getString("");
        }
        catch (JSONException ex) {
            AdLog.logException("InternalBrowserData", ex);
        }
    }
}
