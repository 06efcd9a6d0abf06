/*
 * Lists community items of type 5 in a pull-to-refresh list with load-more paging, and opens the
 * tapped item in CommLookActivity. onCreateView wires the listeners and requests 10 items from
 * offset 0. Pull-down resets page and offset and requests again. Pull-up waits one second on a
 * worker thread, then the handler moves the offset on by 10 before requesting. Every status-1
 * reply is parsed into beans that are appended to the one shared list, and the adapter is then
 * rebuilt or notified. Taps add the item's remark to a stored history list.
 */
package jqs.d4.client.poster.fragment.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.CommLookActivity;
import jqs.d4.client.poster.adapter.CommListviewAdapter;
import jqs.d4.client.poster.bean.CommContentBean;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.SharedPrefsStrListUtil;
import jqs.d4.client.poster.view.MyRefresh;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精彩分享
 */
public class HappyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,MyRefresh.OnLoadListener,AdapterView.OnItemClickListener {
	public HappyFragment(){}
	/**
	 * A new page each time (see CashFragment.getInstance).
	 */
	public static HappyFragment getInstance(){
		return new HappyFragment();
	}

	private ListView listView;
	private MyRefresh swipeRefreshLayout;//ListView上拉下拉的刷新控件
	/**
	 * Items are only appended. A bean is skipped when list.contains finds an equal one (same id)
	 * by CommContentBean's equals.
	 */
	private List<CommContentBean> list =new ArrayList<CommContentBean>();
	/**
	 * Replaced by the stored "onhistory" list on each tap, so this empty start value is used only
	 * until the first tap.
	 */
	private List<String> clickHistory = new ArrayList<String>();
	/**
	 * Offset sent with each request; it is always page*10.
	 */
	private int indexstart;
	/**
	 * Counts load-more steps since the last refresh or first load.
	 */
	private int  page;
	private  CommListviewAdapter adapter;


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_happy, null);
		listView=(ListView)view.findViewById(R.id.happy_listview);
		swipeRefreshLayout=(MyRefresh)view.findViewById(R.id.happy_swip);
		// Listeners are set before the first request starts.
		InitListener();
		InitData();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

	}


	private void InitData() {
		indexstart=0;
		page=0;
		// True makes the first reply build a fresh adapter.
		getData(true);
	}

	private void InitListener() {
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

	}

    /**
     * Asks for 10 items of type 5 starting at indexstart. With newAdapter true, or while no adapter exists
     * yet (the first load failed), a new adapter is built and attached. Otherwise only the existing
     * adapter is notified.
     */
    public void getData(Boolean newAdapter) {
    	RequestParams params=new RequestParams();
    	params.addBodyParameter("type", "5");
    	params.addBodyParameter("indexstart", ""+indexstart);
    	params.addBodyParameter("indexlength", "10");
    	
    	HttpUtilsRequest.request(Url.customer_getCommunityItemList, params, new HttpUtilsRequest.HttpUtilCallback() {
			
			@Override
			public void onSuccess(String result) {
				// The spinner is stopped before parsing so it also stops when parsing throws.
				swipeRefreshLayout.setRefreshing(false);
				CommContentBean bean = null;
				try {
					JSONObject jso = new JSONObject(result);
					// Any other status leaves the list and adapter unchanged.
					if(jso.getInt("status") ==1){
						JSONArray array = jso.getJSONArray("data");
						Log.e("array", ""+array.toString());
						if(array.length()>0){

							for(int i=0;i<array.length();i++){
								JSONObject item = array.getJSONObject(i);
								bean= new CommContentBean();
								bean.type = item.getInt("type");
								bean.createTime = item.getInt("createTime");
								bean.id = item.getInt("id");
								bean.isRecommend = item.getInt("isRecommend");
								bean.like = item.getInt("like");
								bean.order = item.getInt("order");
								bean.pic = item.getString("pic");
								bean.remark = item.getString("remark");
								bean.targetUrl=item.getString("targetUrl");
								bean.share=item.getInt("share");
								bean.show=item.getInt("show");
								bean.child_type=item.getInt("childType");
								// A refresh keeps the list, so items already shown are skipped
								// here and any new ones land after the existing rows.
								if(!list.contains(bean)){
									list.add(bean);
								}
							}

						}else{
							Log.e("array","do");
						}
						// The adapter holds this same list object, so notifying is enough to show
						// beans appended above.
						if(!newAdapter&&adapter!=null){
							adapter.notifyDataSetChanged();
						}else{
							// The BaseUiListener given to the adapter reports share outcomes as
							// toasts.
							adapter = new CommListviewAdapter(getActivity(),list,new BaseUiListener());
							listView.setAdapter(adapter);
						}


					}
				} catch (Exception e) {

				}

			}
			
			@Override
			public void onStart() {
				// Start and progress both keep the spinner showing until onSuccess or onFailure
				// stops it.
				swipeRefreshLayout.setRefreshing(true);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				swipeRefreshLayout.setRefreshing(true);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// page and indexstart keep the values already set, so the next load-more continues
				// from there.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
    	
    	
	}


	@Override
	public void onRefresh() {
		// Back to offset 0 so the first page is asked for again.
		page=0;
		indexstart=0;
		getData(false);

		
	}

	
	@Override
	public void onLoad() {
        // The one-second wait runs on a new thread so the UI is not blocked; the handler then
        // carries the work back.
        new Thread(){
        	public void run() {
        		try {
					sleep(1000);
					// 456 is the code the handler below acts on.
					handler.sendEmptyMessage(456);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	};
        }.start();
	}
	
	/**
	 * A Handler built with no Looper argument binds to the thread that creates the fragment, and
	 * handleMessage runs on that thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 456:
                 page++;
                 // The next page's start offset, for example page 1 gives 10 and page 2 gives 20.
                 indexstart=page*10;
				 getData(false);
				// The loading indicator is cleared right after the request is started, not when
				// the reply arrives.
				swipeRefreshLayout.setLoading(false);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The stored history is reloaded before adding, so entries from earlier taps are kept.
		clickHistory  = SharedPrefsStrListUtil.getStrListValue(getActivity(), "onhistory");
		// The remark is the history key; concatenation turns a null remark into the text "null".
		if(!clickHistory.contains(""+list.get(position).remark)){
			clickHistory.add(""+list.get(position).remark);
		}
		for(int i=0 ; i < clickHistory.size() ; i++ ){
			Log.e("SUMN", ""+clickHistory.get(i));
		}
		SharedPrefsStrListUtil.putStrListValue(getActivity(), "onhistory", clickHistory);
		// Redraws the rows after the history has changed.
		adapter.notifyDataSetChanged();

		Intent intent = new Intent(getActivity(),CommLookActivity.class);
		Bundle buddle = new Bundle();
		// The tapped bean travels as a Serializable extra under the key "CommContentBean".
		buddle.putSerializable("CommContentBean", list.get(position));
		intent.putExtras(buddle);
		startActivity(intent);
	}



	/**
	 * Turns Tencent share callbacks into toasts; onCancel shows the same success text as
	 * onComplete.
	 */
	public class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
			
		}

		@Override
		public void onComplete(Object response) {
			   Log.e("TAG", "QQ分享成功2");
		       Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
			
		}

		@Override
		public void onError(UiError error) {
			Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
			
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands activity results to the Tencent SDK, so a share started from this screen reports
		// through a new BaseUiListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
	}
}
