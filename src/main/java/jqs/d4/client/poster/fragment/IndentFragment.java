/*
 * Shows orders on three swipeable pages, chosen with a radio group. The first page is parsed from
 * the JSON strings in MyService.orderList. The second and third pages are fetched from the server
 * with state codes 1 and 6. Each server reply arrives in an xUtils callback, which posts the
 * re-serialized data array to the handler. The handler parses it into a static list and then
 * creates or notifies the matching adapter. Nothing is loaded unless the stored login flag is set;
 * otherwise a dialog offers to open the login screen.
 */
package jqs.d4.client.poster.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.adapter.DeliverPagerAdapter;
import jqs.d4.client.poster.adapter.HistoryListviewAdapter;
import jqs.d4.client.poster.adapter.IContactListviewAdapter;
import jqs.d4.client.poster.adapter.PContactListviewAdapter;
import jqs.d4.client.poster.bean.HistoryOrder;
import jqs.d4.client.poster.bean.IContactBean;
import jqs.d4.client.poster.bean.PContactBean;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.service.MyService;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SharedPreUtil;
import jqs.d4.client.poster.view.NoLoginDialog;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentFragment extends Fragment {
	private PagerAdapter myAdapter;
	private ViewPager vp;
	private RadioGroup rg;
	private static LayoutInflater inflaters;
	/**
	 * Static, so the handler and the public refresh methods reach the list views set by the most
	 * recent onCreateView, and every instance of this fragment shares them.
	 */
	private static XListView indent, history;
	private static XListView piece;

	private static BaseAdapter historyadapter = null;
	private static BaseAdapter indentadapter = null;
	private static BaseAdapter pieceadapter = null;

	/**
	 * Each parse method clears and refills its own list in place and returns that same object,
	 * which lets an adapter built from the first result be refreshed with notifyDataSetChanged.
	 */
	private static List<IContactBean> indentcontacts = new ArrayList<IContactBean>();
	private static List<PContactBean> piececontacts = new ArrayList<PContactBean>();
	private static List<HistoryOrder> historyOrders = new ArrayList<HistoryOrder>();

	private List<View> viewList = new ArrayList<View>();
	private String token;
	private SharedPreferences sharedPreferences;
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the fragment;
	 * the HTTP callback posts here so that parsing and adapter updates happen on that thread.
	 */
	private Handler handler = new Handler() {
		// Codes 1 and 6 carry the data array as a JSON string. Code 4 means the server status was
		// not "1" or the reply did not parse, and code 3 means the HTTP request failed.
		public void handleMessage(Message msg) {
			if (getActivity() == null) {// 界面已离开，回复不再处理
				return;
			}
			switch (msg.what) {
			case 1:
				// The first reply creates the adapter around the list pieceinto returns; later
				// replies refill that same list in place and only notify.
				if (piece.getAdapter() == null) {
					pieceadapter = new PContactListviewAdapter(getActivity(),
							pieceinto((String) msg.obj));
					piece.setAdapter(pieceadapter);
				} else {
					pieceinto((String) msg.obj);
					pieceadapter.notifyDataSetChanged();
				}
				break;

			case 6:
				if (history.getAdapter() == null) {
					historyadapter = new HistoryListviewAdapter(getActivity(),
							historyinto((String) msg.obj));
					history.setAdapter(historyadapter);
				} else {
					historyinto((String) msg.obj);
					historyadapter.notifyDataSetChanged();
				}
				break;
			case 4:
				Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				if (NetworkConnected.networkConnected(getActivity())) {
					Toast.makeText(getActivity(), "服务器异常！", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(), "网络异常！请检查您的网络！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.indent, null);
		inflaters = inflater;

		vp = (ViewPager) view.findViewById(R.id.noconsignee_vp);
		rg = (RadioGroup) view.findViewById(R.id.indent_rg);
		View indentview = inflater.inflate(R.layout.indent_viewpager, null);
		View pieceview = inflater.inflate(R.layout.piece_viewpager, null);
		View historyview = inflater.inflate(R.layout.history_viewpager, null);

		// When the login flag is false nothing is bound: the pager gets no adapter and no request
		// is sent.
		if (SharedPreUtil.getLogin(getActivity())) {
			InnerOnCheckedChangeListener listener = new InnerOnCheckedChangeListener();
			rg.setOnCheckedChangeListener(listener);

			viewList = new ArrayList<View>();// 视图重建时只放这次的三页
			viewList.add(indentview);
			viewList.add(pieceview);
			viewList.add(historyview);
			myAdapter = new DeliverPagerAdapter(viewList);
			token = getSharePreference();
			// The list views must be assigned here, before any reply reaches the handler, because
			// the handler dereferences piece and history without a null check.
			indentRefresh(indentview); // 初始化“订单”界面
			pieceRefresh(pieceview); // 初始化“未订单”界面
			historyRefresh(historyview); // 初始化历史订单
			// Only the second and third pages come from the server; the first page is filled
			// synchronously from MyService.orderList inside indentRefresh.
			orderRequest("1", token);
			orderRequest("6", token);
			vp.setAdapter(myAdapter);
		} else {
			new NoLoginDialog(getActivity(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().startActivity(
							new Intent(getActivity(), LoginActivity.class));
				}
			}).show();
		}
		return view;
	}

	private class InnerOnCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int itemIndex = 0;
			// Any id other than the three buttons selects page 0; the history case runs on into
			// default, which leaves the index at 2.
			switch (checkedId) {
			case R.id.indent_rb_indent:
				itemIndex = 0;
				break;
			case R.id.indent_rb_piece:
				itemIndex = 1;
				break;
			case R.id.indent_rb_history:
				itemIndex = 2;
			default:
				break;
			}
			vp.setCurrentItem(itemIndex);
		}

	}

	public String getSharePreference() { // 从sharedpreference读取token
		sharedPreferences = getActivity().getSharedPreferences("token",
				Context.MODE_MULTI_PROCESS);
		// Returns "0" when no token has been stored, and that value is still sent as the request
		// header.
		return sharedPreferences.getString("token", "0");
	}

	private void pieceRefresh(View pieceview) {
		piece = (XListView) pieceview.findViewById(R.id.piece_lv);
		piece.setPullLoadEnable(false);
		piece.setPullRefreshEnable(true);
		piece.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				orderRequest("1", token);
				// stopRefresh is called right after the request is sent, not when the reply
				// arrives; the list changes later through handler code 1.
				piece.stopRefresh();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	/**
	 * Re-reads MyService.orderList into the first page; indentadapter is only set by
	 * indentRefresh, so this needs onCreateView to have run while logged in.
	 */
	public void refresh() {
		indentinto(MyService.orderList);
		indentadapter.notifyDataSetChanged();
	}

	private void indentRefresh(View indentview) {
		indent = (XListView) indentview.findViewById(R.id.indent_lv);
		indent.setPullLoadEnable(false);
		indent.setPullRefreshEnable(true); // 刷新功能
		indentadapter = new IContactListviewAdapter(getActivity(),
				indentinto(MyService.orderList));
		indent.setAdapter(indentadapter);
		indent.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() { // 刷新
				// Pulling to refresh here does not contact the server; it only re-parses whatever
				// MyService.orderList holds now.
				indentinto(MyService.orderList);
				indentadapter.notifyDataSetChanged();
				indent.stopRefresh();
			}

			@Override
			public void onLoadMore() { // 更多
			}
		});

	}

	private void historyRefresh(View historyview) {
		history = (XListView) historyview.findViewById(R.id.history_lv);
		history.setPullLoadEnable(false);
		history.setPullRefreshEnable(true);
		history.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Same pattern as the second page: a state 6 request whose reply reaches the
				// handler as code 6.
				orderRequest("6", token);
				history.stopRefresh();
			}

			@Override
			public void onLoadMore() {

			}
		});

	}

	/**
	 * Keeps the first entry for each id. The inner loop walks back from the end, so a removal
	 * never shifts an index not yet checked. For ids [5, 7, 5, 5], i = 0 removes positions 3 and
	 * 2, leaving [5, 7]. Runs in quadratic time.
	 */
	private void qu() { // 去除重复的数据
		for (int i = 0; i < indentcontacts.size(); i++) {
			for (int j = indentcontacts.size() - 1; j > i; j--) {
				if (indentcontacts.get(i).id == indentcontacts.get(j).id)
					indentcontacts.remove(j);
			}
		}
	}

	public void refreshTime() { // 刷新时间
		// The null checks cover calls made before the adapters exist; the history adapter is not
		// notified here.
		if (indentadapter != null)
			indentadapter.notifyDataSetChanged();
		if (pieceadapter != null)
			pieceadapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<PContactBean> pieceinto(String data) {
		if (piececontacts == null)
			piececontacts = new ArrayList<PContactBean>();
		// Refilling the same static list keeps the adapter's data reference; null data yields an
		// empty list.
		if (piececontacts.size() > 0)
			piececontacts.clear();
		JSONArray arr;
		PContactBean contact;
		if (data != null) {
			try {
				arr = new JSONArray(data);
				Log.e("order", data);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					String url = null;
					if (!obj.getString("cportrait").equals(null)) {
						url = obj.getString("cportrait").replace("/", "/");
					}
					// Latitude and longitude are read as doubles and passed on as their
					// String.valueOf text, so 31.2 becomes "31.2".
					contact = new PContactBean(obj.getString("cname"),
							obj.getLong("submittime"),
							String.valueOf(obj.getDouble("claiti")),
							String.valueOf(obj.getDouble("clonti")), url,
							obj.getString("ctel"), obj.getString("start"),
							obj.getString("id"), obj.getString("cid"));
					Log.i("33333333333", url);
					piececontacts.add(contact);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return (ArrayList<PContactBean>) piececontacts;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<IContactBean> indentinto(
			ArrayList<String> orderList) {
		if (indentcontacts == null)
			indentcontacts = new ArrayList<IContactBean>();
		if (indentcontacts.size() > 0)
			indentcontacts.clear();
		IContactBean contact;
		JSONObject obj;
		JSONArray arr;
		// ArrayList.toString joins the elements as "[a, b]". When every element is the text of one
		// JSON object, such as {"data":{…}}, the result is a JSON array, [{"data":{…}},
		// {"data":{…}}]. orderList must not be null.
		String data = orderList.toString();
		if (data != null) {
			try {
				Log.e("sumn", data);
				arr = new JSONArray(data);
				for (int i = 0; i < arr.length(); i++) {
					// Fields come from each element's nested data object, and that object's full
					// JSON text is also kept in the bean.
					obj = arr.getJSONObject(i).getJSONObject("data");
					contact = new IContactBean(obj.getString("cname"),
							obj.getLong("submittime"), obj.getString("start"),
							obj.toString(), obj.getInt("id"));
					indentcontacts.add(contact);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Duplicates are dropped after parsing, so a record repeated in MyService.orderList
		// appears only once.
		qu();
		return (ArrayList<IContactBean>) indentcontacts;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<HistoryOrder> historyinto(String data) {
		if (historyOrders == null)
			historyOrders = new ArrayList<HistoryOrder>();
		if (historyOrders.size() > 0)
			historyOrders.clear();
		if (data != null) {
			Log.e("orderH", data);
			HistoryOrder historyOrder;
			try {
				JSONArray arr = new JSONArray(data);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					historyOrder = new HistoryOrder();
					historyOrder.cname = obj.getString("cname");
					historyOrder.ctel = obj.getString("ctel");
					historyOrder.preprice = obj.getDouble("preprice");
					historyOrder.remark = obj.getString("remark");
					historyOrder.start = obj.getString("start");
					historyOrder.takeintime = obj.getLong("takeintime");
					// flowid is overwritten for every package, so a record keeps the last
					// package's flowid; an empty pkg array leaves it unassigned.
					JSONArray array = obj.getJSONArray("pkg");
					for (int j = 0; j < array.length(); j++) {
						JSONObject pkg = array.getJSONObject(j);
						historyOrder.flowid = pkg.getString("flowid");
					}
					historyOrders.add(historyOrder);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return (ArrayList<HistoryOrder>) historyOrders;
	}

	public void orderRequest(final String code, String token) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("token", token);
		// An expiry of 0 stops xUtils from serving a cached GET reply, so every pull reaches the
		// server.
		http.configCurrentHttpCacheExpiry(0);

		// The state code goes in the query string and the token goes in a header.
		http.send(HttpRequest.HttpMethod.GET, Url.poster_orderList + "?state="
				+ code, params, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject obj;
				String s = responseInfo.result;
				Log.e("HISTORY", s);
				try {
					obj = new JSONObject(s);
					if (obj.getString("status").equals("1")) {
						// msg.what reuses the state code, so only codes 1 and 6 match a handler
						// case. The array is re-serialized because the handler parses a String.
						JSONArray arr = obj.getJSONArray("data");
						Message msg = new Message();
						msg.what = Integer.parseInt(code); // 1订单状态 6历史记录
						Log.e("HISTORY0", msg.what + "");
						msg.obj = arr.toString();
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not JSON, or that lacks status or data, is reported the same
					// way as a rejected request.
					handler.sendEmptyMessage(4);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network and HTTP failures become code 3; the handler then checks connectivity to
				// pick its message.
				handler.sendEmptyMessage(3);
			}
		});
	}
}
