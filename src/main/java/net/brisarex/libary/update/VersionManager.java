/*
 * Checks a URL for a newer version and reports the answer through OnUpdateCallBack. It also
 * derives local package file names from the MD5 of a package URL, deletes those files, and starts
 * the system installer. The shared instance holds only the application context.
 */
package net.brisarex.libary.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 检查新版本，删除和安装下载的安装包。
 */
public class VersionManager {

	/**
	 * Created on the first instance() call; later calls ignore the context they pass.
	 */
	private static VersionManager instance;
	private final Context context;

	public interface OnUpdateCallBack {
		void NoNews();

		void HasNewVersion(VersionInfo version);
	}

	private VersionManager(Context context) {
		// The application context is kept, so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public static VersionManager instance(Context context) {
		if (instance == null) {
			instance = new VersionManager(context);
		}
		return instance;
	}

	// 服务器回复 {"status":1,"data":{"version":版本号,"desc":"...","apkUrl":"..."}}，版本号大于已安装的才算新版本
	public void checkForUpdate(String url, final OnUpdateCallBack callBack) {
		// The reply is read as a String and judged in onSuccess below.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				VersionInfo info = null;
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					if (obj.getInt("status") == 1) {
						JSONObject data = obj.getJSONObject("data");
						// The server version is compared with the installed versionCode. For
						// example, installed 12 and server 13 gives HasNewVersion, while 12 and 12
						// gives NoNews.
						if (data.getInt("version") > context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0).versionCode) {
							info = new VersionInfo(data.getString("apkUrl"), data.getString("desc"));
						}
					}
				} catch (Exception e) {
					// Any parse or package lookup error falls through to NoNews.
					e.printStackTrace();
				}
				if (info != null) {
					callBack.HasNewVersion(info);
				} else {
					callBack.NoNews();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is reported the same way as no update.
				callBack.NoNews();
			}
		});
	}

	public static String md5(String text) {
		try {
			// BigInteger drops leading zero digits, and %032x pads them back. A digest starting
			// with 0x0a would otherwise print 31 hex digits instead of 32.
			return String.format("%032x",
					new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this exception is not expected in practice.
			throw new IllegalStateException(e);
		}
	}

	// 删除该地址对应的临时文件和安装包
	public static void deleteFile(Context context, String apkUrl) {
		// File names are the MD5 of the URL, placed in the root of external storage.
		String path = Environment.getExternalStorageDirectory() + "/" + md5(apkUrl);
		new File(path + ".temp.apk").delete();
		// The temporary and the finished package are both deleted; delete() on a missing file just
		// returns false.
		new File(path + ".apk").delete();
	}

	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets this start the installer from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
