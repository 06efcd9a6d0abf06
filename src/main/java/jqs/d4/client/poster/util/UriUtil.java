/*
 * Turns an image Uri into a file path. A file: Uri gives its path directly, a media document Uri
 * becomes a MediaStore query by id, and any other Uri is queried for its DATA column as it is.
 */
package jqs.d4.client.poster.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把图库或相机返回的 Uri 转成文件路径，取不到时返回 null。
 */
public class UriUtil {

	public static String getImageAbsolutePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] args = null;
		if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
			// 图库文档：media 表中按 _id 查询
			selection = MediaStore.Images.Media._ID + "=?";
			// Document ids have the form type:id; for example, "image:42" gives "42" as the _id to
			// match.
			args = new String[] { DocumentsContract.getDocumentId(uri).split(":")[1] };
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		String path = null;
		// Only the first row's DATA column is read. No cursor or no rows gives null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, selection,
				args, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
