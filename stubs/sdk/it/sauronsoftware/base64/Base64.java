/*
 * Stand-in for the it.sauronsoftware.base64 library (no registry here serves it): decodes a Base64
 * string through the JDK's decoder and reads the bytes in the given charset.
 */
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {
	public static String decode(String string, String charset) {
		try {
			return new String(java.util.Base64.getMimeDecoder().decode(string), charset);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Unsupported charset: " + charset, e);
		}
	}
}
