/*
 * Encrypts strings with AES under the fixed key KEY into uppercase hex text, and decrypts such
 * text back. encryptString and decryptHexString are inverses: text becomes bytes in the platform
 * default charset, goes through Cipher.getInstance("AES"), then through bytesToHex, or hexToBytes
 * on the way back.
 */
package com.bellatro.klondikefree;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtil {
	// Placeholder 16-byte AES key.
	public static final byte[] KEY = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public static void appendHexByte(StringBuffer buf, byte b) {
		String hexDigits = "0123456789ABCDEF";
		// Masking after the shift removes the sign extension; e.g. byte 0xA7 (-89) gives the
		// digits A and 7.
		int hi = (b >> 4) & 0xF;
		int lo = b & 0xF;
		buf.append(hexDigits.charAt(hi));
		buf.append(hexDigits.charAt(lo));
	}

	public static String decryptHexString(String hexStr) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encrypted = hexToBytes(hexStr);
		byte[] decrypted = aesDecrypt(KEY, encrypted);
		String plainText = new String(decrypted);

		return plainText;
	}

	public static byte[] aesDecrypt(byte[] aKey, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec keySpec = new SecretKeySpec(aKey, "AES");

		Cipher cipher = Cipher.getInstance("AES");
		// A new cipher is created for every call; a wrong key or malformed data comes out as one
		// of the declared checked exceptions.
		cipher.init(Cipher.DECRYPT_MODE, keySpec);

		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	public static String encryptString(String inStr) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] data = inStr.getBytes();
		byte[] encrypted = aesEncrypt(KEY, data);

		return bytesToHex(encrypted);
	}

	public static byte[] aesEncrypt(byte[] aKey, byte[] aData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec keySpec = new SecretKeySpec(aKey, "AES");

		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);

		byte[] result = cipher.doFinal(aData);
		return result;
	}

	public static byte[] hexToBytes(String hexStr) {
		// An odd trailing character is ignored, and each pair is cast down, so "FF" parses to 255
		// and is stored as -1.
		int byteCount = hexStr.length() / 2;
		byte bytes[] = new byte[byteCount];
		for (int i = 0; i < byteCount; i++) {
			String hexPair = hexStr.substring(i * 2, i * 2 + 2);
			int b = Integer.valueOf(hexPair, 16);
			bytes[i] = (byte) b;
		}
		return bytes;
	}

	public static String bytesToHex(byte[] bytes) {
		// A null array gives an empty string rather than an exception.
		if (bytes == null)
			return "";
		StringBuffer buf = new StringBuffer(bytes.length * 2);
		for (byte b : bytes) {
			appendHexByte(buf, b);
		}
		return buf.toString();
	}
}
