/* Working replacement for afinal's FinalHttp (not served by any registry): downloads a URL to a file on a background thread */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
	/**
	 * This returns nothing here, while afinal's download returns an HttpHandler that can stop the
	 * transfer.
	 */
	public void download(String url, String target, AjaxCallBack<File> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			File file = new File(target);
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					long count = conn.getContentLengthLong(), current = 0, last = 0;
					byte[] b = new byte[8192];
					for (int n; (n = in.read(b)) != -1;) {
						out.write(b, 0, n);
						current += n;
						if (System.currentTimeMillis() - last >= 1000) {
							last = System.currentTimeMillis();
							long done = current;
							main.post(() -> callBack.onLoading(count, done));
						}
					}
				}
				main.post(() -> callBack.onSuccess(file));
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(e, e.getMessage()));
			}
		}).start();
	}
}
