/* Part of the replacement server (see PosterServer): customers' orders offered to couriers, accepted, rejected and taken in. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Orders {

	/** An order stays open to offers for 30 minutes. */
	static final long OPEN = 30 * 60 * 1000;

	public static class Order {
		public int id;
		public PosterServer.Customer customer;
		public String start, preweight, remark = "寄件";
		public double claiti, clonti, preprice;
		public int pkgcount;
		public long submittime = System.currentTimeMillis(), takeintime;
		/** 0 new, 1 accepted, 6 taken in */
		public int state;
		public PosterServer.Courier courier;
		public final Set<PosterServer.Courier> rejectedBy = new HashSet<PosterServer.Courier>();
		/** couriers to whom the poll has already handed this order */
		public final Set<PosterServer.Courier> offeredTo = new HashSet<PosterServer.Courier>();
		public JSONArray pkg = new JSONArray();
	}

	public final List<Order> orders = new ArrayList<Order>();

	/** A customer's new order, as the customers' app places it. */
	public synchronized Order add(PosterServer.Customer customer, String start, double lat, double lon, String preweight, int pkgcount) {
		Order order = new Order();
		order.id = orders.size() + 1;
		order.customer = customer;
		order.start = start;
		order.claiti = lat;
		order.clonti = lon;
		order.preweight = preweight;
		order.pkgcount = pkgcount;
		orders.add(order);
		return order;
	}

	synchronized Order find(String id) {
		for (Order order : orders) {
			if (String.valueOf(order.id).equals(id)) {
				return order;
			}
		}
		return null;
	}

	/** The oldest open order not yet offered to this courier: new, still open, not rejected by them; none while they rest. */
	synchronized Order offer(PosterServer.Courier courier) {
		if (courier.workstate != 1 || courier.state != 2) {
			return null;
		}
		for (Order order : orders) {
			if (order.state == 0 && System.currentTimeMillis() - order.submittime < OPEN && !order.rejectedBy.contains(courier)
					&& order.offeredTo.add(courier)) {
				return order;
			}
		}
		return null;
	}

	static JSONObject json(Order o) throws Exception {
		return new JSONObject().put("id", o.id).put("start", o.start).put("preweight", o.preweight).put("cname", o.customer.name)
				.put("submittime", o.submittime).put("pkgcount", String.valueOf(o.pkgcount)).put("cid", String.valueOf(o.customer.id))
				.put("claiti", o.claiti).put("clonti", o.clonti).put("ctel", o.customer.tel).put("cportrait", o.customer.portrait)
				.put("preprice", o.preprice).put("remark", o.remark).put("takeintime", o.takeintime).put("pkg", o.pkg);
	}

	void register(final PosterServer server) {
		server.route("/d4/poster_poll", request -> {
			PosterServer.Courier courier = server.courier(request);
			Order order = courier == null ? null : offer(courier);
			return order == null ? PosterServer.status(0) : PosterServer.ok(json(order));
		});
		server.route("/d4/order_posterAccept", request -> {
			PosterServer.Courier courier = server.courier(request);
			synchronized (this) {
				Order order = find(request.param("order_id"));
				if (courier == null || order == null || order.state != 0 || System.currentTimeMillis() - order.submittime >= OPEN) {
					return PosterServer.status(0);
				}
				order.state = 1;
				order.courier = courier;
			}
			return PosterServer.status(1);
		});
		server.route("/d4/order_posterReject", request -> {
			PosterServer.Courier courier = server.courier(request);
			synchronized (this) {
				Order order = find(request.param("order_id"));
				if (courier == null || order == null) {
					return PosterServer.status(0);
				}
				order.rejectedBy.add(courier);
			}
			return PosterServer.status(1);
		});
		server.route("/d4/poster_orderList", request -> {
			PosterServer.Courier courier = server.courier(request);
			if (courier == null) {
				return PosterServer.status(0);
			}
			JSONArray list = new JSONArray();
			synchronized (this) {
				for (Order order : orders) {
					if (order.courier == courier && String.valueOf(order.state).equals(request.param("state"))) {
						list.put(json(order));
					}
				}
			}
			return PosterServer.ok(list);
		});
		server.route("/d4/order_posterTakein", request -> {
			PosterServer.Courier courier = server.courier(request);
			JSONObject taken = new JSONObject(request.param("order"));
			JSONArray pkg = taken.getJSONArray("pkg");
			synchronized (this) {
				Order order = find(taken.getString("id"));
				if (courier == null || pkg.length() == 0) {
					return PosterServer.status(0);
				}
				if (order == null || order.courier != courier || order.state != 1) {
					return PosterServer.status(2);
				}
				double fen = 0;
				for (int i = 0; i < pkg.length(); i++) {
					fen += pkg.getJSONObject(i).getInt("price");
				}
				order.pkg = pkg;
				order.preprice = fen / 100;
				order.state = 6;
				order.takeintime = System.currentTimeMillis();
			}
			return PosterServer.status(1);
		});
	}
}
