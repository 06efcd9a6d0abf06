/*
 * Scans parcel barcodes with the camera, checks each number against a local record of submitted
 * numbers and an online tracking lookup, and collects accepted numbers in an on-screen list. A
 * decoded result enters through handleDecode, which checks the local SQLite table and then calls
 * netInRequest. The lookup posts an outcome code to the hand handler, which shows the matching
 * toast or appends the number, then restarts preview decoding one second later. In twice mode the
 * finish button submits the whole list with per-item timestamps, stores each number locally and
 * returns the list with result code 8; otherwise the list is returned with result code 1. The list
 * and currentTimes fields stay parallel index for index, and the submit step relies on that.
 */
package jqs.d4.client.poster.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.adapter.CaptureListviewAdapter;
import jqs.d4.client.poster.bean.NContact;
import jqs.d4.client.poster.bean.Pkg;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.camera.CameraManager;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.fragment.DeliverFragment;
import jqs.d4.client.poster.util.CaptureActivityHandler;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.InactivityTimer;
import jqs.d4.client.poster.util.MyBroadcastReceiver;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SPF;
import jqs.d4.client.poster.util.SavePosterUtil;
import jqs.d4.client.poster.view.ViewfinderView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Decoding handler, built in initCamera only after the camera opens and cleared in onPause, so
	 * null means no decoding is running.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Lets onResume either open the camera at once or wait for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Only ever null in this class, and passed as-is to the decoding handler along with
	 * characterSet.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * True only while the ringer is in normal mode; re-evaluated on every resume.
	 */
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	Camera camera;
	private Poster poster;

	/**
	 * Torch state flipped by the light button; the torch starts off.
	 */
	boolean lightOff = true;

	private ImageView back;
	private LinearLayout ll_light;
	private LinearLayout ll_write;
	private Button finish;
	private ListView lv;
	/**
	 * Counter for the twice-mode status check. It starts at -1 and rises by one each time a scan
	 * is rejected for its status. Once it reaches 0, later scans skip the status test.
	 */
	private int toast;
	private MyBroadcastReceiver receiver;

	private BaseAdapter adapter;
	private static final long VIBRATE_DURATION = 200L;
	private static final String TAG = "CaptureActivity";
	/**
	 * Flow numbers in the order they were added; every add is guarded by contains, so it holds no
	 * duplicates.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private JSONArray arr;
	/**
	 * Local "order" database of submitted numbers, used to reject repeat scans.
	 */
	private DbUtils db;

	/**
	 * Set from the "twice" extra; it switches both the lookup rules and what the finish button
	 * does.
	 */
	private boolean twice = false;

	/**
	 * Time each entry of list was added, at the same index. pkgRequest and the save loop read both
	 * lists with one index, so every add to list must also add here.
	 */
	private List<Long> currentTimes = new ArrayList<Long>();

	private HttpUtils http;
	private RequestParams params;
	/**
	 * Value of the "flags" extra; null when the extra is absent.
	 */
	public String Flags;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);

		initView();
		initListener();
		// Must run after initView because it sets the adapter on lv.
		initData();
		registerBroadCastReceiver();
	}

	private void initView() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		ll_light = (LinearLayout) findViewById(R.id.ll_light);
		ll_write = (LinearLayout) findViewById(R.id.ll_write);
		lv = (ListView) findViewById(R.id.capture_list);
		back = (ImageView) findViewById(R.id.capture_back);
		finish = (Button) findViewById(R.id.capture_finish);
	}

	private void initListener() {
		ll_light.setOnClickListener(this);
		ll_write.setOnClickListener(this);
		back.setOnClickListener(this);
		finish.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	private void initData() {
		// -1 means no status rejection has happened yet on this screen.
		toast = -1;
		// 初始化 CameraManager
		CameraManager.init(getApplication());
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		Intent intent = this.getIntent();
		arr = new JSONArray();
		createDB();
		// Drops records older than a week on every open, before any lookup can use them.
		clearDB();
		Flags = "";
		Flags = intent.getStringExtra("flags");
		if (intent.getBooleanExtra("twice", false)) {
			twice = true;
			if(intent.getStringArrayListExtra("list")==null)
			{
				
			}else{
				list = intent.getStringArrayListExtra("list");
				// Passed-in items have no times of their own, so each gets the current time; this
				// keeps currentTimes the same length as list.
				for (int i = 0; i < list.size(); i++) {
					currentTimes.add(System.currentTimeMillis());
				}
			}
		}
		
		// The adapter holds this same list instance, so later adds show after
		// notifyDataSetChanged.
		adapter = new CaptureListviewAdapter(list, this);
		lv.setAdapter(adapter);
	}

	private void registerBroadCastReceiver() {
		receiver = new MyBroadcastReceiver(this);
		MyBroadcastReceiver.enroll(receiver, this);
	}

	private void createDB() {
		// Opens database "order" at version 1 and creates the Pkg table only if it is absent; a
		// failure is only logged.
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
		config.setDbName("order");
		config.setDbVersion(1);
		db = DbUtils.create(config);
		try {
			db.createTableIfNotExist(Pkg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores a submitted number with its delivery time; called once per item after a successful
	 * submit.
	 */
	private void savePkg(String pkg, long time) {
		Pkg pkgNew = new Pkg();
		pkgNew.setFlowno(pkg);
		pkgNew.setSavetime(time);
		try {
			db.save(pkgNew);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when any stored record has this flow number; a database error is logged and counts as
	 * not found.
	 */
	private boolean findPkg(String pkg) {
		boolean find = false;
		try {
			Log.i("db", db.toString());
			Pkg p = db
					.findFirst(Selector.from(Pkg.class).where("flowno", "=", pkg));
			if (p != null) {
				find = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return find;
	}

	private void clearDB() {
		try {
			List<Pkg> pList = db.findAll(Pkg.class);
			long now = System.currentTimeMillis();
			// 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. A record saved 8 days ago is 691,200,000
			// ms old and is deleted; one saved 6 days ago stays.
			long durWeek = 7 * 24 * 60 * 60 * 1000L;
			for (Pkg pkg : pList) {
				if (now - pkg.getSavetime() > durWeek) {
					db.delete(pkg);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// After a pause the surface usually still exists, so the camera reopens directly. On first
		// start, the callback registered below calls initCamera once the surface is ready.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off the beep; vibration stays on regardless.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the decoding thread before the camera driver closes. Nulling the handler lets
		// initCamera build a fresh one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		// The player is null when the beep was off at first resume or failed to load.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (null != camera) {
			camera.release();
		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Handles a decoded barcode: beeps and vibrates, then rejects a number already stored locally
	 * with message 3 or looks it up online. Preview decoding is restarted from hand, one second
	 * after it handles a message.
	 */
	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = obj.getText();
		if (resultString.equals("")) {
			Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
		} else {
			if (findPkg(resultString)) {
				hand.sendEmptyMessage(3);
			} else {
				// Both branches run the same lookup; flag "1" also sets
				// DeliverFragment.isAllowScan first.
				if (Flags.equals("1")) {
					DeliverFragment.isAllowScan = true;
					netInRequest(resultString);
				} else {
					netInRequest(resultString);
				}
			}
		}
	}

	/**
	 * Open failures are swallowed. The handler then stays null, so no decoding starts and hand's
	 * delayed restart does nothing.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Reuses an existing handler so a second call does not start another decode loop.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps the camera from being initialised twice when the callback fires more than
		// once.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume will wait for a new surface instead of opening the camera.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		// The player is built once and kept for the activity's life. If the ringer later leaves
		// normal mode, playBeep blocks start() but the player stays loaded.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// With the player dropped, decodes still vibrate but play no sound.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Every decode vibrates for 200 ms, because vibrate is set true on each resume.
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_back:
			finish();
			break;
		case R.id.capture_finish:
			// In twice mode the list is submitted, and the activity finishes only when the server
			// answers status 1. An empty list does nothing.
			if (twice) {
				if (list.size() > 0) {
					pkgRequest();
					SavePosterUtil.tokenRequest(CaptureActivity.this,
							SavePosterUtil.gettoken(CaptureActivity.this));
				}
			} else {
				// Result code 1 with the list under "data" is set only if something was scanned;
				// otherwise the activity finishes with no result set.
				if (list.size() > 0) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("data", list);
					setResult(1, intent);
				}
				finish();
			}
			break;
		case R.id.ll_light:
			if (lightOff) {
				CameraManager.get().openLight();
				lightOff = false;
			} else if (lightOff == false) {
				CameraManager.get().offLight();
				lightOff = true;
			}
			break;
		case R.id.ll_write:
			Intent intentWrite = new Intent(this, WriteActivity.class);
			// Code "-1", with the list under key "-1", opens manual entry; the typed number comes
			// back through onActivityResult.
			intentWrite.putExtra("code", "-1");
			intentWrite.putStringArrayListExtra("-1", list);
			intentWrite.putExtra("Flags", Flags);
			if (twice) {
				intentWrite.putExtra("twice", true);
			}
			startActivityForResult(intentWrite, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs each outcome on the main thread. The codes are: 0 add, -1 invalid, 1 server or network
	 * error, 3 already scanned, 4 not the user's, 5 expired, 6 submit failed. Every message,
	 * whatever its code, schedules the restart below.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				String ret = (String) msg.obj;
				// A number already in the list is ignored silently, but decoding still restarts.
				if (!list.contains(ret)) {
					list.add(ret);
					currentTimes.add(System.currentTimeMillis());
					adapter.notifyDataSetChanged();
				}

			} else if (msg.what == -1) {
				Toast.makeText(CaptureActivity.this, "无效运单！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				// Connectivity picks the text: connected means a server error, otherwise a network
				// problem.
				if (NetworkConnected.networkConnected(CaptureActivity.this)) {
					Toast.makeText(getApplicationContext(), "服务器异常！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "网络异常！请检查您的网络！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 3) {
				Toast.makeText(getApplicationContext(), "该运单已被扫描！",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 4) {
				Toast.makeText(getApplicationContext(), "该运单不是您的运单！",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 5) {
				Toast.makeText(getApplicationContext(), "该运单已过期！", Toast.LENGTH_LONG).show();
			} else if (msg.what == 6) {
				Toast.makeText(getApplicationContext(), "提交失败！", Toast.LENGTH_LONG).show();
			}
			// resume scanning after a short pause
			hand.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The handler can become null if the activity pauses during the one-second
					// wait.
					if (handler != null) {
						handler.restartPreviewAndDecode();
					}
				}
			}, 1000);
		}
	};

	/**
	 * Sends a GET with com set to the stored poster's companycode and nu set to the flow number.
	 * Cache expiry 0 sends every scan to the network. The outcome always ends as a message to
	 * hand.
	 */
	private void netInRequest(String flowno) {
		http = new HttpUtils();
		params = new RequestParams();
		params.addHeader("apikey", "YOUR_API_KEY");
		http.configCurrentHttpCacheExpiry(0);// 设置缓存过期时间
		poster = DataUtil.readPoster(this.getApplicationContext());
		Log.e("tttt", "companycode:" + poster.companycode);

		http.send(HttpRequest.HttpMethod.GET,
				Url.kuaidicom+"?com="
						+poster.companycode+"&nu="+flowno, params, new RequestCallBack<String>() {
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;// 获取返回的Json数据
						Log.i("", "----s:" + s);
						try {
							// A bad or missing stored user record throws JSONException here and
							// reports message 1.
							JSONObject objUser = new JSONObject(SPF
									.getData(getApplicationContext(), "token",
											"user"));
							Log.i("responseInfo",
									objUser.getString("idname") + ":"
											+ objUser.getString("tel"));
							// A missing status, data or exname key, or non-JSON text, also lands
							// in the catch and sends message 1.
							JSONObject jsonObject = new JSONObject(s);
							int status = jsonObject.getInt("status");
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");
							String dataString = jsonObject.toString();
							Log.i("", "----dataString:" + dataString);
							Log.e("", "----" + poster.idname + ":" + poster.tel);
							Object exname = jsonObject.get("exname");
							// A result whose exname differs from the poster's companycode is
							// reported with message 4.
							if (!poster.companycode.equals(exname)) {
								hand.sendEmptyMessage(4);
							} else {
								if (jsonArray.length() == 0) {
									hand.sendEmptyMessage(-1);
								} else {
									// Because of the break at the end, only the first trace is
									// ever examined.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject trace = jsonArray
												.getJSONObject(i);
										if (twice) {
											// The whole response text must contain the poster's
											// idname or tel; otherwise message 4 is sent.
											if (dataString
													.contains(poster.idname)
													|| dataString
															.contains(poster.tel)) {
												// Status 6 or 8 passes. For example, with toast -1
												// and status 3, message -1 is sent and toast becomes
												// 0; the next scan with status 3 then passes on to
												// the time check.
												if (status == 6 || status == 8
														|| toast >= 0) {
													try {
														String time = trace
																.getString("time");
														// The time is parsed in the device's default time
														// zone; unparseable text sends message 1.
														SimpleDateFormat sdf = new SimpleDateFormat(
																"yyyy-MM-dd HH:mm:ss");
														// 24 × 60 × 60 × 1000 × 1000 = 86,400,000,000 ms,
														// which is 1000 days; a first trace older than that
														// sends message 5.
														long tian = 24 * 60 * 60 * 1000L * 1000;
														long duration = System
																.currentTimeMillis()
																- sdf.parse(time)
																		.getTime();
														if (duration > tian) {
															hand.sendEmptyMessage(5);
														} else {
															Message msg = new Message();
															msg.obj = flowno;
															msg.what = 0;
															hand.sendMessage(msg);
														}
													} catch (ParseException e2) {
														e2.printStackTrace();
														hand.sendEmptyMessage(1);
													}
												} else {
													toast++;
													hand.sendEmptyMessage(-1);
												}
											} else {
												hand.sendEmptyMessage(4);
											}
										} else {
											// Outside twice mode, only status 4 accepts the
											// number.
											if (status == 4) {
												Message msg = new Message();
												msg.obj = flowno;
												msg.what = 0;
												hand.sendMessage(msg);
											} else {
												hand.sendEmptyMessage(-1);
											}
										}
										// 一次扫描只提示一次
										break;
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							hand.sendEmptyMessage(1);
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hand.sendEmptyMessage(1);
					}
				});
	}

	/**
	 * Posts the whole list to Url.poster_deliverSubmit as a "pkgs" JSON array of flowno and
	 * delivertime pairs, with stored header data plus a Token header.
	 */
	private void pkgRequest() {
		http = new HttpUtils();
		params = new RequestParams();
		params = SPF.getHeadData(getApplicationContext(), params);
		params.addHeader("Token",
				SPF.getToken(getApplicationContext()));
		String company = SPF.getData(getApplicationContext(),
				"token", "company");
		JSONObject obj;
		try {
			obj = new JSONObject(company);
			// These reads only check that the keys exist. A missing key or unparseable company
			// data skips the rebuild, so arr keeps its earlier content.
			obj.getString("id");
			obj.getString("code");
			Log.e("CaptureActivity", "list1:" + list);
			Log.e("CaptureActivity", "list2:" + list.size());
			arr = new JSONArray();

			for (int i = 0; i < list.size(); i++) {
				JSONObject jsb = new JSONObject();
				jsb.put("flowno", list.get(i));
				// Depends on currentTimes being parallel to list.
				jsb.put("delivertime", currentTimes.get(i));
				arr.put(jsb);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.addBodyParameter("pkgs", arr.toString());
		Log.i("CaptureActivity", "pkgs:" + arr.toString());
		http.configCurrentHttpCacheExpiry(0);// 设置缓存过期时间
		http.send(HttpRequest.HttpMethod.POST, Url.poster_deliverSubmit, params,
				new RequestCallBack<String>() {
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.i("CaptureActivity", "onLoading");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("CaptureActivity", "result:"
								+ responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							int status = jo.getInt("status");
							// Status 0 sends message 6 and status 2 sends message 3; any other
							// value, or bad JSON, sends no message.
							if (status == 0) {
								hand.sendEmptyMessage(6);
							} else if (status == 1) {
								Intent intent = new Intent();
								intent.putExtra("time",
										System.currentTimeMillis());
								intent.putStringArrayListExtra("data", list);
								// Result code 8 carries the submit time under "time" and the
								// numbers under "data".
								setResult(8, intent);
								// Saving each number makes findPkg reject it on later scans until
								// clearDB removes it after a week. Each is also inserted at index
								// 0 of DeliverFragment.noconsigneecontacts, so the last item ends
								// up first.
								for (int i = 0; i < list.size(); i++) {
									savePkg(list.get(i), currentTimes.get(i));
									DeliverFragment.noconsigneecontacts.add(
											0,
											new NContact( currentTimes.get(i)+"",
													list.get(i)));
								}
								finish();
							} else if(status==2){
								hand.sendEmptyMessage(3);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						Log.e("CaptureActivity", "onStart");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("CaptureActivity", "onFailure");
						hand.sendEmptyMessage(1);

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is counted from the end: with 5 items, position 0 gives code "4" and position 4
		// gives "0". The list is put under a key equal to that code.
		String code = String.valueOf(list.size() - position - 1);
		Intent intent = new Intent(this, WriteActivity.class);
		intent.putStringArrayListExtra(code, list);
		intent.putExtra("code", code);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Neither requestCode nor resultCode is checked; any returned non-empty flowno not yet
		// listed is appended with the current time.
		if (data != null) {
			String flowno = data.getStringExtra("flowno");
			Log.e("", "flowno:" + flowno);
			if (!list.contains(flowno) && !TextUtils.isEmpty(flowno)) {
				list.add(flowno);
				currentTimes.add(System.currentTimeMillis());
				// A new adapter is set instead of notifying the old one; both wrap the same list.
				adapter = new CaptureListviewAdapter(list,
						getApplicationContext());
				lv.setAdapter(adapter);
			}
		}
	}
}
