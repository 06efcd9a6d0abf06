/*
 * Loads the full goods list in one GET request and shows it in a list with a footer row. Every
 * onStart fetches the list. Pull-to-refresh is wired only when the login flag is set, and it first
 * calls SavePosterUtil.tokenRequest with the saved token and then fetches. A status-1 reply
 * replaces the list with new beans and sets a new adapter over it. A loading dialog is created
 * when the request starts, shown on progress callbacks and dismissed when the reply arrives or the
 * request fails.
 */
package jqs.d4.client.poster.fragment.comm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.adapter.ShopListviewAdapter;
import jqs.d4.client.poster.bean.CommBean;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SavePosterUtil;
import jqs.d4.client.poster.util.SharedPreUtil;
import jqs.d4.client.poster.view.MyRefresh;
import jqs.d4.client.poster.view.OnLoaddingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品
 */
public class ShopFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,MyRefresh.OnLoadListener{

	public ShopFragment(){}
	/**
	 * Returns a new fragment on every call, like the other pages.
	 */
	public static ShopFragment getInstance(){
		return new ShopFragment();
	}



	private ListView listView;
	private MyRefresh swipeRefreshLayout;//ListView上拉下拉的刷新控件
	/**
	 * Replaced rather than appended to on each successful load.
	 */
	private List<CommBean> list=new ArrayList<CommBean>();
	/**
	 * Created in the request callback's onStart, so the show and dismiss calls rely on onStart
	 * having run first.
	 */
	private OnLoaddingDialog mDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_shop, null);
		listView=(ListView)view.findViewById(R.id.shop_listview);
		swipeRefreshLayout=(MyRefresh)view.findViewById(R.id.shop_swip);
		// Without login the pull-down gesture has no listener, so the list loads only in onStart.
		if(SharedPreUtil.getLogin(getActivity())){
			swipeRefreshLayout.setOnRefreshListener(this);
		}

		// The footer is added before any adapter is set, which older ListView versions require for
		// addFooterView.
		View footer = View.inflate(getActivity(), R.layout.listview_footer_view, null);
		listView.addFooterView(footer);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("TAG", "onstart");
		// Runs on each onStart, so returning to this page reloads the list.
		getData();
	}

	private void getData() {
		// The rows shown keep their list while the request is in flight; a reply fills a new one.
		HttpUtils http=new HttpUtils();
		// A new HttpUtils is made for each call, and the GET carries no parameters.
		http.send(HttpRequest.HttpMethod.GET, Url.poster_itemList, new RequestCallBack<String>() {		

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				swipeRefreshLayout.setRefreshing(true);
				// show is called on every progress callback, so the dialog appears only once
				// progress is reported.
				mDialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mDialog.dismiss();
				swipeRefreshLayout.setRefreshing(false);
				// The toast appears only when there is no network; other failures just stop the
				// spinner.
				if(!NetworkConnected.isNetworkConnected(getActivity())){
					Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// Built here rather than in onCreateView, so each request gets its own dialog.
				mDialog = new OnLoaddingDialog(getActivity(), "加载中...");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					mDialog.dismiss();
					String result=responseInfo.result;
					Log.e("arg0.result", result);
					JSONObject jso=new JSONObject(result);
					// Any other status, or an exception, shows a toast and stops the spinner.
					if(jso.getInt("status")==1){
						list=new ArrayList<CommBean>();
						JSONArray jsonArray=jso.getJSONArray("data");
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsondata = jsonArray.getJSONObject(i);		
							CommBean bean=new CommBean();
							bean.availableInventory=jsondata.getInt("availableInventory");
							bean.createAccount=jsondata.getString("createAccount");
							bean.createTime=jsondata.getLong("createTime");
							bean.deleted=jsondata.getInt("deleted");
							bean.id=jsondata.getInt("id");
							bean.inventory=jsondata.getInt("inventory");
							bean.isOnlineItem=jsondata.getInt("isOnlineItem");
							bean.isRecommend=jsondata.getInt("isRecommend");
							bean.isSell=jsondata.getInt("isSell");
							bean.isVirtualItem=jsondata.getInt("isVirtualItem");
							bean.itemDetail=jsondata.getString("itemDetail");
							bean.itemName=jsondata.getString("itemName");
							bean.itemPic=jsondata.getString("itemPic");
							bean.itemType=jsondata.getInt("itemType");
							bean.memberLimit=jsondata.getInt("memberLimit");
							bean.merchantPrice=jsondata.getInt("merchantPrice");
							bean.originalPrice=jsondata.getInt("originalPrice");
							bean.remark=jsondata.getString("remark");
							bean.sellCredit=jsondata.getInt("sellCredit");
							bean.selledCount=jsondata.getInt("selledCount");
							bean.sellMoney=jsondata.getInt("sellMoney");
							bean.sortIndex=jsondata.getInt("sortIndex");
							bean.updateTime=jsondata.getLong("updateTime");
							list.add(bean);
						}
						mDialog.dismiss();
						// A new adapter is set on each successful load, over the new list.
						listView.setAdapter(new ShopListviewAdapter(list,getActivity()));
						swipeRefreshLayout.setRefreshing(false);
					}else{
						mDialog.dismiss();
						Toast.makeText(getActivity(), "获取商品列表失败", Toast.LENGTH_SHORT).show();
						swipeRefreshLayout.setRefreshing(false);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), "获取商品列表失败", Toast.LENGTH_SHORT).show();
					swipeRefreshLayout.setRefreshing(false);
				}
			}

		});

	}

	@Override
	public void onRefresh() {
		setRefresh();
	}

	private void setRefresh() {
		// The saved token is passed to SavePosterUtil.tokenRequest before the list is reloaded.
		SavePosterUtil.tokenRequest(getActivity(), SavePosterUtil.gettoken(getActivity()));
		getData();

	}

	@Override
	public void onLoad() {

	}
}
