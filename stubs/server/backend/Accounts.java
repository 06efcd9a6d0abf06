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
		registerSignUp(server);
	}

	/** An SMS code the server made for a phone, and when. */
	static class Code {
		final String code;
		long time = System.currentTimeMillis();

		Code(String code) {
			this.code = code;
		}
	}

	/** How long an SMS code stays valid. */
	static final long CODE_LIFE = 5 * 60 * 1000;

	static void registerSignUp(final PosterServer server) {
		server.route("/d4/poster_bulidVerifyCode", request -> {
			String tel = request.param("tel");
			if (tel == null || tel.isEmpty()) {
				return PosterServer.status(0);
			}
			String code = String.format("%06d", server.random.nextInt(1000000));
			server.codes.put(tel, new Code(code));
			// the server sends the code by SMS itself and never returns it: only the phone's owner knows it
			server.sms.computeIfAbsent(tel, k -> new java.util.ArrayList<String>()).add(code);
			return PosterServer.status(1);
		});
		// the SMS gateway: keeps each message sent per phone, as the phone would show it
		server.route("/router/rest", request -> {
			String code = new JSONObject(request.param("sms_param")).getString("code");
			server.sms.computeIfAbsent(request.param("rec_num"), k -> new java.util.ArrayList<String>()).add(code);
			return new JSONObject().put("alibaba_aliqin_fc_sms_num_send_response", new JSONObject().put("result", new JSONObject().put("success", true)));
		});
		server.route("/d4/poster_register2", request -> {
			int check = checkCode(server, request);
			if (check != 1) {
				return PosterServer.status(check);
			}
			String tel = request.param("tel"), push = request.param("pushaccount");
			if (server.findCourier(tel) != null) {
				return PosterServer.status(2);
			}
			if (push != null && !push.isEmpty() && server.findCourier(push) == null && server.findCustomer(push) == null) {
				return PosterServer.status(4);
			}
			PosterServer.Company company = server.findCompany(Integer.parseInt(request.param("companyid")));
			if (company == null || request.param("password") == null || request.param("idname") == null) {
				return PosterServer.status(0);
			}
			PosterServer.Courier courier = server.addCourier(tel, request.param("password"), request.param("idname"), company, 0);
			courier.flowno = String.valueOf(request.param("flowno"));
			courier.pushaccount = push == null ? "" : push;
			courier.channel = String.valueOf(request.header("channel"));
			courier.uuid = String.valueOf(request.header("uuid"));
			server.codes.remove(tel);
			return PosterServer.status(1);
		});
		server.route("/d4/poster_updatePassword", request -> {
			PosterServer.Courier courier = server.findCourier(String.valueOf(request.param("tel")));
			if (courier == null) {
				return PosterServer.status(2);
			}
			if (checkCode(server, request) != 1 || request.param("password") == null) {
				return PosterServer.status(0);
			}
			courier.password = request.param("password");
			server.codes.remove(courier.tel);
			return PosterServer.status(1);
		});
	}

	/** 1 when smsCode is the code made for tel and still valid, 3 when it has expired, else 0. */
	static int checkCode(PosterServer server, PosterServer.Request request) {
		Code code = request.param("tel") == null ? null : server.codes.get(request.param("tel"));
		if (code == null || !code.code.equals(request.param("smsCode"))) {
			return 0;
		}
		return System.currentTimeMillis() - code.time > CODE_LIFE ? 3 : 1;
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
