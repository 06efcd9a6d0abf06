/*
 * Shows a courier's parcels in two swipeable lists: today's pending scans on the first page and
 * earlier deliveries on the second. While the user is logged in, it starts two async requests. One
 * fetches a notice text and the scan limit into pkgMax. The other fetches the delivery history and
 * splits it at today's midnight. The history callback posts message 0 to the handler, which binds
 * or refreshes both adapters; any failure posts 1 for an error toast. The scan button opens
 * CaptureActivity after setting the public static isAllowScan from pkgMax and the pending count.
 */
package jqs.d4.client.poster.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jqs.d4.client.poster.MainActivity;
import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.CaptureActivity;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.adapter.DeliverListviewAdapter;
import jqs.d4.client.poster.adapter.DeliverPagerAdapter;
import jqs.d4.client.poster.adapter.HisDeliverListviewAdapter;
import jqs.d4.client.poster.bean.HisDeliverBean;
import jqs.d4.client.poster.bean.NContact;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.config.Common;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SPF;
import jqs.d4.client.poster.util.SharedPreUtil;
import jqs.d4.client.poster.view.NoLoginDialog;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递员配送页面
 *
 */
public class DeliverFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener,RadioGroup.OnCheckedChangeListener{
	/**
	 * Its checked button picks the pager page in onCheckedChanged.
	 */
	private RadioGroup rg;
	private ViewPager vp;
	
	private XListView consignee;//已配送列表
	private XListView noconsignee;//未配送列表
	
