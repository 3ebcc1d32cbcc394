package com.mt.airad;

/**
 * Base64's encoder, taking the whole input at once (Base64 always finishes in one call) and handing
 * the work on to android.util.Base64, whose flags Base64's are.
 */
final class Base64Encoder extends Base64Coder {
	final boolean doPadding;
	final boolean doNewline;
	final boolean doCr;
	private final int flags;

	Base64Encoder(int flags, byte[] output) {
		this.flags = flags;
		buffer = output;
		doPadding = (flags & android.util.Base64.NO_PADDING) == 0;
		doNewline = (flags & android.util.Base64.NO_WRAP) == 0;
		doCr = (flags & android.util.Base64.CRLF) != 0;
	}

	@Override
	protected boolean processBytes(byte[] input, int offset, int len, boolean finish) {
		byte[] output = android.util.Base64.encode(input, offset, len, flags);
		System.arraycopy(output, 0, buffer, 0, output.length);
		outputLength = output.length;
		return true;
	}

	@Override
	protected int maxOutputSize(int len) {
		return len * 8 / 5 + 10;
	}
}
