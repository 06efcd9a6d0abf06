/* Part of the replacement server (see PosterServer): couriers, their sign-in, tokens and companies. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class Accounts {

	static void register(final PosterServer server) {
		server.route("/d4/poster_login", request -> {
			PosterServer.Courier courier = server.findCourier(String.valueOf(request.param("tel")));
			if (courier == null || !courier.password.equals(request.param("password"))) {
				return PosterServer.status(0);
			}
			return PosterServer.status(1).put("token", server.issueToken(courier));
		});
		server.route("/d4/poster_checkToken", request -> PosterServer.status(server.courier(request) == null ? 0 : 1));
		server.route("/d4/poster_detail", request -> {
			PosterServer.Courier courier = server.courier(request);
			return courier == null ? PosterServer.status(0) : PosterServer.ok(detail(courier));
		});
		server.route("/d4/poster_companyList", request -> {
			JSONArray list = new JSONArray();
			for (PosterServer.Company company : server.companies) {
				list.put(company(company));
			}
			return PosterServer.ok(list);
		});
	}

	static JSONObject detail(PosterServer.Courier c) throws Exception {
		return new JSONObject().put("tel", c.tel).put("idname", c.idname).put("idno", c.idno)
				.put("company", c.company.name).put("companycode", c.company.code).put("companyid", c.company.id)
				.put("portrait", c.portrait).put("rank", String.valueOf(c.rank)).put("state", c.state)
				.put("bankstate", c.bankstate).put("credit", c.credit).put("bank", c.bank).put("bankname", c.bankname)
				.put("bankaccount", c.bankaccount).put("subbranch", c.subbranch).put("accountaddress", c.accountaddress);
	}

	static JSONObject company(PosterServer.Company company) throws Exception {
		JSONObject json = new JSONObject().put("id", String.valueOf(company.id)).put("name", company.name)
				.put("code", company.code).put("uri", "");
		for (Map.Entry<String, Object> price : company.prices.entrySet()) {
			json.put(price.getKey(), price.getValue());
		}
		return json;
	}
}
