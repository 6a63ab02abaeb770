/*
 * Encrypts a UTF-8 string with a Cipher set up anew on each call and returns the ciphertext as
 * Base64 text.
 */
package com.automation.qa.isafe.utilities;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts secrets such as passwords before they are logged. The key is fixed and the mode has no
 * random IV, so the same input always gives the same Base64 output.
 */
public class AES {
	/**
	 * The literal gives 16 UTF-8 bytes, which makes an AES-128 key; a key of another length would
	 * make init throw.
	 */
	private static final SecretKeySpec KEY = new SecretKeySpec(
			"isafe-keywords16".getBytes(StandardCharsets.UTF_8), "AES");

	public static String encrypt(String plainText) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			// Checked crypto errors become unchecked, so callers need no throws clause; a null
			// plainText ends in a NullPointerException instead.
			throw new IllegalStateException("AES encryption failed", e);
		}
	}
}
