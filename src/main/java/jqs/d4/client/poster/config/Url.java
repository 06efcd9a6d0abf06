/*
 * Builds every server address the app uses as string constants. Each base goes once through host,
 * which swaps the scheme and host for the poster.server system property when that is set, and most
 * endpoints are the shared base plus an action name. All of this runs during static
 * initialization, so the property is read only when the class is first loaded, and setting it
 * afterwards changes nothing.
 */
package jqs.d4.client.poster.config;

public class Url {

	/**
	 * The given address, or the same path on the server that the system property "poster.server"
	 * names (e.g. http://127.0.0.1:8080), which stands for every host that the app calls.
	 */
	public static String host(String url) {
		String server = System.getProperty("poster.server");
		// Only a leading http or https scheme plus host is replaced and the rest of the path is
		// kept, so a base ending in /d4/ still ends in /d4/ after the new server. With the
		// property absent, or with an address lacking that prefix, the address comes back
		// unchanged.
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}

	/**
	 * Must stay declared above the constants built from it, because static fields are initialized
	 * in textual order.
	 */
	private static String poster_all = host("http://app.poster-service.example/d4/");
	/**
	 * USER and COURIER open the same download page and differ only in ctype, 0 or 1.
	 */
	public static final String USER = poster_all + "file/Download.html" + "?ctype=0";
	public static final String COURIER = poster_all + "file/Download.html"
			+ "?ctype=1";
	/**
	 * Contains a %s placeholder, so it must pass through String.format with a value for pkg before
	 * use.
	 */
	public static final String API_CHECK_VERSION = poster_all + "file_checkVersion?pkg=%s";
	public static String poster_checkToken = poster_all + "poster_checkToken";
	public static String poster_bulidVerifyCode = poster_all + "poster_bulidVerifyCode";
	public static String poster_postCode = poster_all + "poster_postCode";
	public static String poster_register = poster_all + "poster_register2";
	public static String poster_submitBank = poster_all + "poster_submitBank";
	public static String poster_resubmit = poster_all + "poster_resubmit2";
	public static String manage_bankList = poster_all + "manage_bankList";
	public static String poster_login =  poster_all +"poster_login" ;
	public static String poster_detail = poster_all +"poster_detail" ;
	public static String poster_updatePassword = poster_all + "poster_updatePassword";
	public static String poster_updateName = poster_all + "poster_updateName";
	public static String poster_updatePortrait = poster_all + "poster_updatePortrait";
	public static String poster_companyList= poster_all + "poster_companyList" ;
	public static String poster_poll = poster_all + "poster_poll";
	public static String order_detail = poster_all + "order_detail";
	public static String order_checkOrder = poster_all + "order_checkOrder" ;
	public static String order_checkOrderLong = poster_all + "order_checkOrderLong";
	public static String order_posterAccept = poster_all + "order_posterAccept" ;
	public static String order_posterReject = poster_all + "order_posterReject" ;
	public static String order_posterTakein = poster_all + "order_posterTakein";
	/**
	 * Passed through host on its own because it does not start from poster_all; this way the
	 * server override redirects it as well, and the same holds for send.
	 */
	public static String kuaidicom = host("http://apis.baidu.com/kuaidicom/express_api/express_api");
	public static String poster_orderList = poster_all + "poster_orderList";
	public static String poster_deliverSubmit = poster_all + "poster_deliverSubmit" ;
	public static String poster_deliverHistory = poster_all + "poster_deliverHistory" ;
	public static String account_posterDetail = poster_all +"account_posterDetail" ;
	public static String push_buildCode = poster_all + "push_buildCode";
	public static String push_submitCode = poster_all + "push_submitCode";
	public static String push_rule =poster_all + "push_rule" ;
	/**
	 * Same page as USER and COURIER, but without the ctype parameter.
	 */
	public static String QR_code = poster_all + "file/Download.html";
	public static String poster_modify =poster_all + "poster_modify";
	public static String send = host("http://v.juhe.cn/sms/send");
	public static String manage_jqs = poster_all + "manage_jqs";
	public static String poster_changeWorkState = poster_all + "poster_changeWorkState";

	public static String poster_buyItemByCredit= poster_all + "poster_buyItemByCredit";

	public static String poster_itemList = poster_all + "poster_itemList";

	public static String poster_getCreditExchangeRate = poster_all + "poster_getCreditExchangeRate";

	public static String poster_exchangeCredit = poster_all + "poster_exchangeCredit";

	public static String customer_share = poster_all + "customer_share";

	public static String customer_getCommunityItemList = poster_all + "customer_getCommunityItemList";
}
