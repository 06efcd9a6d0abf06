/*
 * Converts the upload history to and from one Base64 string of gzip data. Compress leaves the gzip
 * step to TbtControl, and decompress reverses both steps and then decodes the text.
 */
package com.autonavi.tbt.proguard;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * The upload history is kept as gzip-compressed text in Base64, so that it fits a preference
 * string: TbtControl compresses it when saving and decompresses it when loading.
 */
final class Codec {

	static String compress(byte[] data) {
		return Base64.encodeToString(TbtControl.gzip(data), Base64.NO_WRAP);
	}

	static String decompress(byte[] data) throws IOException {
		// The input must be Base64 as produced by compress, with NO_WRAP. Bad gzip data fails with
		// an IOException.
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		// The loop ends when read returns -1 at the end of the stream.
		for (int n; (n = gzip.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		// The bytes are decoded as UTF-8, so the saved text must have been UTF-8 before
		// compression.
		return out.toString("utf-8");
	}
}
