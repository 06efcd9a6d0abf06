/*
 * Stores the login flag as a boolean under Common.ISLOGIN in the "token" file, the same file SPF
 * writes to. It reads false when never set.
 */
package jqs.d4.client.poster.util;

import android.content.Context;

import jqs.d4.client.poster.config.Common;

/**
 * 登录状态，保存在 token 文件的 isLogin 中。
 */
public class SharedPreUtil {

	public static boolean getLogin(Context context) {
		return context.getSharedPreferences("token", Context.MODE_MULTI_PROCESS).getBoolean(Common.ISLOGIN, false);
	}

	public static void putLogin(boolean isLogin, Context context) {
		// commit() writes synchronously, so the flag is on disk by the time this returns.
		context.getSharedPreferences("token", Context.MODE_MULTI_PROCESS).edit().putBoolean(Common.ISLOGIN, isLogin).commit();
	}
}
