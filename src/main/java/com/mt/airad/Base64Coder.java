/*
 * Base for the Base64 coders: processBytes fills buffer and counts outputLength.
 */
package com.mt.airad;

abstract class Base64Coder {

	protected byte[] buffer;
	protected int outputLength;

	protected abstract boolean processBytes(byte[] input, int offset, int len, boolean finish);

	protected abstract int maxOutputSize(int len);
}
