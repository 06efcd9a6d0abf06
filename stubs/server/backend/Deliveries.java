/* Part of the replacement server (see PosterServer): couriers' delivered waybills and the delivery rules. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Deliveries {

	public static class Delivery {
		public PosterServer.Courier courier;
		public String flowno;
		public long time;
	}

	public final List<Delivery> deliveries = new ArrayList<Delivery>();
	/** the rules shown on the deliveries tab, and the daily scan limit */
	public String notice = "每日派件请在18点前扫描提交，签收后方可计入收益。";
	public int max = 200;

	synchronized boolean delivered(String flowno) {
		for (Delivery d : deliveries) {
			if (d.flowno.equals(flowno)) {
				return true;
			}
		}
		return false;
	}

	void register(final PosterServer server) {
		server.route("/d4/poster_deliverSubmit", request -> {
			PosterServer.Courier courier = server.courier(request);
			if (courier == null || request.param("pkgs") == null) {
				return PosterServer.status(0);
			}
			JSONArray pkgs = new JSONArray(request.param("pkgs"));
			synchronized (this) {
				for (int i = 0; i < pkgs.length(); i++) {
					if (delivered(pkgs.getJSONObject(i).getString("flowno"))) {
						return PosterServer.status(2);
					}
				}
				for (int i = 0; i < pkgs.length(); i++) {
					Delivery d = new Delivery();
					d.courier = courier;
					d.flowno = pkgs.getJSONObject(i).getString("flowno");
					d.time = pkgs.getJSONObject(i).optLong("delivertime", System.currentTimeMillis());
					deliveries.add(d);
					server.express.track(courier.company.code, d.flowno, 8, "已签收，派件员：" + courier.idname + " " + courier.tel);
				}
			}
			return PosterServer.status(1);
		});
		server.route("/d4/poster_deliverHistory", request -> {
			PosterServer.Courier courier = server.courier(request);
			if (courier == null) {
				return PosterServer.status(0);
			}
			JSONArray list = new JSONArray();
			synchronized (this) {
				for (Delivery d : deliveries) {
					if (d.courier == courier) {
						list.put(new JSONObject().put("flowno", d.flowno).put("submittime", d.time));
					}
				}
			}
			return PosterServer.ok(list);
		});
		server.route("/d4/push_rule", request -> PosterServer.ok(new JSONObject().put("notice", notice).put("max", max)));
	}
}
