/*
 * Shared strings: storage keys for the update-check date, user data, downloads and push data, plus
 * the API base address and the cookie key.
 */
package net.brisarex.libary;

/**
 * URL配置
 *
 */
public class LibaryConfig {

	/**
	 * 配置信息Key
	 */
	public static final String CONFIG_UPDATE_CHECK_DATE = "UpdateCheckDate";
	/**
	 * 客户端用户配置
	 */
	public static final String USER_CONFIG = "UserData";
	
	/**
	 * 下载列表
	 */
	public static final String DOWNLOAD_LIST = "DownloadList";
	/**
	 * 推送数据
	 */
	public static final String PUSH_DATA = "PushData";
	/**
	 * 服务接口根地址
	 */
	public static String ServerApi = "http://api.sample.example/api/";
	
	public static String Cookie="Cookie";
	
}
