/* Part of the replacement server (see PosterServer): couriers' earnings (fees of taken-in parcels and deliveries, awards, fines), exchanging credits for money, and the bank card. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Earnings {

	/** An award (fen, and the credits it brings) or a fine (fen, for a waybill) given to a courier. */
	public static class Entry {
		public PosterServer.Courier courier;
		public String flowno = "";
		public int fen, credit;
		public long time;
	}

	/** A tier of the credit exchange: creditNeed credits give rmb yuan. */
	public static class Tier {
		public int id, index, creditNeed, rmb;
	}

	public final List<Entry> awards = new ArrayList<Entry>(), fines = new ArrayList<Entry>();
	public final List<Tier> tiers = new ArrayList<Tier>();
	/** the banks a card may belong to */
	public final List<String> banks = new ArrayList<String>();
	/** fen a courier earns for each delivered waybill */
	public int deliveryFee = 100;
	/** per courier: money (fen) from exchanged credits, and what has been paid out to the card */
	final Map<PosterServer.Courier, Integer> exchanged = new HashMap<PosterServer.Courier, Integer>(), paid = new HashMap<PosterServer.Courier, Integer>();
	private PosterServer server;
	private static final byte[] LOGO = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	public Earnings() {
		int[][] rates = { { 1000, 10 }, { 2000, 20 }, { 5000, 50 } };
		for (int i = 0; i < rates.length; i++) {
			Tier tier = new Tier();
			tier.id = tier.index = i + 1;
			tier.creditNeed = rates[i][0];
			tier.rmb = rates[i][1];
			tiers.add(tier);
		}
		for (String bank : new String[] { "中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行" }) {
			banks.add(bank);
		}
	}

	/** An award given to a courier at a time (epoch ms): its fee counts to their earnings, its credits to their balance. */
	public synchronized Entry award(PosterServer.Courier courier, int fen, int credit, long time) {
		Entry award = entry(courier, "", fen, time);
		award.credit = credit;
		courier.credit += credit;
		awards.add(award);
		return award;
	}

	/** A fine for a waybill, taken off a courier's earnings. */
	public synchronized Entry fine(PosterServer.Courier courier, String flowno, int fen, long time) {
		Entry fine = entry(courier, flowno, fen, time);
		fines.add(fine);
		return fine;
	}

	/** Pays out all that a courier has earned so far to their card. */
	public synchronized void settle(PosterServer.Courier courier) throws Exception {
		paid.put(courier, (int) detail(courier).getDouble("totalHistory"));
	}

	private static Entry entry(PosterServer.Courier courier, String flowno, int fen, long time) {
		Entry entry = new Entry();
		entry.courier = courier;
		entry.flowno = flowno;
		entry.fen = fen;
		entry.time = time;
		return entry;
	}

	static JSONObject row(String flowno, String key, int fen, long time) throws Exception {
		return new JSONObject().put("flowno", flowno).put(key, String.valueOf(fen)).put("time", time);
	}

	/** Today's rows of each kind (fees in fen), the all-time total and what is not paid out yet. */
	synchronized JSONObject detail(PosterServer.Courier courier) throws Exception {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long today = day.getTimeInMillis();
		JSONArray post = new JSONArray(), push = new JSONArray(), reward = new JSONArray();
		Map<String, JSONObject> posted = new HashMap<String, JSONObject>();
		int history = exchanged.getOrDefault(courier, 0), credit = 0;
		synchronized (server.orders) {
			for (Orders.Order order : server.orders.orders) {
				for (int i = 0; order.courier == courier && order.state == 6 && i < order.pkg.length(); i++) {
					JSONObject pkg = order.pkg.getJSONObject(i);
					history += pkg.getInt("price");
					if (order.takeintime >= today) {
						JSONObject row = row(pkg.optString("flowid"), "postfee", pkg.getInt("price"), order.takeintime).put("punishfee", "0");
						posted.put(row.getString("flowno"), row);
						post.put(row);
					}
				}
			}
		}
		synchronized (server.deliveries) {
			for (Deliveries.Delivery d : server.deliveries.deliveries) {
				if (d.courier == courier) {
					history += deliveryFee;
					if (d.time >= today) {
						push.put(row(d.flowno, "pushfee", deliveryFee, d.time));
					}
				}
			}
		}
		for (Entry award : awards) {
			if (award.courier == courier) {
				history += award.fen;
				if (award.time >= today) {
					reward.put(row(award.flowno, "rewardfee", award.fen, award.time).put("credit", award.credit));
					credit += award.credit;
				}
			}
		}
		for (Entry fine : fines) {
			if (fine.courier == courier) {
				history -= fine.fen;
				if (fine.time >= today) {
					// the app reads fines as punishfee of the express rows: the waybill's row, or a row of its own
					JSONObject row = posted.get(fine.flowno);
					if (row == null) {
						post.put(row = row(fine.flowno, "postfee", 0, fine.time).put("punishfee", "0"));
					}
					row.put("punishfee", String.valueOf(row.getInt("punishfee") + fine.fen));
				}
			}
		}
		return PosterServer.status(1).put("accountpost", post).put("accountpush", push).put("accountreward", reward)
				.put("totalHistory", history).put("totalUnclose", history - paid.getOrDefault(courier, 0)).put("todayTotalCredit", credit);
	}

	void register(final PosterServer server) {
		this.server = server;
		server.route("/d4/account_posterDetail", request -> {
			PosterServer.Courier courier = server.courier(request);
			return courier == null ? PosterServer.status(0) : detail(courier);
		});
		server.route("/d4/poster_getCreditExchangeRate", request -> {
			JSONArray list = new JSONArray();
			for (Tier tier : tiers) {
				list.put(new JSONObject().put("id", tier.id).put("index", tier.index).put("creditNeed", tier.creditNeed).put("rmb", tier.rmb));
			}
			return PosterServer.ok(list);
		});
		server.route("/d4/poster_exchangeCredit", request -> {
			PosterServer.Courier courier = server.courier(request);
			synchronized (this) {
				for (Tier tier : tiers) {
					if (courier != null && String.valueOf(tier.rmb).equals(request.param("rmb"))
							&& String.valueOf(tier.creditNeed).equals(request.param("creditUsed")) && courier.credit >= tier.creditNeed) {
						courier.credit -= tier.creditNeed;
						exchanged.put(courier, exchanged.getOrDefault(courier, 0) + tier.rmb * 100);
						return PosterServer.status(1);
					}
				}
			}
			return PosterServer.status(0);
		});
		server.route("/d4/manage_bankList", request -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < banks.size(); i++) {
				list.put(new JSONObject().put("id", i + 1).put("name", banks.get(i)).put("logo", server.address() + "/d4/bank_logo/" + (i + 1) + ".png"));
			}
			return PosterServer.ok(list);
		});
		server.route("/d4/bank_logo/*", request -> LOGO);
		server.route("/d4/poster_submitBank", request -> {
			PosterServer.Courier courier = server.courier(request);
			String[] card = new String[6];
			String[] names = { "bankaccount", "bankname", "bank", "subbranch", "accountaddress", "idno" };
			for (int i = 0; i < names.length; i++) {
				card[i] = request.param(names[i]);
				if (card[i] == null || card[i].trim().isEmpty()) {
					return PosterServer.status(0);
				}
			}
			if (courier == null || !banks.contains(card[2])) {
				return PosterServer.status(0);
			}
			synchronized (server) {
				courier.bankaccount = card[0];
				courier.bankname = card[1];
				courier.bank = card[2];
				courier.subbranch = card[3];
				courier.accountaddress = card[4];
				courier.idno = card[5];
				courier.bankstate = 1;
			}
			return PosterServer.status(1);
		});
	}
}
