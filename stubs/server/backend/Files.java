/* Part of the replacement server (see PosterServer): the app's newest version per package and the apk download. */
package backend;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Files {

	public static class Release {
		public int version;
		public String desc, apkUrl;
		public byte[] apk;
	}

	/** the newest release of each package */
	public final Map<String, Release> releases = new ConcurrentHashMap<String, Release>();
	private PosterServer server;

	/** Publishes a new version of a package; its apk is served at apkUrl, on this server. */
	public Release release(String pkg, int version, String desc, byte[] apk) {
		Release release = new Release();
		release.version = version;
		release.desc = desc;
		release.apk = apk;
		release.apkUrl = server.address() + "/d4/file/apk/" + pkg + "-" + version + ".apk";
		releases.put(pkg, release);
		return release;
	}

	/** how many version checks the server has answered */
	public final java.util.concurrent.atomic.AtomicInteger checks = new java.util.concurrent.atomic.AtomicInteger();

	void register(PosterServer server) {
		this.server = server;
		server.route("/d4/file_checkVersion", request -> {
			checks.incrementAndGet();
			Release release = releases.get(String.valueOf(request.param("pkg")));
			if (release == null) {
				return PosterServer.status(0);
			}
			return PosterServer.ok(new JSONObject().put("version", release.version).put("desc", release.desc)
					.put("apkUrl", release.apkUrl));
		});
		server.route("/d4/file/apk/*", request -> {
			for (Release release : releases.values()) {
				if (release.apkUrl.endsWith(request.path)) {
					return release.apk;
				}
			}
			return null;
		});
	}
}
