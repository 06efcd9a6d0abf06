/*
 * Shows a courier's earnings screen: it fetches account details with the stored token, sums the
 * fee lists and fills the labels, and opens detail screens that receive those lists as JSON
 * strings. request builds a Datas object from the reply and sends it to the handler, which alone
 * writes the fee, today and total labels; the same object feeds onClick. Loading runs on view
 * creation, onStart, pull-to-refresh and on becoming visible with DeliverFragment.isAddPkg set,
 * but only when logged in; otherwise a login prompt appears. A page change may show a
 * bank-registration dialog once after a one-second delay.
 */
package jqs.d4.client.poster.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import jqs.d4.client.poster.MainActivity;
import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.AwardfeeActivity;
import jqs.d4.client.poster.activity.DepositActivity;
import jqs.d4.client.poster.activity.ExpressfeeActivity;
import jqs.d4.client.poster.activity.FinefeeActivity;
import jqs.d4.client.poster.activity.GeneralizefeeActivity;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.activity.RegisterBankActivity;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.config.Common;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.SavePosterUtil;
import jqs.d4.client.poster.util.SharedPreUtil;
import jqs.d4.client.poster.view.MyRefresh;
import jqs.d4.client.poster.view.NoLoginDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarningsFragment extends Fragment implements View.OnClickListener,MainActivity.MainOnPagerChangeListener,SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Tappable rows that open the detail screens, plus jump, which opens DepositActivity.
	 */
	private LinearLayout expresssfee,generalizesfee,awardsfee,finesfee,jump;
	/**
	 * keyong shows the poster's credit, read from local data rather than from the reply.
	 */
	private TextView expresss,generalizes,awards,fines,today,keyong,totalUnclose,totalHistory;
	private Datas datas = new Datas("[]","[]","[]","[]",0.0,0.0,0);// 首次成功回复前各明细为空
	/**
	 * This Handler is created with the fragment and binds to that thread's looper, so label
	 * updates run on that thread. A message with what 0 carries a Datas whose four fields are JSON
	 * array strings.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				Datas data =(Datas) msg.obj;
				try {
					// Each fee is multiplied by 100 before summing, and the label shows sum/10000.
					// For example, postfee values "250" and "50" sum to 30000 and display as 3.0.
					JSONArray arr = new JSONArray(data.express);
					float sum=0;
					float total=0;
					for(int i=0;i<arr.length();i++){
						float temp = Float.parseFloat(arr.getJSONObject(i).getString("postfee"))*100;
						sum+=temp;
					}
					// total gathers the scaled express, generalize and award sums and subtracts
					// fines. For example, 300, 200 and 100 minus 50 gives 550, shown as 0.055 in
					// today.
					total+=sum;
					expresss.setText(sum/10000+"");
					arr=new JSONArray(data.generalize);
					sum=0;
					for(int i=0;i<arr.length();i++){
						float temp = Float.parseFloat(arr.getJSONObject(i).getString("pushfee"))*100;
						sum+=temp;
					}
					total+=sum;
					generalizes.setText(sum/10000+"");
					arr=new JSONArray(data.award);
					sum=0;
					for(int i=0;i<arr.length();i++){
						float temp = Float.parseFloat(arr.getJSONObject(i).getString("rewardfee"))*100;
						sum+=temp;
					}
					total+=sum;
					// The award label shows the reply's todayTotalCredit rather than the award
					// sum, though that sum still feeds total.
					awards.setText(data.todayTotalCredit+"");
					arr=new JSONArray(data.fine);
					sum=0;
					for(int i=0;i<arr.length();i++){
						float temp = Float.parseFloat(arr.getJSONObject(i).getString("punishfee"))*100;
						sum+=temp;
					}
					total-=sum;
					fines.setText(sum/10000+"");
					today.setText(total/10000+"");
					// The two totals are divided by 100 only, so 1234.0 displays as 12.34.
					totalHistory.setText(data.totalHistory/100+"");
					totalUnclose.setText(data.totalUnclose/100+"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	RelativeLayout layout;
	private MyRefresh swipeRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.earnings, null);
		
		expresss = (TextView) view.findViewById(R.id.earnings_express);
		generalizes = (TextView) view.findViewById(R.id.earnings_generalize);
		awards = (TextView) view.findViewById(R.id.earnings_award);
		fines = (TextView) view.findViewById(R.id.earnings_fine);
		today = (TextView) view.findViewById(R.id.earnings_today);
		keyong = (TextView) view.findViewById(R.id.earnings_keyong);
		expresssfee=(LinearLayout) view.findViewById(R.id.earnings_expressfee);
		totalUnclose=(TextView) view.findViewById(R.id.earnings_totalUnclose);
		totalHistory=(TextView) view.findViewById(R.id.earnings_totalHistory);
		
		generalizesfee=(LinearLayout) view.findViewById(R.id.earnings_generalizefee);
		awardsfee=(LinearLayout) view.findViewById(R.id.earnings_awardfee);
		finesfee=(LinearLayout)view.findViewById(R.id.earnings_finefee);
		jump=(LinearLayout) view.findViewById(R.id.jump_desposit);
		swipeRefreshLayout = (MyRefresh) view
                .findViewById(R.id.earnings_swip);
		
		// Click and refresh listeners are set only for a logged-in user. Otherwise rows stay inert
		// and a pull only stops the spinner and shows the login prompt again.
		if(SharedPreUtil.getLogin(getActivity())){
			request(getSharePreference());
			setData();
			
			swipeRefreshLayout.setOnRefreshListener(EarningsFragment.this);
			
			jump.setOnClickListener(this);
			expresssfee.setOnClickListener(this);
			generalizesfee.setOnClickListener(this);
			
			awardsfee.setOnClickListener(this);
			finesfee.setOnClickListener(this);
		}else{
			showLoginDialog();
			
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh() {
					swipeRefreshLayout.setRefreshing(false);
					showLoginDialog();
				}
			});
		}

		return view;
	}
	/**
	 * Its button starts LoginActivity. This fragment does not reload when login finishes, although
	 * onStart requests again once the user is logged in.
	 */
	private void showLoginDialog() {
		NoLoginDialog d = new NoLoginDialog(getActivity(),
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getActivity().startActivity(new Intent(getActivity(),
								LoginActivity.class));
					}
				});
		d.show();
	}
	/**
	 * Assumes DataUtil.readPoster returns a poster, since its credit is read without a null check.
	 */
	private void setData() {
		Poster poster = DataUtil.readPoster(getActivity());
		keyong.setText(poster.credit+"");
	}
	@Override
	public void onStart() {
		super.onStart();
		if(SharedPreUtil.getLogin(getActivity())){
			Poster poster = DataUtil.readPoster(getActivity());
			keyong.setText(poster.credit+"");
			
			Log.e("onStart","onStart"+poster.credit);
			
			request(getSharePreference());
		}
	}
	/**
	 * Reads the "token" entry from the "token" preferences file and returns "0" when it is absent.
	 * The field is also reused by getState.
	 */
	public String getSharePreference(){
		sharedPreferences = getActivity().getSharedPreferences("token",
				getActivity().MODE_MULTI_PROCESS);
		return sharedPreferences.getString("token", "0");
	}
	private SharedPreferences sharedPreferences;
	/**
	 * Sends a GET with the token as a header and updates state only on a reply whose status is
	 * "1".
	 */
	private void request(String token){
		HttpUtils http = new HttpUtils();
		// Both cache expiries are zero, so each refresh asks the server rather than reusing a
		// cached body.
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		RequestParams params= new RequestParams();
		params.addHeader("token",token);
		http.send(HttpRequest.HttpMethod.GET, Url.account_posterDetail, 
				params, new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
						
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Progress callbacks turn the spinner on. onSuccess clears it only for
						// status "1", and onFailure clears it always.
						swipeRefreshLayout.setRefreshing(true);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("orderH",responseInfo.result);
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							if(obj.getString("status").equals("1")){
								swipeRefreshLayout.setRefreshing(false);
								
								// The arrays are kept as strings so they can go straight into
								// Intent extras and be parsed again by the handler. Argument order
								// follows the constructor, with totalUnclose before totalHistory.
								datas = new Datas(obj.getJSONArray("accountpost").toString(),
										obj.getJSONArray("accountpush").toString(),
										obj.getJSONArray("accountreward").toString(),
										obj.getJSONArray("accountpost").toString(),obj.getDouble("totalUnclose"),obj.getDouble("totalHistory"),obj.getInt("todayTotalCredit"));
								// datas is assigned before the message is sent, so onClick can use
								// the new lists even before the labels change.
								Message message = new Message();
								message.obj=datas;
								message.what=0;
								handler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					
					@Override
					public void onFailure(HttpException error, String msg) {
						swipeRefreshLayout.setRefreshing(false);
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		// datas holds empty lists until the first response with status "1". The four fee entries read it.
		switch (v.getId()) {
		case R.id.earnings_expressfee:
			Log.e("EarningsFragment",datas.toString());
			Intent intentExpress = new Intent(getActivity(),ExpressfeeActivity.class);
			intentExpress.putExtra("data",datas.express);
			startActivity(intentExpress);
			break;
		case R.id.earnings_generalizefee:
			Intent intentGeneralize = new Intent(getActivity(),GeneralizefeeActivity.class);
			intentGeneralize.putExtra("data",datas.generalize);
			startActivity(intentGeneralize);
			break;
		
		case R.id.earnings_awardfee:
			Intent intentAward = new Intent(getActivity(),AwardfeeActivity.class);
			intentAward.putExtra("data",datas.award);
			startActivity(intentAward);
			break;
		case R.id.earnings_finefee:
			Intent intentFine = new Intent(getActivity(),FinefeeActivity.class);
			intentFine.putExtra("data",datas.fine);
			startActivity(intentFine);
			break;
		case R.id.jump_desposit://跳转至申请提现界面
			startActivity(new Intent(getActivity(),DepositActivity.class));
			break;

		}
		
	}
	/**
	 * Holds one reply: four JSON array strings and three numeric totals.
	 */
	private class Datas{
		public String express,generalize,award,fine;
		public Double totalHistory,totalUnclose;
		public int todayTotalCredit;
		/**
		 * Parameter order differs from field order: totalUnclose comes before totalHistory.
		 */
		public Datas(String express,String generalize,String award,String fine,Double totalUnclose,Double totalHistory,int todayTotalCredit){
			this.express=express;
			this.generalize=generalize;
			this.award=award;
			this.fine=fine;
			this.totalHistory=totalHistory;
			this.totalUnclose=totalUnclose;
			this.todayTotalCredit=todayTotalCredit;
		}
		public String toString(){
			return "express:"+express+"generalize:"+generalize+"award:"+award+"fine:"+"totalUnclose:"+totalUnclose+"totalHistory:"+totalHistory;
		}
	}
	
	private AlertDialog myDialog;
	
	/**
	 * 当前是否处于刚刚展示的状态,然后切换到当前界面
	 */
	private boolean hasShow=false;
	
	/**
	 * Called by MainActivity on page switches. Once hasShow is true, later calls do nothing, so
	 * the dialog appears at most once per fragment instance.
	 */
	@Override
	public void onPageChange(int page) {
		if(hasShow){
			return;
		}else{
			// The check runs one second later on the handler. It stops without a dialog if no
			// poster is stored.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Poster poster=DataUtil.readPoster(getActivity());
					if(poster==null){
						return;
					}
					Log.e(getTag(),"bankstate:"+poster.bankstate+"poster.state"+poster.state);
					// The dialog opens only for a poster in the STATE_LEGAL state whose bank state
					// is either wait or deny. hasShow is set only after it shows, so other states
					// are checked again on each page change.
					if(poster.state == Common.User.STATE_LEGAL && (poster.bankstate == Common.User.BANK_STATE_WAIT || poster.bankstate == Common.User.BANK_STATE_DENY)){
						Log.e("TAG","showWindow-----");
						showWindow(poster.bankstate);
						hasShow=true;
					}
				}
			},1000);
		}
	}
	
	/**
	 * Parses the stored "user" JSON for its state and returns -1 when it is missing or not valid
	 * JSON.
	 */
	private int getState() {
		int state=-1;
		sharedPreferences=getActivity().getSharedPreferences("token",getActivity().MODE_MULTI_PROCESS);
		String user =sharedPreferences.getString("user", "");
		try {
			JSONObject object=new JSONObject(user);
			state=object.getInt("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}

	private void showWindow(int bankstate) {
		try {
			Log.e("TAG","showWindow");
			myDialog=new AlertDialog.Builder(getActivity()).create();
			// show() comes before setContentView so the custom layout replaces the content the
			// AlertDialog builds when first shown. Any exception here is swallowed, leaving the
			// dialog as far as it got.
			myDialog.show();
			myDialog.setCanceledOnTouchOutside(false);
			myDialog.getWindow().setContentView(R.layout.audit_defeated);
			TextView tv_hint = (TextView) myDialog.getWindow().findViewById(R.id.tv_hint);
			// The hint text depends on the bank state. The button opens RegisterBankActivity, and
			// both it and the close icon dismiss the dialog.
			if (bankstate==Common.User.BANK_STATE_WAIT) {
				tv_hint.setText(getResources().getString(R.string.dialot_hint_earnings_apply));
			} else if(bankstate==Common.User.BANK_STATE_DENY) {
				tv_hint.setText(getResources().getString(R.string.dialot_hint_earnings_apply_deny));
			}
			ImageView audit_defeated_off=(ImageView) myDialog.getWindow().findViewById(R.id.audit_defeated_off);
			Button bt_jump=(Button) myDialog.getWindow().findViewById(R.id.audit_defeated_perfection);
			bt_jump.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),RegisterBankActivity.class);
					startActivity(intent);
					myDialog.dismiss();
				}
				
			});
			audit_defeated_off.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
				
			});
		} catch (Exception e) {

		}
	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// DeliverFragment.isAddPkg is a static flag. It is cleared after a refresh, so one set
			// flag causes one reload when this page becomes visible.
			if(DeliverFragment.isAddPkg){
				request(getSharePreference());
				DeliverFragment.isAddPkg=false;
			}
		}
			
	}

	@Override
	public void onRefresh() {
		// Calls tokenRequest with the value from gettoken, then shows the locally stored credit
		// and reloads the earnings details.
		SavePosterUtil.tokenRequest(getActivity(),
				SavePosterUtil.gettoken(getActivity()));
		Poster poster = DataUtil.readPoster(getActivity());
		
		keyong.setText(poster.credit+"");
		request(getSharePreference());
	}

	
	
	
}
