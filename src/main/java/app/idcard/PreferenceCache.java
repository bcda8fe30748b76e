/*
 * Reads and writes a few text values in MmkvStore through one lazily created shared instance, with
 * each key string produced by HexDecryptUtils or Base64DecryptUtils at call time.
 */
package app.idcard;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.storage.MmkvStore;

public class PreferenceCache {

	public static PreferenceCache instance;
	
	public static PreferenceCache getInstance(Context context) {
		
		if (instance == null) {
			instance = new PreferenceCache();
		}
		return instance;
	}

	public void saveText(String text) {
		// The empty-string concatenation turns a null text into the stored string "null".
		MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 0xac), "" + text);
	}

	public String loadText() {
		return MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 0x80), "");
	}

	public void saveLabel(String title) {
		MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 0xa), "" + title);
	}

	public String loadLabel() {
		return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 0xaf), "");
	}

	public void saveCount(int ifaceModeCnt) {
	    // The count is stored as its decimal text, so saveCount(3) writes "3".
	    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 0x39), "" + ifaceModeCnt);
	}
	
}
