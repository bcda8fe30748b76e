/*
 * Builds a string fingerprint of the running app's signing certificates and caches it for the
 * process. getAppSignature digests each certificate from PackageManager, turns each digest into
 * uppercase hex with bytesToHex, joins them with a separator and stores the result in
 * cachedSignature. Any failure while reading package info returns null and leaves the cache
 * untouched.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil {

	public static volatile String cachedSignature;

	public static String getAppSignature(Context context) {
		// The cache is trusted only when non-empty, so an empty result (no certificates, or every
		// digest failed) is recomputed on the next call.
		if (!TextUtils.isEmpty(cachedSignature)) {
			return cachedSignature;
		}
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);

			// digest of each signing certificate, joined by a separator
			StringBuilder sigStr = new StringBuilder();
			Signature[] sigs = pi.signatures;
			int sign_size = sigs.length;
			for (int i = 0; i < sign_size; i++) {
				Signature sign = sigs[i];
				try {
					MessageDigest md = MessageDigest
							.getInstance(Base64DecryptUtils.decrypt(new byte[] {}, 187));
					byte[] sigBytes = sign.toByteArray();
					sigStr.append(bytesToHex(md.digest(sigBytes)));
					// The separator goes between digests only, never after the last one.
					if (i != sign_size - 1) {
						sigStr.append(HexDecryptUtils.decrypt(new byte[] {61}, 6));
					}
				} catch (NoSuchAlgorithmException e) {
					// A failed digest skips that certificate and the loop continues with the rest.
					DebugLog.log(Base64DecryptUtils.decrypt(new byte[] {}, 147) + e.getMessage(), new Object[0]);
				}
			}

			cachedSignature = sigStr.toString();
		} catch (Exception e) {
			DebugLog.log(Base64DecryptUtils.decrypt(new byte[] {}, 147) + e.getMessage(), new Object[0]);
			return null;
		}
		return cachedSignature;
	}

	/**
	 * Output is always twice the input length. Example: byte 0xA7 (-89) gives high nibble (b >>>
	 * 4) & 0x0F = 0xA and low nibble 0x7, producing "A7"; the mask cancels the sign extension from
	 * >>>.
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] buf = new char[bytes.length * 2];
		int c = 0;
		for (byte b : bytes) {
			buf[c++] = HEX_DIGITS[(b >>> 4) & 0X0F];
			buf[c++] = HEX_DIGITS[b & 0X0F];
		}
		return new String(buf);
	}

	public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
