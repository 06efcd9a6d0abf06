/*
 * Builds the side menu for a logged-in courier: it shows the cached profile (portrait, name,
 * rating) and two QR codes, routes menu taps to other screens, and lets the user replace the
 * portrait and toggle a work state. Portrait replacement is a chain of activity results: a camera
 * or gallery pick, then a system crop written to imagePath, then a background upload whose
 * returned path is posted to the server. Work-state changes run a request on a worker thread whose
 * callback posts to handler, which flips the static isWork, updates menu_work and broadcasts the
 * new state. Two broadcast receivers registered in onCreateView drive or end this, and they are
 * released either by UnReceiver itself or in onDestroyView, whichever comes first.
 */
package jqs.d4.client.poster.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

import jqs.d4.client.poster.MainActivity;
import jqs.d4.client.poster.PosterApplication;
import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.InformActivity;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.activity.QRActivity;
import jqs.d4.client.poster.activity.RegisterBankActivity;
import jqs.d4.client.poster.activity.ResubmitActivity;
import jqs.d4.client.poster.activity.SettingActivity;
import jqs.d4.client.poster.activity.StatementActivity;
import jqs.d4.client.poster.activity.UserInfoActivity;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.config.Common;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.upload.UploadUtil;
import jqs.d4.client.poster.util.BitmapHelper;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.EncodingHandler;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SPF;
import jqs.d4.client.poster.util.ShareUtil;
import jqs.d4.client.poster.util.SharedPreUtil;
import jqs.d4.client.poster.util.UriUtil;
import jqs.d4.client.poster.view.NoLoginDialog;
import jqs.d4.client.poster.view.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own rows and also for the ShareDialog buttons, because
 * onClick passes this to the dialog; onClick therefore switches over view ids from both layouts.
 */
public class LeftFragment extends Fragment implements OnClickListener {

	private ImageView courier;
	private ImageView user;
	private PopupWindow myPopupWindow;
	private ListView lvsp;
	private ArrayAdapter<String> apt;
	private SharedPreferences sharedPreferences;
	private RelativeLayout inform;
	private RelativeLayout datum;
	private RelativeLayout set, statement, share;
	private ShareDialog mDialog;
	/**
	 * Static, so it is shared across instances; it is assigned only on the logged-in path of
	 * onCreateView.
	 */
	public static ImageView menu_work;
	private ImageView portraits;
	/**
	 * Holds 0 (resting) or 1 (working); the handler, onResume and MainLocStateReceiver all read
	 * and overwrite it, and it is the value sent to the server as workstate.
	 */
	public static int isWork = 0;
	Intent intentLoc;
	public static MainLocStateReceiver mainLocStateReceiver = null;
	MainLocStateReceiver locReceiver;// 本菜单注册的接收者
	UnReceiver unReceiver;
	/**
	 * Kept as a field because the share buttons attach the courier QR bitmap to the shared page.
	 */
	Bitmap courierQrBitmap;
	/**
	 * The order matters: list positions 0 and 1 are passed straight to pickPhoto as its camera and
	 * gallery codes, and position 2 only closes the popup.
	 */
	private String[] photoChoices = new String[] { "照相机", "图库", "取消" };

	private TextView name;
	private RatingBar star;
	// 用来标识请求照相功能的activity
	private static final int CODE_CAMERA_REQUEST = 0xa1;
	// 用来标识请求gallery的activity
	private static final int CODE_GALLERY_REQUEST = 0xa0;
	// 用来标识裁减完
	private static final int CODE_RESULT_REQUEST = 0xa2;
	// 裁剪后的图片
	private String imagePath;
	// 拍照之前保存到本地后照片
	private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";

	private static int output_X = 480;
	private static int output_Y = 480;

