package com.mt.airad;

import java.io.UnsupportedEncodingException;

class Base64 {
	private Base64() {
	}

	private static int DEFAULT;
	private static int NO_PADDING = 1;
	private static int NO_WRAP = 2;
	private static int CRLF = 4;
	private static int URL_SAFE = 8;

	private static int NO_CLOSE = 16;

	private static byte[] decodeString(String str, int flags) {
		byte[] input = str.getBytes();
		// Allocate space for the most data the input could represent.
		// (It could contain less if it contains whitespace, etc.)
		Base64Decoder decoder = new Base64Decoder(flags, new byte[input.length * 3 / 4]);
		if (!decoder.processBytes(input, 0, input.length, true))
			throw new IllegalArgumentException("bad base-64");

		// Maybe we got lucky and allocated exactly enough output space.
		if (decoder.outputLength == decoder.buffer.length)
			return decoder.buffer;

		// Need to shorten the array, so allocate a new one of the
		// right size and copy.
		byte[] temp = new byte[decoder.outputLength];
		System.arraycopy(decoder.buffer, 0, temp, 0, decoder.outputLength);
		return temp;
	}

	protected static byte[] encode(byte[] input, int flags) {
		return encodeBytes(input, 0, input.length, flags);
	}

	private static byte[] decodeBytes(byte[] input, int off, int len, int flags) {
		Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);

		if (!decoder.processBytes(input, off, len, true))
			throw new IllegalArgumentException("bad base-64");

		if (decoder.outputLength == decoder.buffer.length)
			return decoder.buffer;

		byte[] temp = new byte[decoder.outputLength];
		System.arraycopy(decoder.buffer, 0, temp, 0, decoder.outputLength);
		return temp;
	}

	private static String encodeToString(byte[] input, int offset, int len, int flags) {
		try {
			return new String(encodeBytes(input, offset, len, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// US-ASCII is guaranteed to be available.
			throw new AssertionError(e);
		}
	}

	private static byte[] decodeWithFlags(byte[] input, int flags) {
		Base64Decoder decoder = new Base64Decoder(flags, new byte[input.length * 3 / 4]);

		if (!decoder.processBytes(input, 0, input.length, true))
			throw new IllegalArgumentException("bad base-64");
		if (decoder.outputLength == decoder.buffer.length)
			return decoder.buffer;
		byte[] temp = new byte[decoder.outputLength];
		System.arraycopy(decoder.buffer, 0, temp, 0, decoder.outputLength);
		return temp;
	}

	private static String decodeToString(byte[] input, int flags) {
		try {
			return new String(encode(input, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// US-ASCII is guaranteed to be available.
			throw new AssertionError(e);
		}
	}

	private static byte[] encodeBytes(byte[] input, int off, int len, int flags) {
		Base64Encoder coder = new Base64Encoder(flags, null);

		int length = (len / 3) * 4;

		if (!coder.doPadding) {
			switch (len % 3) {
			case 0:
				break;
			case 1:
				length += 2;
				break;
			case 2:
				length += 3;
				break;
			}
		} else if (len % 3 > 0) {
			length += 4;
		}

		// Compute the number of '\n's we might need to add.
		if (coder.doNewline && len > 0) {
			length += ((len - 1) / 57 + 1) * (coder.doCr ? 2 : 1);
		}

		coder.buffer = new byte[length];
		coder.processBytes(input, off, len, true);
		assert (coder.outputLength == length);
		return coder.buffer;
	}
}
