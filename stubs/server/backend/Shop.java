/*
 * Part of the replacement server (see PosterServer): the points shop (items bought with credits), the
 * community items with their share counts, and, as the image host, the pictures and pages they link.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Shop {

	public static class Item {
		public int id, sellCredit, inventory, availableInventory, selledCount;
		public String itemName, remark;
		public long createTime = System.currentTimeMillis();
	}

	/** An exchange: the item bought, the credits spent and where it is sent. */
	public static class Purchase {
		public PosterServer.Courier courier;
		public Item item;
		public int creditUsed;
		public String name, tel, province, city, district, detail;
	}

	public static class CommunityItem {
		public int id, type = 5, like, share;
		public String remark;
		/** seconds, as the app reads it */
		public int createTime = (int) (System.currentTimeMillis() / 1000);
	}

	public final List<Item> items = new ArrayList<Item>();
	public final List<Purchase> purchases = new ArrayList<Purchase>();
	public final List<CommunityItem> community = new ArrayList<CommunityItem>();

	Shop() {
		addItem("保温杯", "不锈钢保温杯 500ml", 300, 50);
		addItem("雨衣", "加厚分体雨衣", 500, 20);
		addItem("充电宝", "10000mAh 移动电源", 1200, 10);
		for (int i = 1; i <= 25; i++) {
			addCommunity("快递小哥的故事（" + i + "）");
		}
	}

	public synchronized Item addItem(String name, String remark, int sellCredit, int inventory) {
		Item item = new Item();
		item.id = items.size() + 1;
		item.itemName = name;
		item.remark = remark;
		item.sellCredit = sellCredit;
		item.inventory = item.availableInventory = inventory;
		items.add(item);
		return item;
	}

	public synchronized CommunityItem addCommunity(String remark) {
		CommunityItem item = new CommunityItem();
		item.id = community.size() + 1;
		item.remark = remark;
		community.add(item);
		return item;
	}

	public synchronized Item findItem(int id) {
		for (Item item : items) {
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	public synchronized CommunityItem findCommunity(int id) {
		for (CommunityItem item : community) {
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	/** The image host's address as the caller reached it. */
	private static String host(PosterServer.Request request) {
		return "http://" + request.header("host") + "/customer/";
	}

	void register(final PosterServer server) {
		server.route("/d4/poster_itemList", request -> {
			JSONArray list = new JSONArray();
			synchronized (this) {
				for (Item i : items) {
					list.put(new JSONObject().put("id", i.id).put("itemName", i.itemName).put("remark", i.remark)
							.put("itemDetail", i.remark).put("itemPic", host(request) + "shop/item" + i.id + ".png")
							.put("sellCredit", i.sellCredit).put("inventory", i.inventory)
							.put("availableInventory", i.availableInventory).put("selledCount", i.selledCount)
							.put("createAccount", "admin").put("createTime", i.createTime).put("updateTime", i.createTime)
							.put("deleted", 0).put("isOnlineItem", 1).put("isRecommend", 0).put("isSell", 1)
							.put("isVirtualItem", 0).put("itemType", 1).put("memberLimit", 0).put("merchantPrice", 0)
							.put("originalPrice", 0).put("sellMoney", 0).put("sortIndex", i.id));
				}
			}
			return PosterServer.ok(list);
		});
		server.route("/d4/poster_buyItemByCredit", request -> {
			PosterServer.Courier courier = server.courier(request);
			Item item = findItem(Integer.parseInt(request.param("itemId")));
			synchronized (this) {
				if (courier == null || item == null || item.availableInventory <= 0 || courier.credit < item.sellCredit
						|| request.param("name") == null || request.param("tel") == null) {
					return PosterServer.status(0);
				}
				Purchase p = new Purchase();
				p.courier = courier;
				p.item = item;
				p.creditUsed = item.sellCredit;
				p.name = request.param("name");
				p.tel = request.param("tel");
				p.province = request.param("province");
				p.city = request.param("city");
				p.district = request.param("district");
				p.detail = request.param("detail");
				purchases.add(p);
				courier.credit -= item.sellCredit;
				item.availableInventory--;
				item.selledCount++;
			}
			return PosterServer.status(1);
		});
		server.route("/d4/customer_getCommunityItemList", request -> {
			String type = request.param("type");
			int start = Integer.parseInt(request.param("indexstart"));
			int length = Integer.parseInt(request.param("indexlength"));
			JSONArray list = new JSONArray();
			synchronized (this) {
				List<CommunityItem> of = new ArrayList<CommunityItem>();
				for (CommunityItem c : community) {
					if (type == null || String.valueOf(c.type).equals(type)) {
						of.add(c);
					}
				}
				for (CommunityItem c : of.subList(Math.min(start, of.size()), Math.min(start + length, of.size()))) {
					list.put(new JSONObject().put("id", c.id).put("type", c.type).put("childType", 0).put("remark", c.remark)
							.put("pic", host(request) + "shop/comm" + c.id + ".png")
							.put("targetUrl", host(request) + "community/" + c.id + ".txt").put("createTime", c.createTime)
							.put("like", c.like).put("share", c.share).put("isRecommend", 0).put("order", c.id).put("show", 1));
				}
			}
			return PosterServer.ok(list);
		});
		server.route("/d4/customer_share", request -> {
			CommunityItem item = findCommunity(Integer.parseInt(request.param("itemId")));
			if (item == null) {
				return PosterServer.status(0);
			}
			synchronized (this) {
				item.share++;
			}
			return PosterServer.status(1);
		});
		// the community item's page that CommLookActivity opens
		server.route("/customer/community/*", request -> {
			CommunityItem item = findCommunity(Integer.parseInt(request.path.replaceAll(".*/|\\.txt$", "")));
			return item == null ? null : item.remark + "\n\n分享：" + item.share;
		});
		// a small solid picture per item, its colour taken from the name
		server.route("/customer/shop/*", request -> {
			if (!request.path.matches(".*/(item|comm)\\d+\\.png")) {
				return null;
			}
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			int colour = request.path.hashCode() & 0xffffff;
			for (int y = 0; y < 48; y++) {
				for (int x = 0; x < 48; x++) {
					image.setRGB(x, y, colour);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		});
	}
}
