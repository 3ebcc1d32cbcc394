/*
 * A single switch: when encodeUrl is true, HttpSessionClient decodes request.url before posting;
 * when false, the URL is posted as given.
 */
package com.mt.airad;

// 用于关闭或开启相应功能。
final class Flags {

	public static boolean encodeUrl = true;

}
