package com.mt.airad;

/**
 * The place names that LocationHelper found, as RequestParams2.createErrorParams fills them.
 */
final class InstallRequest {
	String mode;
	String network;
	String connection;
}
