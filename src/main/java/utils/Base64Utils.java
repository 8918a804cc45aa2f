/*
 * Encodes bytes as standard Base64 text through java.util.Base64, without line breaks.
 */
package utils;

import java.util.Base64;

public class Base64Utils {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
