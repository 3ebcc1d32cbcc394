package com.mt.airad;

/**
 * Base64's decoder, taking the whole input at once and handing the work on to android.util.Base64;
 * bad input gives false.
 */
final class Base64Decoder extends Base64Coder {
	private final int flags;

	Base64Decoder(int flags, byte[] output) {
		this.flags = flags;
		buffer = output;
	}

	@Override
	protected boolean processBytes(byte[] input, int offset, int len, boolean finish) {
		try {
			byte[] output = android.util.Base64.decode(input, offset, len, flags);
			System.arraycopy(output, 0, buffer, 0, output.length);
			outputLength = output.length;
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	protected int maxOutputSize(int len) {
		return len * 3 / 4 + 10;
	}
}
