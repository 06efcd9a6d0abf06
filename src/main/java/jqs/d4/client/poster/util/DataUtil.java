/*
 * Caches one Poster with Java serialization in the app-private file "poster": savePoster
 * overwrites the whole file and readPoster reads it back.
 */
package jqs.d4.client.poster.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jqs.d4.client.poster.bean.Poster;

/**
 * 快递员资料缓存在私有文件 poster 中。
 */
public class DataUtil {

	public static void savePoster(Context context, Poster poster) {
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("poster", Context.MODE_PRIVATE))) {
			out.writeObject(poster);
		} catch (Exception e) {
			// Any failure is only printed, so the caller cannot tell that the save did not happen.
			e.printStackTrace();
		}
	}

	// 没有缓存时返回空的 Poster，不返回 null
	public static Poster readPoster(Context context) {
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput("poster"))) {
			return (Poster) in.readObject();
		} catch (Exception e) {
			// A missing file, unreadable data or a class mismatch all land here and return a fresh
			// Poster.
			return new Poster();
		}
	}
}
