package com.autonavi.tbt.proguard;

import java.io.UnsupportedEncodingException;

/**
 * The upload history is kept as plain UTF-8 text, so this turns its bytes back into the text;
 * TbtControl applies it both when saving and when loading.
 */
final class Codec {

	static String decompress(byte[] data) throws UnsupportedEncodingException {
		return new String(data, "utf-8");
	}
}