	// 用于处理请求完头像
	public Handler handler = new Handler() {
		// The Handler is bound to the looper of the thread that constructs the fragment, so
		// worker-thread callbacks send message codes here and the views are touched on that
		// thread.
		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 carries a new portrait bitmap, 2 is a request failure, 3 is a successful
			// work-state change, 4 is a server reply with status 0.
			if (msg.what == 0) {
				Bitmap ph = (Bitmap) msg.obj;
				portraits.setImageBitmap(ph);
				MainActivity.topButton.setImageBitmap(ph);

				String token = sharedPreferences.getString("token", "");
				// After showing the bitmap, it refetches the profile so the cached user data
				// matches the new portrait.
				request(token);

			} else if (msg.what == 1) {// 更新头像成功

			} else if (msg.what == 2) {// 异常
				// A failure while the network is connected is reported as a server error, and
				// otherwise as a network error.
				if (NetworkConnected.networkConnected(MainActivity.getInstance())) {
					Toast.makeText(MainActivity.getInstance(), "服务器异常！", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(MainActivity.getInstance(), "网络异常！请检查您的网络！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 3) {
				// Toggles from the current value. For example, with isWork 0 the button is
				// selected, isWork becomes 1, and state "1" is broadcast and saved.
				if (isWork == 0) {
					menu_work.setSelected(true);
					isWork = 1;
					Toast.makeText(MainActivity.getInstance(), "工作状态", Toast.LENGTH_SHORT)
							.show();
					// The broadcast tells other receivers about the new state, and saveLocState
					// persists it so that onResume can restore the button.
					intentLoc = new Intent();
					intentLoc.setAction("mycom.loc.receiver");
					intentLoc.putExtra("state", "1");
					MainActivity.getInstance().sendBroadcast(intentLoc);
					MainActivity.getInstance().saveLocState("1");
				} else {
					menu_work.setSelected(false);
					isWork = 0;

					Toast.makeText(MainActivity.getInstance(), "休息状态", Toast.LENGTH_SHORT)
							.show();
					intentLoc = new Intent();
					intentLoc.setAction("mycom.loc.receiver");
					intentLoc.putExtra("state", "0");
					MainActivity.getInstance().sendBroadcast(intentLoc);
					MainActivity.getInstance().saveLocState("0");
				}
			} else if (msg.what == 4) {
				Toast.makeText(MainActivity.getInstance(), "请求失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	UserInfoActivity userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params from the XML are not applied
		// against a container.
		View view = inflater.inflate(R.layout.layout_menu, null);
		// Both receivers are registered before the login check, so even a logged-out instance
		// holds them until UnReceiver or onDestroyView releases them.
		registerLocReceiver();
		registerUnReceiver();

		courier = (ImageView) view.findViewById(R.id.courier);
		user = (ImageView) view.findViewById(R.id.user);
		portraits = (ImageView) view.findViewById(R.id.profile_image);
		portraits.setOnClickListener(this);
		inform = (RelativeLayout) view.findViewById(R.id.rl_inform);
		datum = (RelativeLayout) view.findViewById(R.id.rl_datum);
		set = (RelativeLayout) view.findViewById(R.id.rl_set);
		statement = (RelativeLayout) view.findViewById(R.id.rl_statement);
		share = (RelativeLayout) view.findViewById(R.id.rl_share);
		name = (TextView) view.findViewById(R.id.TV1);

		// 判断用户是否登录
		if (SharedPreUtil.getLogin(getActivity())) {

			// Menu rows, the rating bar and menu_work are only wired when logged in; in the other
			// branch those fields stay null.
			inform.setOnClickListener(this);
			datum.setOnClickListener(this);
			set.setOnClickListener(this);
			statement.setOnClickListener(this);
			share.setOnClickListener(this);
			star = (RatingBar) view.findViewById(R.id.room_ratingbar);
			// 获取shareperance中缓存的基本资料
			String userdata = getUserData();

			// imagePath is the single file shared by the camera fallback, the crop output and the
			// upload, so all three steps must agree on it.
			imagePath = getActivity().getExternalCacheDir() + File.separator
					+ IMAGE_FILE_NAME;

			// "0" is the default from getUserData and means no profile is cached, so JSON parsing
			// is skipped.
			if (!userdata.equals("0")) {
				try {
					JSONObject obj = new JSONObject(userdata);

					// 初始化头像
					String portrait = obj.getString("portrait");
					portrait = portrait.replace("/", "/");
					// Both the empty string and the literal "null" that the server may store are
					// treated as having no portrait.
					if (!portrait.equals("") && !portrait.equals("null")) {
						BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
						bitmapUtils.display(portraits, portrait);
					}

					// 初始化姓名
					String names = obj.getString("idname");
					if (names != null) {
						name.setText(names);
					}

					// 等级
					float rank = (float) obj.getDouble("rank");
					// A JSONException from any earlier field skips the remaining fields, so the
					// name or rating may stay unset.
					star.setRating(rank);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			// Disabled so the bar only displays the courier's rank and cannot be changed by touch.
			star.setEnabled(false);

			Bitmap qrCodeBitmap;
			try {
				// Encodes Url.USER and Url.COURIER into QR bitmaps sized from the image views'
				// current heights; a WriterException leaves both images unchanged.
				qrCodeBitmap = EncodingHandler.createQRCode(Url.USER,
						user.getHeight());
				user.setImageBitmap(qrCodeBitmap);
				courierQrBitmap = EncodingHandler.createQRCode(Url.COURIER,
						courier.getHeight());
				courier.setImageBitmap(courierQrBitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}

			courier.setOnClickListener(this);
			user.setOnClickListener(this);
			userInfo = new UserInfoActivity();

			menu_work = (ImageView) view.findViewById(R.id.menu_work);
			menu_work.setOnClickListener(this);
		} else {
			// Logged out: a dialog offers the login screen, and the returned view has no row
			// listeners apart from the portrait.
			new NoLoginDialog(getActivity(), new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到登录页面
					getActivity().startActivity(
							new Intent(getActivity(), LoginActivity.class));
				}
			}).show();
		}

		return view;
	}

	// 获取shareperance中缓存的用户信息
	private String getUserData() {
		// Assigns the shared field as a side effect; onResume's null check depends on this having
		// run. It reads the raw JSON profile that setSharedPreference stores under "user".
		sharedPreferences = getActivity().getSharedPreferences("token",
				getActivity().MODE_MULTI_PROCESS);
		return sharedPreferences.getString("user", "0");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 未收到注销广播时，视图销毁时注销两个接收者
		if (unReceiver != null) {
			// The guard prevents a second unregister after UnReceiver has already removed both
			// receivers and set unReceiver to null; unregistering a receiver that is not
			// registered throws IllegalArgumentException.
			getActivity().unregisterReceiver(locReceiver);
			getActivity().unregisterReceiver(unReceiver);
			unReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the edit flag and finishes the host activity whenever this fragment is destroyed.
		UserInfoActivity.isEdit = false;
		getActivity().finish();
	}

	// 获取更新的用户信息
	private void request(final String token) {
		HttpUtils http = new HttpUtils();
		// A zero expiry keeps the GET response from being reused from the library's cache, so each
		// call fetches the current profile.
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		// The profile request is identified only by the token header.
		params.addHeader("token", token);
		http.send(HttpRequest.HttpMethod.GET, Url.poster_detail, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(
									responseInfo.result);
							// Only status "1" is handled; other statuses and failures leave the
							// cache untouched.
							if (obj.getString("status").equals("1")) {
								// 保存
								setSharedPreference(obj.getString("data"));
								// setSharedPreference has already run at this point, so the raw
								// data is cached even if a missing field then throws and the
								// Poster is never saved.
								JSONObject jsonObj = obj.getJSONObject("data");
								Poster poster = new Poster();
								poster.tel = jsonObj.getString("tel");
								poster.accountaddress = jsonObj
										.getString("accountaddress");
								poster.bank = jsonObj.getString("bank");
								poster.bankaccount = jsonObj
										.getString("bankaccount");
								poster.bankname = jsonObj.getString("bankname");
								poster.subbranch = jsonObj
										.getString("subbranch");
								poster.company = jsonObj.getString("company");
								poster.companycode = jsonObj
										.getString("companycode");
								poster.companyid = jsonObj.getInt("companyid");
								poster.idname = jsonObj.getString("idname");
								poster.idno = jsonObj.getString("idno");
								poster.portrait = jsonObj.getString("portrait");
								poster.rank = Float.parseFloat(jsonObj
										.getString("rank"));
								poster.state = jsonObj.getInt("state");
								poster.bankstate = jsonObj.getInt("bankstate");
								poster.credit=jsonObj.getInt("credit");
								// 保存
								DataUtil.savePoster(getActivity(), poster);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 缓存用户资料
	private void setSharedPreference(String data) {

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("token",
				getActivity().MODE_MULTI_PROCESS);
		Editor editor = sharedPreferences.edit();
		editor.putString("user", data);
		// apply writes asynchronously, so a read right after this call may still see the old value
		// on disk, though not in memory.
		editor.apply();
	}

	/**
	 * 创建自定义popupwindow
	 */
	private void createPopupWindow(View v) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.spinner, null);
		contentView.setBackgroundColor(Color.WHITE);
		// 2 PopupWindow
		myPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// The fourth constructor argument makes the popup focusable, so it takes input until
		// dismissed.
		myPopupWindow.setContentView(contentView);

		// 3 ListView
		lvsp = (ListView) contentView.findViewById(R.id.spinner);
		// The adapter is rebuilt on every tap on the portrait, because each tap creates a new
		// popup.
		apt = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, photoChoices);
		lvsp.setAdapter(apt);

		lvsp.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Camera and gallery both start an activity for result and then close the popup;
				// any other position does nothing.
				switch (position) {
				case 0:
					pickPhoto(position);
					myPopupWindow.dismiss();
					break;
				case 1:
					pickPhoto(position);
					myPopupWindow.dismiss();
					break;
				case 2:
					myPopupWindow.dismiss();
					break;
				default:
					break;
				}
			}
		});
		// 在屏幕底部显示

		myPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 值==0:照相机；值==1:图库；
	 * 
	 * @param item
	 */
	private void pickPhoto(int item) {
		// value==0：相机上传图标
		switch (item) {
		// Camera: the photo goes to the external storage root when storage is mounted, and to
		// imagePath otherwise. onActivityResult repeats the same hasSdcard test to find the file.
		case 0:
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (hasSdcard()) {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								IMAGE_FILE_NAME)));
			} else {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(imagePath)));
			}
			// The camera returns through onActivityResult with CODE_CAMERA_REQUEST.
			startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
			break;
		case 1:
			Intent intentFromGallery = new Intent();
			// 设置文件类型
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// These share cases come from the ShareDialog buttons. The last int chooses the target (0
		// for a chat session, 1 for the timeline), and courierQrBitmap is attached.
		case R.id.share_wechat:
			// 0：分享到微信会话
			ShareUtil.ShareWeb(PosterApplication.iwxapi, Url.COURIER,
					"寄派件都有奖品，一起去点点递递领取吧！", 0,
					courierQrBitmap);
			break;
		case R.id.share_friend:
			// 1：分享到朋友圈
			ShareUtil.ShareWeb(PosterApplication.iwxapi, Url.COURIER,
					"寄派件都有奖品，一起去点点递递领取吧！", 1,
					courierQrBitmap);
			break;
		// The two Tencent shares use a fixed image address, the same text and Url.COURIER, and
		// report completion through BaseUiListener.
		case R.id.share_qq:
			ShareUtil.ShareQQ(
					getActivity(),
					"http://oss-image.example/customer/share_image.jpg",
					"寄派件都有奖品，一起去点点递递领取吧！", Url.COURIER,
					PosterApplication.tencent, new BaseUiListener());
			break;
		case R.id.share_zone:
			ShareUtil.ShareQzone(
					getActivity(),
					"http://oss-image.example/customer/share_image.jpg",
					"寄派件都有奖品，一起去点点递递领取吧！", Url.COURIER,
					PosterApplication.tencent, new BaseUiListener());

			break;
		case R.id.share_quxiao:
			// mDialog is only assigned in the rl_share case, and the dialog's cancel button can
			// only be reached after that.
			mDialog.dismiss();
			break;
		case R.id.profile_image:
			// The popup is anchored on the set row only for its window token; showAtLocation
			// places it at the bottom of the screen.
			if (SharedPreUtil.getLogin(getActivity())) {
				createPopupWindow(set);
			} else {
				getActivity().startActivity(
						new Intent(getActivity(), LoginActivity.class));
			}

			break;
		case R.id.rl_inform:
			// 判断要跳转的activity
			Intent intentInform = new Intent(getActivity(),
					InformActivity.class);

			getActivity().startActivity(intentInform);
			break;
		case R.id.rl_datum:
			// The screen opened depends on the saved Poster: an applying account gets a toast, a
			// denied one resubmits, and a legal one is routed by bankstate. A null poster or an
			// unmatched state does nothing.
			Poster poster = DataUtil.readPoster(getActivity());

			if (poster != null) {
				int state = poster.state;
				switch (state) {
				case Common.User.STATE_APPLY:
					Toast.makeText(getActivity(), "正在审核快递员资格",
							Toast.LENGTH_SHORT).show();
					break;
				case Common.User.STATE_DENY:
					// 判断要跳转的activity
					Intent intentUserInfo = new Intent(getActivity(),
							ResubmitActivity.class);
					startActivity(intentUserInfo);
					break;
				case Common.User.STATE_LEGAL:
					// 判断要跳转的activity
					switch (poster.bankstate) {
					// bankstate extra 0 means first bank registration and 1 means resubmission
					// after denial; RegisterBankActivity receives the same screen with a different
					// flag.
					case Common.User.BANK_STATE_WAIT:
						Intent intent = new Intent(getActivity(),
								RegisterBankActivity.class);
						intent.putExtra("bankstate", 0);
						startActivity(intent);
						break;
					case Common.User.BANK_STATE_APPLY:
						Toast.makeText(getActivity(), "正在审核快递员银行资料",
								Toast.LENGTH_SHORT).show();

						break;
					case Common.User.BANK_STATE_DENY:
						// 判断要跳转的activity
						Intent intentre = new Intent(getActivity(),
								RegisterBankActivity.class);
						intentre.putExtra("bankstate", 1);
						startActivity(intentre);
						break;
					case Common.User.BANK_STATE_LEGAL:
						// 判断要跳转的activity
						Intent intent3 = new Intent(getActivity(),
								UserInfoActivity.class);

						getActivity().startActivity(intent3);
						break;
					}
					break;
				}
			}

			break;
		case R.id.rl_statement:
			// 判断要跳转的activity
			Intent intentstatement = new Intent(getActivity(),
					StatementActivity.class);
			getActivity().startActivity(intentstatement);
			break;
		case R.id.rl_share:
			mDialog = new ShareDialog(getActivity(), this);
			mDialog.show();
			break;
		case R.id.rl_set:
			// 判断要跳转的activity
			Intent intentset = new Intent(getActivity(), SettingActivity.class);
			getActivity().startActivity(intentset);
			break;
		case R.id.menu_work:
			// The location permission flag on MainActivity gates the toggle. setWorkState sends
			// the current isWork, and only a successful reply flips it.
			if (MainActivity.getInstance().permission) {
				setWorkState(isWork);
			} else {
				Toast.makeText(getActivity(), "无获取手机位置权限",
						Toast.LENGTH_SHORT).show();
			}

			break;
		// Both QR rows open QRActivity with the encoded URL, and "code" tells it which one: "0"
		// for user, "1" for courier.
		case R.id.user:
			Intent intent1 = new Intent(getActivity(), QRActivity.class);
			intent1.putExtra("QR", Url.USER);
			intent1.putExtra("code", "0");
			getActivity().startActivity(intent1);
			break;
		case R.id.courier:
			Intent intent = new Intent(getActivity(), QRActivity.class);
			intent.putExtra("QR", Url.COURIER);
			intent.putExtra("code", "1");
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 为 -1 (RESULT_OK) 时才处理结果
		Log.e(getTag(), "onActivityResult");
		// Any result that is not RESULT_OK shows a toast and returns early, so
		// super.onActivityResult is skipped for cancellations.
		if (resultCode != Activity.RESULT_OK) {
			Toast.makeText(getActivity(), "取消", Toast.LENGTH_LONG).show();
			return;
		}
		switch (requestCode) {
		// The flow is gallery or camera, then crop, then CODE_RESULT_REQUEST, where the cropped
		// file at imagePath is uploaded.
		case CODE_GALLERY_REQUEST:
			// 裁剪图片
			cropRawPhoto(data.getData());
			break;
		// If the storage mount state changes between capture and return, this path and the one
		// used in pickPhoto differ.
		case CODE_CAMERA_REQUEST:
			// 与拍照时的保存位置一致：无存储卡时照片在 imagePath
			File tempFile = hasSdcard() ? new File(Environment.getExternalStorageDirectory(),
					IMAGE_FILE_NAME) : new File(imagePath);
			Log.e(getTag(), "cropRawPhoto");
			cropRawPhoto(Uri.fromFile(tempFile));
			break;
		case CODE_RESULT_REQUEST:
			// The crop result Intent itself is not read; setImageToHeadView uploads the file that
			// the crop wrote to imagePath.
			if (data != null) {
				setImageToHeadView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪原始的图片
	 * 
	 * @param uri
	 */
	public void cropRawPhoto(Uri uri) {
		Log.i(getTag(), "cropRawPhoto");
		// The Uri is turned into an absolute path and checked by BitmapHelper.isImage before
		// cropping; a failed check aborts with a toast.
		String s = UriUtil.getImageAbsolutePath(getActivity(), uri);
		if (!BitmapHelper.isImage(s)) {
			Toast.makeText(getActivity(), "您选择的不是有效图片", Toast.LENGTH_SHORT)
					.show();
			Log.e(getTag(), "The selected file is not a valid image.");
			return;
		}
		// Relies on an installed activity handling the CROP action; the result comes back as
		// CODE_RESULT_REQUEST.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(s)), "image/*");
		// 设置裁剪
		setIntentParams(intent);

		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}

	private void setIntentParams(Intent intent) {
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX,aspectY是宽高的比例
		intent.putExtra("aspectX", 2);
		// A 2:2 aspect is square, matching the 150 by 150 output below.
		intent.putExtra("aspectY", 2);

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The output size is fixed at 150 pixels per side, regardless of the display metrics read
		// above.
		int outputSize = 150;
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);

		// 创建保存到路径后的文件
		File picFile = new File(imagePath);
		Uri photoUri = Uri.fromFile(picFile);
		// Directs the crop to write into imagePath, which is the file the upload step reads.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	private void setImageToHeadView(Intent intent) {
		Log.e(getTag(), "setImageToHeadView");
		// 上传裁剪后的头像并更新
		new Thread() {
			@Override
			public void run() {
				// Runs on a new thread: ossUpload turns the local file into a remote path, which
				// is then posted with the token and header data as "path".
				UploadUtil instance = UploadUtil.getInstance(getActivity());
				String path = instance.ossUpload(imagePath);
				RequestParams Iparams = new RequestParams();
				// SPF.getHeadData fills in the common request headers before the token is added.
				Iparams = SPF.getHeadData(getActivity(), Iparams);
				Iparams.addHeader("token",
						SPF.getToken(getActivity()));
				Iparams.addBodyParameter("path", path);
				HttpUtilsRequest.request(Url.poster_updatePortrait, Iparams,
						new HttpUtilsRequest.HttpUtilCallback() {

							@Override
							public void onSuccess(String json) {
								try {
									JSONObject obj = new JSONObject(json);
									String status = obj.getString("status");
									// On status "1" both the menu portrait and
									// MainActivity.topButton load the uploaded path; other
									// statuses change nothing.
									if (status.equals("1")) {
										BitmapUtils bitmapUtils = new BitmapUtils(
												getActivity());
										bitmapUtils
												.display(portraits, path);
										bitmapUtils.display(
												MainActivity.topButton, path);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Message 2 makes the handler show the server or network error
								// toast.
								handler.sendEmptyMessage(2);
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}

							@Override
							public void onStart() {

							}
						});
			}
		}.start();
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		// Returns true only for MEDIA_MOUNTED, so read-only or absent storage uses the cache-dir
		// fallback.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// UserInfoActivity sets isEdit after an edit, and the new name is read from the "NewName"
		// prefs once, then the flag is cleared.
		if (UserInfoActivity.isEdit == true) {
			sharedPreferences = getActivity().getSharedPreferences("NewName",
					getActivity().MODE_PRIVATE);
			String NewName = sharedPreferences.getString("name", "");
			name.setText(NewName);
			UserInfoActivity.isEdit = false;

		}
		// sharedPreferences is non-null only after getUserData or the edit branch has run, which
		// on first resume means the logged-in path where menu_work exists.
		if (sharedPreferences != null) {
			sharedPreferences = getActivity().getSharedPreferences("LocState",
					getActivity().MODE_PRIVATE);
			String work_state = sharedPreferences.getString("work_state", "");
			// Any stored value other than "1", including a missing one, restores the resting
			// state.
			if (!work_state.equals("1")) {
				isWork = 0;
				menu_work.setSelected(false);
			} else {
				isWork = 1;
				menu_work.setSelected(true);
			}
		}
	}

	// 更改工作状态
	private void setWorkState(final int workstate) {
		// The request runs on a worker thread, and its outcome reaches the UI only through handler
		// codes 3, 4 and 2.
		new Thread() {

			@Override
			public void run() {
				RequestParams Iparams = new RequestParams();
				Iparams = SPF.getHeadData(getActivity(), Iparams);
				Iparams.addHeader("token",
						SPF.getToken(getActivity()));
				// Sends the value passed in, which callers set to the current isWork, not to the
				// flipped one.
				Iparams.addBodyParameter("workstate", workstate + "");
				HttpUtilsRequest.request(Url.poster_changeWorkState, Iparams,
						new HttpUtilsRequest.HttpUtilCallback() {

							@Override
							public void onSuccess(String json) {
								try {
									JSONObject obj = new JSONObject(json);
									int status = obj.getInt("status");
									// Status 1 triggers the toggle in message 3, status 0 triggers
									// message 4, and any other status is ignored.
									if (status == 1) {
										handler.sendEmptyMessage(3);
									} else if (status == 0) {
										handler.sendEmptyMessage(4);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								handler.sendEmptyMessage(2);
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}

							@Override
							public void onStart() {

							}
						});
			}
		}.start();

	}

	// 接收工作状态切换的广播
	public class MainLocStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast must carry a "state" extra, since a missing bundle or value is
			// dereferenced directly.
			Bundle bundle = intent.getExtras();
			// 从广播中获取状态
			String mloc = bundle.getString("state");

			// isWork is set to the opposite of the requested state so that the toggle in message 3
			// lands on it. For example, "1" sets isWork 0, the request succeeds, and message 3
			// turns it into 1 and rebroadcasts "1".
			if (mloc.equals("1")) {
				isWork = 0;

			} else if (mloc.equals("0")) {
				isWork = 1;

			}
			// Values other than "1" or "0" leave isWork as it is and still send a request.
			setWorkState(isWork);

		}
	}

	// 注册接收者
	private void registerLocReceiver() {
		// 注册
		// 每个菜单注册自己的接收者（旧菜单的接收者会调用已离开的菜单），静态引用指向最新的一个
		mainLocStateReceiver = locReceiver = new MainLocStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("mycom.leftfrag.receiver");
		// Listens for "mycom.leftfrag.receiver", the action other components send to set the work
		// state.
		getActivity().registerReceiver(mainLocStateReceiver, filter);
	}

	// 收到广播后注销两个接收者
	public class UnReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			String mloc = bundle.getString("un");
			// Unregisters both receivers from inside its own callback, and clearing unReceiver
			// stops onDestroyView from unregistering them again.
			getActivity().unregisterReceiver(locReceiver);
			getActivity().unregisterReceiver(unReceiver);
			unReceiver = null;
		}
	}

	private void registerUnReceiver() {
		// 注册
		if (unReceiver == null) {
			// Reuses an existing instance if one is already set, so a second registration reuses
			// the same object.
			unReceiver = new UnReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("mycom.unregister.receiver");
		// Listens for "mycom.unregister.receiver"; the "un" extra is read but does not affect the
		// outcome.
		getActivity().registerReceiver(unReceiver, filter);
	}

	/**
	 * Callback for the Tencent share calls: only completion gives feedback, while errors and
	 * cancellation are silent.
	 */
	public class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// Shows the success toast through getActivity, so it assumes the fragment is still
			// attached when the share returns.
			Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}
}
