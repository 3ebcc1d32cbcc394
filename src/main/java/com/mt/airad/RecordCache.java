package com.mt.airad;

/**
 * The tracker's records waiting for their upload, one a line; loadRecords takes them all out.
 */
final class RecordCache {
	private final StringBuilder records = new StringBuilder();

	synchronized void saveRecord(String record) {
		records.append(record).append('\n');
	}

	synchronized String loadRecords() {
		String all = records.toString();
		records.setLength(0);
		return all;
	}

	synchronized int getCacheSize() {
		return records.length();
	}
}
