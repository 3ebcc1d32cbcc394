package com.mt.airad;

import android.webkit.MimeTypeMap;

import java.io.File;

final class AdUtils {

	/**
	 * The MIME type of a file by its extension, or the wildcard type when unknown.
	 */
	static String getMimeType(File file) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		return type == null ? "*/*" : type;
	}
}
