/*
 * Uploads a local JPEG by reading the whole file into memory, naming it by the hex MD5 of its
 * bytes and sending it with an HTTP PUT, so the same picture always maps to the same address.
 */
package jqs.d4.client.poster.upload;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import jqs.d4.client.poster.config.Url;

/**
 * 上传头像到图片服务器（阻塞，在子线程调用）。
 */
public class UploadUtil {

	private static final UploadUtil instance = new UploadUtil();

	/**
	 * The context is ignored; every caller gets the one shared instance.
	 */
	public static UploadUtil getInstance(Context context) {
		return instance;
	}

	// 以 PUT 上传到 customer/<文件MD5>.jpg，成功返回图片地址，失败返回 null
	public String ossUpload(String localFilePath) {
		try {
			File file = new File(localFilePath);
			byte[] data = new byte[(int) file.length()];
			try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
				in.readFully(data);
			}
			String url = Url.host("http://oss-image.poster-service.example/customer/")
					+ String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data))) + ".jpg";
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "image/jpeg");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(data);
			}
			int code = conn.getResponseCode();
			conn.disconnect();
			// Any 2xx status counts as success, e.g. 200 or 201; other statuses, or any exception
			// above, give null.
			return code / 100 == 2 ? url : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
