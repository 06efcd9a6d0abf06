/*
 * Builds a list of scanned package numbers, lets the user price each package by province and
 * weight, select rows, and submit the selected ones as one order. Numbers come back from
 * CaptureActivity through onActivityResult. Each number becomes a row priced from company rates
 * that findArea reads from shared preferences. The row's province and weight controls open
 * createDialog, which rewrites the row price; onItemClick, select-all and delete keep the running
 * total in the money view in step. Confirm builds a JSON order, post sends it on a background
 * thread and hands the reply back to the main thread, and hand reacts to the status code; on
 * success each selected number is also stored in the local "order" database.
 */
package jqs.d4.client.poster.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import jqs.d4.client.poster.MainActivity;
import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.PaymentBean;
import jqs.d4.client.poster.bean.Pkg;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.MyBroadcastReceiver;
import jqs.d4.client.poster.util.SPF;
import jqs.d4.client.poster.util.SavePosterUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交快件信息请求
 */
public class PaymentActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * 
     * 声明全局变量
     */
    private Button all; // 全选按钮
    private ImageView back; // 返回按钮
    private ImageView quan; // 全圈按钮
    private ImageView scan; // 右上角的扫描按钮
    private BaseAdapter adapter; // 适配器
    private Bundle bundle; // 绑定的bundle对象
    private SharedPreferences sharedPreferences;
    private TextView number; // 文本
    private TextView price; // 文本
    private TextView money; // 文本
    private TextView tv_province; // 文本
    private TextView tv_weight; // 文本
    private ImageView photo; // 图片
    private View.OnClickListener listener; // 监听器
    private LinearLayout text; // 布局
    private LinearLayout weight; // 布局
    private RelativeLayout tihuan; // 布局
    private Button confirm; // 按钮
    /**
     * Row data shared with ContactAdapter, which holds the same list reference, so changes here
     * show after the adapter is notified or replaced; initData replaces it with an empty list on
     * each onCreate.
     */
    private static List<PaymentBean> contacts; // 数组列表
    /**
     * Province names in the order they were read from the "area" preference; a row's province
     * field is an index into this list.
     */
    private ArrayList<String> area = new ArrayList<String>(); // 数组
    /**
     * Weight labels "1KG" to "50KG"; index i stands for i+1 KG, so index 0 is "1KG".
     */
    private ArrayList<String> arr = new ArrayList<String>(); // 数组
    /**
     * Maps a province name to its region label, which findPrice and findArea compare against six
     * fixed labels to pick a rate.
     */
    private TreeMap<String, String> map = new TreeMap<String, String>();
    private JSONArray array; // 数组
    /**
     * Collects a flowno/delivertime object for each package that savePkg stores; created in
     * createDB.
     */
    private JSONArray arrs; // 数组
    private PopupWindow myPopupWindow; // 弹出窗口
    private SwipeMenuCreator creator; // 滑动菜单
    /**
     * Order owner ids taken from the launching intent and written into the order JSON on confirm.
     */
    private static String id;
    private static String cid;
    private ArrayAdapter<String> apt; // 适配器
    private ListView lvsp; // listview
    /**
     * Row price before the 10% discount, overwritten by each number handled in onActivityResult.
     */
    private String cun; // 折扣前的单价
    private SwipeMenuListView lv; // 滑动菜单的listview
    // 声明持久化相关的变量
    private DbUtils db;
    /**
     * Price added per extra kilogram, in hundredths; set by findArea together with moneys.
     */
    private double extraprice;
    /**
     * 
     * 生成注册Receiver对象
     */
    private MyBroadcastReceiver receiver;

    /**
     * Runs on the main thread and turns the submit outcome into UI: 1 success, 0 failure, 2
     * invalid order, 3 request error.
     */
    @SuppressLint("HandlerLeak")
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // On success the bundle built in onClick (the submitted numbers under "list") goes
                // to PayCompleteActivity before this activity closes.
                Intent confirmIntent = new Intent(getApplicationContext(), PayCompleteActivity.class);
                confirmIntent.putExtras(bundle);
                startActivityForResult(confirmIntent, 0);
                Toast.makeText(getApplicationContext(), "提交订单成功", Toast.LENGTH_LONG).show();
                SavePosterUtil.tokenRequest(
                    PaymentActivity.this, SavePosterUtil.gettoken(PaymentActivity.this)
                );
                PaymentActivity.this.finish();
            } else if (msg.what == 0) {
                Toast.makeText(getApplicationContext(), "提交订单失败", Toast.LENGTH_LONG).show();
            } else if (msg.what == 2) {
                Toast.makeText(getApplicationContext(), "有无效订单！", Toast.LENGTH_LONG).show();
            } else if (msg.what == 3) {
                Toast.makeText(getApplicationContext(), "请求失败！", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Plain main-thread handler that post uses to run its callback on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Base price string from the most recent findArea call; new rows start with this price.
     */
    private String moneys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // initView must run first because initListener and initData use the views it finds.
        initView();
        // 绑定监听器
        initListener();
        // 初始化
        initData();
        // 初始化广播接收器
        registerBroadCastReceiver();
    }

    /**
     * 
     * 初始化
     */
    private void initView() {
        lv = (SwipeMenuListView)findViewById(R.id.paymentactivity_lv);
        all = (Button)findViewById(R.id.payment_tv_all);
        quan = (ImageView)findViewById(R.id.payment_iv_all);
        scan = (ImageView)findViewById(R.id.payment_iv_scan);
        back = (ImageView)findViewById(R.id.payment_iv_back);
        tihuan = (RelativeLayout)findViewById(R.id.paymentactivity_rela_layout);
        confirm = (Button)findViewById(R.id.confirm);
        money = (TextView)findViewById(R.id.payment_tv);
    }

    /**
     * 
     * 添加监听器
     */
    private void initListener() {
        lv.setOnItemClickListener(this);
        tihuan.setOnClickListener(this);
        all.setOnClickListener(this);
        all.setTag("0");
        confirm.setOnClickListener(this);
        scan.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initData() {
        // Creates the 50 weight choices shown by the weight popup.
        for (int i = 1; i < 51; i++) {
            arr.add(i + "KG");
        }
        // Opens the database before any savePkg call can need it.
        createDB();

        // 获取发单员设置的省份
        sharedPreferences = getSharedPreferences("area", Context.MODE_MULTI_PROCESS);
        // With the "" default, new JSONArray throws JSONException, which is caught, so area and
        // map stay empty.
        String s = sharedPreferences.getString("area", "");
        try {
            array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                area.add(obj.getString("provinceName"));
                map.put(obj.getString("provinceName"), obj.getString("areaRange"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The list is empty at this point, so the scan placeholder (tihuan) is shown and the list
        // is hidden.
        contacts = new ArrayList<PaymentBean>();
        if (contacts.size() <= 0) {
            tihuan.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            tihuan.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        cid = intent.getStringExtra("cid");

        // 创建滑动菜单
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                openItem.setWidth(dp2px(90));
                openItem.setTitle("返回");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        lv.setMenuCreator(creator);

        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                case 1:
                    // delete
                    delete(position);
                    break;
                default:
                    break;
                }
            }
        });

        // The adapter holds the same list as contacts, so onActivityResult can add rows and just
        // call notifyDataSetChanged.
        adapter = new ContactAdapter(this, contacts);
        lv.setAdapter(adapter);
    }

    /**
     * The receiver registered here is unregistered in onDestroy.
     */
    private void registerBroadCastReceiver() {
        receiver = new MyBroadcastReceiver(this);
        MyBroadcastReceiver.enroll(receiver, this);
    }

    /**
     * Reads the login token that post sends in the Token header; returns "0" when none is stored.
     */
    public String getSharePreference() {
        sharedPreferences = getSharedPreferences("token", Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString("token", "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟添加统计功能
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Blocking HTTP POST of "order=" plus the JSON text, so it has to run off the main thread, as
     * onClick does. The response lines are joined without separators. On an exception, message 3
     * is sent, but the finally block still posts the callback, so the callback runs in every case,
     * with an empty string when nothing was read.
     */
    private void post(final String order, final OnSuccessCallback callback) {
        String token = getSharePreference();
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        String param = "order=" + order;
        String url = Url.order_posterTakein;
        try {
            System.out.println("param:" + param);
            URL realUrl = new URL(url);
            URLConnection conn = realUrl.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            conn.setRequestProperty("Token", token);
            // For an HTTP connection, enabling output makes the request a POST with the body
            // written below.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "utf-8"));
            out.print(param);
            out.flush();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            hand.sendEmptyMessage(3);
            e.printStackTrace();
        } finally {
            System.out.println("result:" + result);
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Copied into a final local so the Runnable can capture it.
            final String reply = result;
            // 回到主线程处理返回结果
            handler.post(new Runnable() {

                @Override
                public void run() {
                    callback.onSuccess(reply);
                }
            });
        }
    }

    /**
     * Callback that post always runs on the main thread with the raw response text.
     */
    interface OnSuccessCallback {

        void onSuccess(String result);
    }

    @SuppressWarnings("deprecation")
    private void createDialog(View v, final int count, final int btn) {
        // 获取布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.spinner, null);
        // 创建一个PopuWidow对象
        myPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);

        myPopupWindow.setContentView(contentView);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity while the popup is open. The alpha is set back to 1 when an item is
        // picked or the popup is dismissed without a pick.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // getView leaves these fields pointing at the last inflated row, so they are rebound to
        // the clicked row here.
        price = (TextView)v.findViewById(R.id.payment_price);
        switch (btn) {
        case 1:
            tv_province = (TextView)v.findViewById(R.id.tv_province);
            apt = new ArrayAdapter<String>(this, R.layout.spinner_item, area);
            break;
        case 2:
            tv_weight = (TextView)v.findViewById(R.id.tv_weight);
            apt = new ArrayAdapter<String>(this, R.layout.spinner_item, arr);
            break;
        }

        lvsp = (ListView)contentView.findViewById(R.id.spinner);
        // 把被选取的值添加到内容对象中
        lvsp.setAdapter(apt);
        lvsp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                PaymentBean contact = contacts.get(count);
                Log.e("TAG", "contact.price:" + contact.price);
                switch (btn) {
                case 1:
                    // All money work is in hundredths. b is the current row price and z is the new
                    // region base minus the old one. Example: price 9.0, old base 10, new base 12
                    // gives b=900, z=200, c=1100, so the row shows "11.0".
                    float b = Float.parseFloat(contact.price) * 100;
                    float z = Float.parseFloat(findPrice(area.get(position))) * 100
                        - Float.parseFloat(findPrice(area.get(contact.province))) * 100;
                    float c = b + z;
                    Log.e("SUMN", "b:" + b);
                    contact.price = String.valueOf((c) / 100);
                    price.setText(String.valueOf((c) / 100));
                    tv_province.setText(area.get(position));
                    if (contact.selected) {
                        float m = Float.parseFloat(money.getText().toString()) * 100;
                        // m - b + b + z equals m + z, so a total of 20.0 with z=200 becomes
                        // 2000+200, shown as "22.0".
                        money.setText(String.valueOf((m - b + b + z) / 100));
                    }
                    // Storing the new index makes the next province change subtract this
                    // province's base.
                    contact.province = position;
                    break;
                case 2:
                    // The price moves by extraprice for each kilogram step between the old and new
                    // weight index. Example: price 9.0 (900), extraprice 200, index 0 to 2 gives
                    // 900+200+200=1300, "13.0"; moving back from 2 to 0 subtracts the same 400.
                    // Picking the same index leaves the price unchanged.
                    float m = Float.parseFloat(contact.price) * 100;
                    float oldPrice = m;
                    int oldWeight = contact.weight;
                    contact.weight = position;
                    if (oldWeight < position) {
                        for (int i = oldWeight; i < position; i++) {
                            m = (float)(m + extraprice);
                        }
                    }

                    if (oldWeight > position) {
                        for (int i = position; i < oldWeight; i++) {
                            m = (float)(m - extraprice);
                        }
                    }

                    contact.price = String.valueOf((m) / 100);
                    price.setText(String.valueOf((m) / 100));
                    tv_weight.setText(arr.get(position));
                    if (contact.selected) {
                        float sum = Float.parseFloat(money.getText().toString()) * 100;
                        // Swaps the row's old price for the new one in the total: total 20.0, old
                        // 9.0, new 13.0 gives 2000-900+1300, "24.0".
                        money.setText(String.valueOf((sum - oldPrice + m) / 100));
                    }
                    break;
                default:
                    break;
                }
                contacts.set(count, contact);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                myPopupWindow.dismiss();

            }
        });
        // Shown at the bottom of the window, raised by the height of the select-all button.
        myPopupWindow.showAtLocation(money, Gravity.BOTTOM, 0, all.getHeight());

    }

    /**
     * Looks up the province's region label in map, then returns that region's base price from the
     * company JSON saved under preference "token", key "company". Returns null when the label
     * matches none of the six regions or the JSON can't be read.
     */
    private String findPrice(String key) {
        String s = map.get(key);
        String data = SPF.getData(getApplicationContext(), "token", "company");
        JSONObject obj;
        try {
            obj = new JSONObject(data);
            if (s.equals("广东省内")) {
                return obj.getString("priceself");
            } else if (s.equals("江浙沪皖")) {
                return obj.getString("pricecoast");
            } else if (s.equals("其它省份")) {
                return obj.getString("pricemiddle");
            } else if (s.equals("东三省")) {
                return obj.getString("pricenorth");
            } else if (s.equals("偏远省份")) {
                return obj.getString("priceedge");
            } else if (s.equals("特殊省份")) {
                return obj.getString("pricespecial");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加单击触发的方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row and moves its price into or out of the total: total 10.0 and
        // price 9.0 give "19.0" on select and "1.0" on deselect.
        ImageView photo = (ImageView)view.findViewById(R.id.payment_list_iv);
        PaymentBean contact = contacts.get(position);
        if (!contact.selected) {
            contact.selected = true;
            photo.setImageResource(R.drawable.select_order);
            float a = Float.parseFloat(money.getText().toString()) * 100;
            float a1 = Float.parseFloat(contact.price) * 100;
            money.setText(String.valueOf((a + a1) / 100));
        } else {
            contact.selected = false;
            photo.setImageResource(R.drawable.round);
            float a = Float.parseFloat(money.getText().toString()) * 100;
            float a1 = Float.parseFloat(contact.price) * 100;
            money.setText(String.valueOf((a - a1) / 100));
        }
        contacts.set(position, contact);

    }

    /**
     * 添加点击触发的方法
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.payment_iv_back:
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            break;
        // Both the scan icon and the empty-list placeholder open the scanner with flags "2" and
        // request code 0; the scanned numbers come back in onActivityResult.
        case R.id.payment_iv_scan:
            Intent intent1 = new Intent(PaymentActivity.this, CaptureActivity.class);
            intent1.putExtra("flags", "2");
            startActivityForResult(intent1, 0);
            break;
        case R.id.paymentactivity_rela_layout:
            Intent intent2 = new Intent(PaymentActivity.this, CaptureActivity.class);
            intent2.putExtra("flags", "2");
            startActivityForResult(intent2, 0);
            break;
        // The tag records the select-all state: "0" means the next tap selects every row, "1"
        // means it clears them. Selecting rebuilds the total as the sum of all row prices rather
        // than adding to the old total; clearing sets it to "0". A new adapter is set each time so
        // every row redraws its icon.
        case R.id.payment_tv_all:
            if (all.getTag().toString().equals("0")) {
                quan.setImageResource(R.drawable.select_order);
                for (int i = 0; i < contacts.size(); i++) {
                    PaymentBean contact = contacts.get(i);
                    contact.selected = true;
                    contacts.set(i, contact);
                }
                adapter = new ContactAdapter(getApplicationContext(), contacts);
                lv.setAdapter(adapter);
                float b = 0;
                for (int i = 0; i < contacts.size(); i++) {
                    b += Float.parseFloat(contacts.get(i).price) * 100;
                }
                money.setText(String.valueOf(b / 100));
                all.setTag("1");
            } else if (all.getTag().toString().equals("1")) {

                quan.setImageResource(R.drawable.round);
                all.setTag("0");
                money.setText("0");
                for (int i = 0; i < contacts.size(); i++) {
                    PaymentBean contact = contacts.get(i);
                    contact.selected = false;
                    contacts.set(i, contact);
                }
                adapter = new ContactAdapter(getApplicationContext(), contacts);
                lv.setAdapter(adapter);
            }

            break;
        case R.id.confirm:
            Log.e("Payment", "onclik");
            // Builds {"id","cid","pkg":[...]} from the selected rows only. Weight is sent as the
            // list index as a string, so "0" means 1 KG. The submitted numbers also go into the
            // bundle that hand passes to PayCompleteActivity.
            JSONObject json = new JSONObject();
            bundle = new Bundle();
            final ArrayList<String> list = new ArrayList<String>();
            try {
                json.put("id", id);
                json.put("cid", cid);
                JSONArray arrs = new JSONArray();
                for (int i = 0; i < contacts.size(); i++) {
                    PaymentBean contact = contacts.get(i);
                    if (contact.selected) {
                        JSONObject obj = new JSONObject();
                        obj.put("flowid", contact.number);
                        list.add(contact.number);
                        // Every package is sent with its row's displayed price, in integer
                        // hundredths ("10.8" gives 1080).
                        obj.put("price", Math.round(Float.parseFloat(contact.price) * 100));
                        obj.put("weight", String.valueOf(contact.weight));
                        arrs.put(obj);
                    }
                }
                json.put("pkg", arrs);
                bundle.putStringArrayList("list", list);
                // Nothing is sent when no row is selected; a toast says so instead.
                if (arrs.length() > 0) {
                    final String order = json.toString();
                    Log.e("payment", order);
                    // post blocks on the network, so it runs on its own thread.
                    new Thread() {
                        @Override
                        public void run() {
                            post(order, new OnSuccessCallback() {

                                @Override
                                public void onSuccess(String result) {
                                    // Runs on the main thread. sendEmptyMessage only queues the
                                    // message, so the savePkg loop below runs before hand handles
                                    // message 1 and finishes the activity. A reply that is not
                                    // JSON is caught and gives no message.
                                    try {
                                        JSONObject obj = new JSONObject(result);
                                        if (obj.getString("status").equals("0")) {
                                            hand.sendEmptyMessage(0);
                                        } else if (obj.getString("status").equals("1")) {
                                            hand.sendEmptyMessage(1);
                                            // 提交成功,存入数据库
                                            for (int i = 0; i < contacts.size(); i++) {
                                                PaymentBean contact = contacts.get(i);
                                                if (contact.selected) {
                                                    savePkg(contact.number);
                                                }
                                            }
                                        } else if (obj.getString("status").equals("2")) {
                                            hand.sendEmptyMessage(2);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }.start();
                } else {
                    Toast.makeText(getApplicationContext(), "未发现要提交的订单！", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Opens or creates the "order" database at version 1 and makes sure the Pkg table exists; also
     * starts the arrs collection that savePkg appends to.
     */
    private void createDB() {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        arrs = new JSONArray();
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
     * 保存订单
     * 
     * @param flowno 快件号
     */
    private void savePkg(String flowno) {
        Pkg pkgNew = new Pkg();
        pkgNew.setFlowno(flowno);
        pkgNew.setSavetime(System.currentTimeMillis());
        JSONObject obj = new JSONObject();
        try {
            // 构造成所需的json数组
            obj.put("flowno", flowno);
            obj.put("delivertime", pkgNew.getSavetime());
            arrs.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            db.save(pkgNew);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, for example leaving the scanner without a scan, closes this screen.
        if (resultCode == RESULT_CANCELED) {

            tihuan.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);

            finish();
        } else if (data != null) {
            // Each scanned number under "data" becomes an unselected row with weight index 0.
            // findArea runs for every number and refreshes moneys and extraprice from the rates
            // for "广东".
            ArrayList<String> list = data.getStringArrayListExtra("data");
            for (int i = 0; i < list.size(); i++) {
                findArea("广东");
                PaymentBean contact = new PaymentBean(list.get(i), moneys, false);
                // The row shows the province it is priced with.
                contact.province = area.indexOf("广东");
                cun = contact.price;
                // Takes 10% off the base: "10" gives 10 - 1 = 9.0, stored as "9.0".
                Float fee = (Float.parseFloat(contact.price) - Float.parseFloat(contact.price) / 10);
                Log.e("TAG", fee + "");
                contact.price = String.valueOf(fee);
                contacts.add(contact);

            }
            tihuan.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            // The adapter shares contacts, so notifying is enough to show the added rows.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same region matching as findPrice, but it also stores the base price in moneys and the
     * per-kilogram increment in extraprice as side effects, then returns the base price. Returns
     * null when nothing matches or the JSON can't be read.
     */
    private String findArea(String key) {
        String s = map.get(key);
        String data = SPF.getData(getApplicationContext(), "token", "company");
        JSONObject obj;
        try {
            obj = new JSONObject(data);
            if (s.equals("广东省内")) {
                moneys = obj.getString("priceself");
                // Stored in hundredths so it adds directly to the hundredths values in
                // createDialog, e.g. 2.0 becomes 200.0.
                extraprice = obj.getDouble("priceself_continue") * 100;
                return moneys;
            } else if (s.equals("江浙沪皖")) {
                moneys = obj.getString("pricecoast");
                extraprice = obj.getDouble("pricecoast_continue") * 100;
                return moneys;
            } else if (s.equals("其它省份")) {
                moneys = obj.getString("pricemiddle");
                extraprice = obj.getDouble("pricemiddle_continue") * 100;
                return moneys;
            } else if (s.equals("东三省")) {
                moneys = obj.getString("pricenorth");
                extraprice = obj.getDouble("pricenorth_continue") * 100;
                return moneys;
            } else if (s.equals("偏远省份")) {
                moneys = obj.getString("priceedge");
                extraprice = obj.getDouble("priceedge_continue") * 100;
                return moneys;
            } else if (s.equals("特殊省份")) {
                moneys = obj.getString("pricespecial");
                extraprice = obj.getDouble("pricespecial_continue") * 100;
                return moneys;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除列表项
     */
    private void delete(int position) {
        // A selected row's price leaves the total. A new adapter is set so the rows rebind to their
        // new positions.
        if (contacts.get(position).selected) {
            // Example: total 19.0 and a selected row priced 9.0 give 1900-900, shown as "10.0".
            float m = Float.parseFloat(money.getText().toString()) * 100;
            money.setText(String.valueOf((m - Float.parseFloat(contacts.get(position).price) * 100) / 100));
        }
        contacts.remove(position);
        adapter = new ContactAdapter(getApplicationContext(), contacts);
        lv.setAdapter(adapter);
    }

    /**
     * Converts density-independent pixels to pixels for this screen; 90 dp at density 2.0 gives
     * 180, and the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int)TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Draws the rows from the shared list. getView inflates a fresh row on every call instead of
     * reusing convertView, and it writes the row's views into the activity's fields, so those
     * fields point at the last row drawn.
     */
    public class ContactAdapter extends BaseAdapter {

        private Context context;
        private List<PaymentBean> contacts;

        public ContactAdapter(Context context, List<PaymentBean> contacts) {
            this.context = context;
            this.contacts = contacts;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; callers read rows from contacts directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PaymentBean contact = contacts.get(position);
            // 获取布局
            final View view = LayoutInflater.from(context).inflate(R.layout.payment_list, null);

            photo = (ImageView)view.findViewById(R.id.payment_list_iv);
            number = (TextView)view.findViewById(R.id.payment_number);
            price = (TextView)view.findViewById(R.id.payment_price);
            text = (LinearLayout)view.findViewById(R.id.payment_list_btntext);
            weight = (LinearLayout)view.findViewById(R.id.payment_list_btnweight);
            tv_province = (TextView)view.findViewById(R.id.tv_province);
            tv_weight = (TextView)view.findViewById(R.id.tv_weight);
            number.setText(contact.number);
            price.setText(contact.price);
            // 如果指标为true,那么数组曾对应的图像为选中图片
            if (contact.selected) {
                photo.setImageResource(R.drawable.select_order);
            } else {
                photo.setImageResource(R.drawable.round);
            }
            // contact.province indexes area and contact.weight indexes arr, so both must be valid
            // positions in those lists.
            tv_province.setText(area.get(contact.province));
            tv_weight.setText(arr.get(contact.weight));
            // 点击事件相应
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                    case R.id.payment_list_btntext:
                        createDialog(view, position, 1);

                        break;
                    case R.id.payment_list_btnweight:
                        createDialog(view, position, 2);
                        break;

                    default:
                        break;
                    }

                }
            };
            text.setOnClickListener(listener);
            weight.setOnClickListener(listener);
            return view;
        }
    }
}
