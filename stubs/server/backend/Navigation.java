/* Part of the replacement server (see PosterServer): the navigation SDK's outside services, its data collector and the walking-route request. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class Navigation {

	/** One upload that the collector kept: its request (headers, parameters) and its data, gunzipped when it came gzipped. */
	public static class Packet {
		public PosterServer.Request request;
		public byte[] data;
	}

	public final List<Packet> collected = new CopyOnWriteArrayList<Packet>();

	void register(PosterServer server) {
		server.route("/collection/writedata", request -> {
			Packet packet = new Packet();
			packet.request = request;
			packet.data = "1".equals(request.header("gzipped"))
					? PosterServer.read(new GZIPInputStream(new ByteArrayInputStream(request.body))) : request.body;
			collected.add(packet);
			return "true";
		});
		// origin and destination as "longitude,latitude"; the walk is the straight line at 1.2 m/s
		server.route("/route/walking", request -> {
			double[] from = point(request.param("origin")), to = point(request.param("destination"));
			if (from == null || to == null) {
				return new JSONObject().put("status", "0").put("info", "INVALID_PARAMS");
			}
			double lat = Math.toRadians(to[1] - from[1]), lon = Math.toRadians(to[0] - from[0]);
			double h = Math.pow(Math.sin(lat / 2), 2)
					+ Math.cos(Math.toRadians(from[1])) * Math.cos(Math.toRadians(to[1])) * Math.pow(Math.sin(lon / 2), 2);
			long distance = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
			JSONObject path = new JSONObject().put("distance", String.valueOf(distance))
					.put("duration", String.valueOf(Math.round(distance / 1.2)));
			return new JSONObject().put("status", "1").put("info", "OK").put("route", new JSONObject()
					.put("origin", request.param("origin")).put("destination", request.param("destination"))
					.put("paths", new JSONArray().put(path)));
		});
	}

	private static double[] point(String text) {
		String[] parts = text == null ? new String[0] : text.split(",");
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
