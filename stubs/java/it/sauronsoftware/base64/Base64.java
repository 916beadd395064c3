/*
 * Stand-in for the javabase64 library's it.sauronsoftware.base64.Base64, which no registry
 * serves: only the two calls AESUtil makes, handed on to java.util.Base64.
 */
package it.sauronsoftware.base64;

public class Base64 {

	public static byte[] encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encode(bytes);
	}

	public static byte[] decode(byte[] bytes) {
		return java.util.Base64.getMimeDecoder().decode(bytes);
	}
}
