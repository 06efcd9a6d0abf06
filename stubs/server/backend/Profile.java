/* Part of the replacement server (see PosterServer): the courier's own profile, work state, portrait, promo code, the
 * service hotline, the image host and the download pages that the QR codes name. */
package backend;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Profile {

	/** the service hotlines, comma-separated as the settings screen reads them */
	public String telservice = "4008001234,4008005678";
	/** the image host's files, by path (/customer/<name>) */
	public final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	void register(final PosterServer server) {
		// the work state sent is the one before the switch: the new state is its opposite
		server.route("/d4/poster_changeWorkState", request -> {
			PosterServer.Courier courier = server.courier(request);
			String before = request.param("workstate");
			if (courier == null || !"0".equals(before) && !"1".equals(before)) {
				return PosterServer.status(0);
			}
			courier.workstate = 1 - Integer.parseInt(before);
			return PosterServer.status(1);
		});
		server.route("/d4/poster_updatePortrait", request -> {
			PosterServer.Courier courier = server.courier(request);
			String path = request.param("path");
			if (courier == null || path == null || !images.containsKey(path.replaceFirst("^https?://[^/]+", ""))) {
				return PosterServer.status(0);
			}
			courier.portrait = path;
			return PosterServer.status(1);
		});
		// the image host: a PUT (with a body) stores the file, a GET serves it back
		server.route("/customer/*", request -> {
			if (request.body.length > 0) {
				images.put(request.path, request.body);
				return "";
			}
			return images.get(request.path);
		});
		server.route("/d4/poster_modify", request -> {
			PosterServer.Courier courier = server.courier(request);
			if (courier == null) {
				return PosterServer.status(10);
			}
			PosterServer.Company company = company(server, request);
			if (company == null || request.param("idname") == null) {
				return PosterServer.status(0);
			}
			courier.company = company;
			courier.idname = request.param("idname");
			courier.idno = request.param("idno");
			courier.bank = request.param("bank");
			courier.bankname = request.param("bankname");
			courier.bankaccount = request.param("bankaccount");
			courier.subbranch = request.param("subbranch");
			courier.accountaddress = request.param("accountaddress");
			return PosterServer.status(1);
		});
		// a denied application, sent again: back under review
		server.route("/d4/poster_resubmit2", request -> {
			PosterServer.Courier courier = server.courier(request);
			PosterServer.Company company = company(server, request);
			if (courier == null || courier.state != 1 || company == null || request.param("idname") == null) {
				return PosterServer.status(0);
			}
			courier.idname = request.param("idname");
			courier.flowno = request.param("flowno");
			courier.company = company;
			courier.state = 0;
			return PosterServer.status(1);
		});
		// a promo code: another courier's phone or a customer's code, taken once
		server.route("/d4/push_submitCode", request -> {
			PosterServer.Courier courier = server.courier(request);
			String pcode = String.valueOf(request.param("pcode")).trim();
			if (courier == null || !courier.pushaccount.isEmpty()
					|| pcode.equals(courier.tel) || server.findCourier(pcode) == null && server.findCustomer(pcode) == null) {
				return PosterServer.status(0);
			}
			courier.pushaccount = pcode;
			return PosterServer.status(1);
		});
		server.route("/d4/manage_jqs", request -> PosterServer.ok(new JSONObject().put("telservice", telservice)));
		server.route("/d4/file/Download.html", request -> {
			String ctype = request.param("ctype");
			String app = "0".equals(ctype) ? "用户端" : "1".equals(ctype) ? "快递员端" : null;
			return app == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>下载" + app
					+ "</title></head><body><h1>下载" + app + "</h1></body></html>";
		});
	}

	static PosterServer.Company company(PosterServer server, PosterServer.Request request) {
		try {
			return server.findCompany(Integer.parseInt(request.param("companyid")));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
