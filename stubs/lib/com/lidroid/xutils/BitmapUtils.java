/* Working replacement for xUtils 2's BitmapUtils (not served by any registry): loads an image URL in the background and shows it */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	public BitmapUtils(Context context) {
	}

	/**
	 * Fetches the URL anew on every call, with no cache. xUtils keeps loaded bitmaps in memory and
	 * disk caches.
	 */
	public void display(ImageView view, String uri) {
		Handler main = new Handler(Looper.getMainLooper());
		HttpUtils.EXECUTOR.execute(() -> {
			Bitmap bitmap = null;
			try (InputStream in = new URL(uri).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap shown = bitmap;
			main.post(() -> view.setImageBitmap(shown));
		});
	}
}
