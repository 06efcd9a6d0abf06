/*
 * Holds the install package URL and the update description, as VersionManager.checkForUpdate
 * builds them for a newer version.
 */
package net.brisarex.libary.update;

/**
 * 新版本信息：安装包地址和更新说明。
 */
public class VersionInfo {

	private final String apkUrl;
	private final String desc;

	public VersionInfo(String apkUrl, String desc) {
		this.apkUrl = apkUrl;
		this.desc = desc;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getDesc() {
		return desc;
	}
}
