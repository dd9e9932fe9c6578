/*
 * Gives a fixed 40-character hex signature: padding each byte to two digits keeps leading zero
 * bytes, which the %040x check in PayTest relies on.
 */
package org.cocos2dx.cpp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 商品信息签名: SHA-1 of a string's UTF-8 bytes, as 40 lowercase hex digits.
 */
public class SHA {
	public String Digest(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// A negative byte such as -1 prints as ff, because %x formats a Byte within eight
				// bits.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
