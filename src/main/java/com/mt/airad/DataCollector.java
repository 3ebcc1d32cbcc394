package com.mt.airad;

/**
 * Uploads the tracker's records to the tracker's server, whose address is kept encrypted.
 */
final class DataCollector {

	void report(String records) {
		RequestParams params = new RequestParams();
		params.tag = "report";
		params.url = AdConfig.encodedString;
		params.payload = records;
		params.timeout = 20000;
		HttpSessionClient.getInstance().sendRequest(params);
	}
}
