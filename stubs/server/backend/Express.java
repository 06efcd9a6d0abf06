/* Part of the replacement server (see PosterServer): the express-company waybill lookup. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Express {

	/** A waybill as the express company knows it: its state (4 picked up, 6 out for delivery, 8 signed) and its trace. */
	public static class Waybill {
		public int status;
		public final List<String[]> trace = new ArrayList<String[]>();
	}

	/** waybills by company code and number */
	public final Map<String, Waybill> waybills = new ConcurrentHashMap<String, Waybill>();

	/** Records a step of a waybill (creating it), e.g. a pickup or delivery naming the courier. */
	public Waybill track(String companyCode, String number, int status, String context) {
		Waybill waybill = waybills.computeIfAbsent(companyCode + "/" + number, k -> new Waybill());
		waybill.status = status;
		waybill.trace.add(new String[] { context, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
		return waybill;
	}

	void register(PosterServer server) {
		server.route("/kuaidicom/express_api/express_api", request -> {
			String com = String.valueOf(request.param("com"));
			Waybill waybill = waybills.get(com + "/" + request.param("nu"));
			JSONArray data = new JSONArray();
			if (waybill != null) {
				for (String[] step : waybill.trace) {
					data.put(new JSONObject().put("context", step[0]).put("time", step[1]));
				}
			}
			return new JSONObject().put("success", waybill != null).put("status", waybill == null ? 0 : waybill.status)
					.put("exname", com).put("data", data);
		});
	}
}
