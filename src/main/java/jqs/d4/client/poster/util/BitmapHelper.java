/*
 * Two independent helpers: a blocking download that decodes a network image or returns null on any
 * failure, and a check that a local path names a decodable image.
 */
package jqs.d4.client.poster.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载网络图片（阻塞，在子线程调用）；判断文件是否为图片。
 */
public class BitmapHelper {

	public static Bitmap getHttpBitmap(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isImage(String path) {
		if (path == null || !new File(path).isFile()) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding bounds only reads the header without allocating pixels; a file the decoder
		// cannot read leaves the sizes unset, so the check gives false.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options.outWidth > 0 && options.outHeight > 0;
	}
}
