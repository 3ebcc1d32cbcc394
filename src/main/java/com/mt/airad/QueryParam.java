/*
 * Wraps one string value and renders it as a single key=value query pair. setValue stores the
 * value and toParam formats it, returning an empty string while the value is null or empty.
 */
package com.mt.airad;

final class QueryParam {
    private String value;

    protected QueryParam() {
    }

    /**
     * Appends s2=s3 to s unless s3 is null or empty.
     */
    private static String appendParam(String s, final String s2, final String s3) {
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

    protected final String toParam() {
        String s = "";
        if (this.value == null || this.value.equals("")) {
            return "";
        }
        // s is always empty at this point, so the first branch always runs and the result is the
        // bare pair.
        if (s.equals("")) {
            s = (new StringBuilder(String.valueOf(s))).append("").append("=").append(this.value).toString();
        }
        else {
            s = (new StringBuilder(String.valueOf(s))).append(new String(new char[]{})).append("").append("=").append(this.value).toString();
        }
        return s;
    }

    protected final void setValue(final String value) {
        this.value = value;
    }
}
