package com.mt.airad;

import android.content.Context;

/**
 * A tracker record: the session and device facts of RequestParams2's query with the action code
 * (act) and its data (s).
 */
final class RecordBuilder {

	String buildRecord(Context context, String action, String data) {
		RequestParams2 params = new RequestParams2(context);
		params.collectInfo(action, data);
		return params.buildQuery();
	}

	String buildRecord(Context context, String action) {
		return buildRecord(context, action, null);
	}
}