	/**
	 * Public static and replaced with a new list on each logged-in onCreateView; the pending
	 * adapter is built on this same object.
	 */
	public static List<NContact> noconsigneecontacts;//未配送列表联系人	
	private List<HisDeliverBean> consigneecontacts;//已配送列表联系人
	private BaseAdapter consigneeadapter;//已配送列表适配器
	private BaseAdapter noconsigneeadapter;//未配送列表适配器
	private HttpUtils http;
	/**
	 * Compared with Common.User.STATE_LEGAL in onClick; stays 0 when no Poster is stored.
	 */
	private int state = 0;
	private SharedPreferences sharedPreferences;
	private RequestParams params;
	/**
	 * Stays 0 until the rule request succeeds, so a scan tapped before then sets isAllowScan to
	 * false, because 0 is never greater than the list size.
	 */
	public static int pkgMax = 0;
	private TextView today_text;
	public static boolean isAllowScan=true;//是否允许扫描
	public static boolean isAddPkg = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.express, null);
		vp = (ViewPager) view.findViewById(R.id.express_vp);
		rg = (RadioGroup) view.findViewById(R.id.express_rg);
		viewList = new ArrayList<View>();
		View consigneeview = inflater.inflate(R.layout.consignee_viewpager, null);
		View noconsigneeview = inflater.inflate(R.layout.noconsignee_viewpager, null);
		consignee = (XListView)consigneeview.findViewById(R.id.consignee_lv);
		noconsignee = (XListView)noconsigneeview.findViewById(R.id.noconsignee_lv);
		// Lists, requests, pager and listeners are set up only for a logged-in user; otherwise
		// just the login dialog is shown.
		if(SharedPreUtil.getLogin(getActivity())){
			consignee.setPullLoadEnable(false);
			consignee.setPullRefreshEnable(true);
			consignee.setXListViewListener(this);
			noconsignee.setPullLoadEnable(false);
			noconsignee.setPullRefreshEnable(false);
			consigneecontacts = new ArrayList<HisDeliverBean>();
			noconsigneecontacts = new ArrayList<NContact>();
			// Pending is page 0 and delivered is page 1; onCheckedChanged relies on this order.
			viewList.add(noconsigneeview);
			viewList.add(consigneeview);
			// Must be assigned before request() and historyRequest(), since both of their
			// callbacks write to this view.
			today_text = (TextView) noconsigneeview.findViewById(R.id.today_text);
			request();
			historyRequest();
			vp.setAdapter(new DeliverPagerAdapter(viewList));
			rg.setOnCheckedChangeListener(this);
			// The scan button belongs to MainActivity and routes its clicks to onClick here.
			MainActivity.express_scan.setOnClickListener(DeliverFragment.this);
			Poster poster = DataUtil.readPoster(getActivity());
			if(poster!=null)
				state = poster.state;
		}else{
			new NoLoginDialog(getActivity(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}).show();
		}
		return view;
	}
	/**
	 * On status "1" it puts data.notice into today_text and data.max into pkgMax; any other status
	 * clears the notice and shows a toast.
	 */
	private void request() {
		RequestParams params = new RequestParams();
		params = SPF.getHeadData(getActivity(), params);
		params.addHeader("token", SPF.getToken(getActivity()));
		HttpUtilsRequest.request(Url.push_rule+"?type=1", params, new HttpUtilsRequest.HttpUtilCallback() {
			
			@Override
			public void onSuccess(String json) {
				try { 
					JSONObject obj = new JSONObject(json);
					if (obj.getString("status").equals("1")) {
						obj=obj.getJSONObject("data");
						today_text.setText(obj.getString("notice"));
						pkgMax = obj.getInt("max");
					}else{
						today_text.setText("");
						Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Message 1 makes the handler choose between a network toast and a server toast.
				handler.sendEmptyMessage(1);
				
			}
		});
	}
	/**
	 * Also caches the preferences object in a field; the history request sends this value as its
	 * token header.
	 */
	public String getSharePreference() {
		// The token is null if it was never stored.
		sharedPreferences = getActivity().getSharedPreferences("token", Context.MODE_MULTI_PROCESS);
		return sharedPreferences.getString("token", null);
	}
	/**
	 * 已配送页面请求
	 */
	private void historyRequest(){
		http = new HttpUtils();
		String token = getSharePreference();
		params = new RequestParams();
		params.addHeader("token", token);
		http.send(HttpRequest.HttpMethod.GET, Url.poster_deliverHistory, params, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String body = responseInfo.result;
				Log.e("ffffffffff", body);
				// Both lists are cleared in place so a refresh replaces the old rows rather than
				// appending; the adapters keep references to these objects.
				consigneecontacts.clear();
				noconsigneecontacts.clear();
				try { 
					JSONObject obj = new JSONObject(body);
					if (obj.getString("status").equals("1")) {
						JSONArray arr = obj.getJSONArray("data");
						// Cutoff is today's midnight: items submitted before it go to the delivered
						// list and today's to the pending list.
						Calendar midnight = Calendar.getInstance();
						midnight.set(Calendar.HOUR_OF_DAY, 0);
						midnight.set(Calendar.MINUTE, 0);
						midnight.set(Calendar.SECOND, 0);
						midnight.set(Calendar.MILLISECOND, 0);
						long limit = midnight.getTimeInMillis();
						for( int i=0 ; i<arr.length() ; i++) {
							JSONObject item = arr.getJSONObject(i);
							// Read as epoch milliseconds, since it is compared with
							// getTimeInMillis; an item at 08:00 today is ≥ limit and goes to
							// pending, while one at 23:59 yesterday goes to delivered.
							long submittime =  item.getLong("submittime");
							String flowno = item.getString("flowno");
							if(submittime<limit){
								// The time is kept as the decimal string of the raw millisecond
								// value.
								HisDeliverBean contact= new HisDeliverBean(String.valueOf(submittime), flowno);
								consigneecontacts.add(contact);
							}else{
								NContact ncontact = new NContact(String.valueOf(submittime), flowno);
								noconsigneecontacts.add(ncontact);
							}
						}
					}else{
						Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 清空过的列表无论成败都通知适配器
				handler.sendEmptyMessage(0);

			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(1);
			}
		});
		
	}
	private List<View> viewList;
	private Handler handler = new Handler(){
		// A what of 0 means the lists are ready. Every other value falls through to the toast
		// branches.
		public void handleMessage(Message msg) {
			if(msg.what==0){
				// Adapters are built only on the first reply, whatever its status. Later loads refill the
				// same two list objects and just notify, so those fields must never be reassigned.
				if(consignee.getAdapter()==null&&noconsignee.getAdapter()==null){
					consigneeadapter = new HisDeliverListviewAdapter(getActivity(), consigneecontacts);
					consignee.setAdapter(consigneeadapter);
					noconsigneeadapter = new DeliverListviewAdapter(getActivity(), noconsigneecontacts);
					noconsignee.setAdapter(noconsigneeadapter);
					// The notice is hidden once pending items exist; nothing in this code shows it
					// again.
					if(noconsigneecontacts.size()>0)
						today_text.setVisibility(View.GONE);
				}else{
					consigneeadapter.notifyDataSetChanged();
					noconsigneeadapter.notifyDataSetChanged();
					if(noconsigneecontacts.size()>0)
						today_text.setVisibility(View.GONE);
				}
			}else if(!NetworkConnected.networkConnected(getActivity())) 
				Toast.makeText(getActivity(), "网络异常！请检查您的网络！", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getActivity(), "服务器异常！", Toast.LENGTH_SHORT).show();
		};
	};
	/**
	 * 扫描结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("", "resultCode:"+resultCode);
		// Only the result code is checked, not the request code. The refresh is skipped when the
		// adapter does not exist yet, which means no history reply has arrived.
		if (resultCode == 8)
		{
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(noconsigneeadapter!=null){
						noconsigneeadapter.notifyDataSetChanged();
						today_text.setVisibility(View.GONE);
						isAddPkg=true;
					}
				}
			}, 1000);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the static flags so the next instance starts with scanning allowed and no
		// added-package mark.
		isAddPkg=false;
		isAllowScan=true;
	}
	@Override
	public void onClick(View v) {
		// For example, with max 5 and 3 pending, isAllowScan becomes true; with 5 pending it
		// becomes false. The camera still opens in both cases.
		if(state == Common.User.STATE_LEGAL){
			if(pkgMax>noconsigneecontacts.size())isAllowScan=true;
			else isAllowScan=false;
			Intent openCameraIntent = new Intent(getActivity(),
					CaptureActivity.class);
			// Request code 0; the result comes back through onActivityResult.
			openCameraIntent.putExtra("twice",true);
			openCameraIntent.putExtra("flags", "1");
			startActivityForResult(openCameraIntent, 0);
		}else{
			Toast.makeText(getActivity(), "快递员功能需通过审核才能使用！", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onRefresh() {
		// stopRefresh runs right after the async request starts, so the header closes before data
		// arrives; the handler updates the rows later.
		historyRequest();
		consignee.stopRefresh();
	}
	@Override
	public void onLoadMore() {
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unknown ids keep index 0, the pending page.
		int itemIndex = 0;
		switch (checkedId) {
		case R.id.express_rb_noconsignee:
			itemIndex = 0;
			break;
		case R.id.express_rb_consignee:	
			itemIndex = 1;
			break;
		}
		// The scan button is shown only on the pending page.
		if(itemIndex==1)
			MainActivity.express_scan.setVisibility(View.GONE);
		else
			MainActivity.express_scan.setVisibility(View.VISIBLE);
		vp.setCurrentItem(itemIndex);		
	}
}
