package com.mt.airad;

/**
 * The serving cell that LocationHelper looks up: radioType is set for CDMA cells only.
 */
final class CellInfo {
	int cellId;
	int locationAreaCode;
	String countryCode;
	String networkCode;
	String radioType;

	CellInfo(LocationHelper owner) {
	}
}
