/*
 * Collects data through a TbtCollection and, while the device has a usable Wi-Fi connection,
 * uploads pending packets from a background timer. A connectivity broadcast passed to onReceive
 * creates the timer, which runs UploadTimerTask every two seconds. Each run writes a status line,
 * takes one packet, gzips and posts it, and records whether the upload succeeded. Successful
 * uploads update the colUpHist tally, which is compressed into shared preferences and read back by
 * loadColUpHist. The timer stops itself when Wi-Fi is lost, when no files remain, or once three
 * uploads have failed.
 */
package com.autonavi.tbt.proguard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import jqs.d4.client.poster.config.Url;

public final class TbtControl {

    /**
     * Left null when TbtCollection.getInstance throws in the constructor, so most uses check
     * hasCollection first.
     */
    TbtCollection tbtCollection = null;
    private TimerTask uploadTask = null;
    private Timer uploadTimer = null;
    /**
     * Taken once at construction from elapsedRealtime, which wall-clock changes don't affect; the
     * upload task skips every run during the first 10 seconds after this instant.
     */
    long startTime = SystemClock.elapsedRealtime();
    /**
     * Persisted under "coluphist": [0] is the day as a yyyyMMdd integer, [1] is the bytes uploaded
     * that day, and [2] is the count of successful uploads, which a normal day change does not
     * reset.
     */
    int[] colUpHist = {0, 0, 0};
    /**
     * Only ever incremented, so once it reaches 3 every later run stops the timers, unless that
     * run found no files left.
     */
    int failCount = 0;
    Context context;
    private WifiManager wifiManager;
    private ConnectivityManager connManager;
    private SimpleDateFormat dateFormat = null;
    private String uploadUrl= Url.host("http://collector.example/collection/writedata?ver=v1.0&");

    public TbtControl(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Catching here lets the controller still be built, with tbtCollection left null.
            tbtCollection = TbtCollection.getInstance(context);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.report(e, "TBTControl", "TBTControl(Context context)");
        }
    }

    /**
     * Synchronized with stopTimers so that creating and cancelling the timer can't interleave.
     * Only CONNECTIVITY_ACTION is handled, and only while isWifiAccess holds.
     */
    public final synchronized void onReceive(Context context, Intent intent) {
        if (context == null || intent == null)
            return;
        try {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isWifiAccess()) {
                    switchCollFile();

                    // A TimerTask can be scheduled only once; stopTimers nulls both fields, so the
                    // next Wi-Fi broadcast builds a fresh task and timer instead of rescheduling a
                    // cancelled one.
                    if (uploadTask == null)
                        uploadTask = new UploadTimerTask(this);

                    if (uploadTimer == null) {
                        uploadTimer = new Timer("T-U", false);
                        // The timer is non-daemon; its first run comes after 2 s and later runs
                        // follow at a fixed 2 s delay.
                        uploadTimer.schedule(uploadTask, 2000L, 2000L);
                    }

                    if (hasCollection()) {
                        tbtCollection.getFileCount();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.report(e, "TBTControl", "MyBroadcastReceiver.onReceive(Context ctx, android.content.Intent intent) ");
        }
        return;
    }

    /*
    *   load history uploaded collected data
     * */
    public final void loadColUpHist() {
        if (context == null)
            return;
        // The stored value is Codec-compressed text of three comma-separated integers, the same
        // format the upload task writes.
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        if (prefs == null)
            return;
        if (prefs.contains("coluphist")) {
            try {
                String[] str = Codec.decompress(prefs.getString("coluphist", null).getBytes("utf-8")).split(",");
                int i = 0;
                while (i < 3) {
                    colUpHist[i] = Integer.parseInt(str[i]);
                    i++;
                }
            } catch (Throwable e) {
                e.printStackTrace();

                // On any decode or parse failure the key is removed so the next load doesn't fail
                // again. Fields parsed before the failure stay set: with only two stored fields,
                // colUpHist[0] and [1] are updated before str[2] throws.
                prefs.edit().remove("coluphist").apply();
                ErrorLogger.report(e, "TBTControl", "getColUpHist(SharedPreferences sp)");
            }
        }
    }

    public final void start() {
        // Runs only when collection is not already running. prepare comes first, then the size and
        // file setup, then startCollection; any exception stops the sequence and is reported.
        if (!isCollStarted()) {
            try {
                tbtCollection.prepare();

                setCollSize();
                switchCollFile();
                tbtCollection.startCollection();
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorLogger.report(ex, "TBTControl", "start3rdCM()");
            }
        }
    }

    /*
    * Stops the data collection if it is running
     * */
    public final void stop() {
        if (isCollStarted()) {
            try {
                tbtCollection.stopCollection();
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorLogger.report(e, "TBTControl", "stop3rdCM()");
            }
        }
    }

    /*
    * 判断数据采集是否已经开启
     * */
    private boolean isCollStarted() {
        boolean result = false;
        try {
            if (hasCollection()) {
                // isStarted is static on TbtCollection, but it is consulted only when an instance
                // exists.
                result = TbtCollection.isStarted();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.report(ex, "TBTControl", "collStarted()");
        }
        return result;
    }

    boolean hasCollection() {
        return tbtCollection != null;
    }

    /*
    * Cancels the upload task and its timer.
     * */
    public final synchronized void stopTimers() {
        // The task also calls this from the timer thread; Timer.cancel is allowed from inside a
        // task, and purge drops cancelled tasks from the queue.
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer.purge();
            uploadTimer = null;
        }
    }

    /**
     * True only when Wi-Fi is enabled, the active network is connected Wi-Fi, and the connection
     * info has a non-empty SSID and a BSSID that passes the placeholder and format checks.
     */
    boolean isWifiAccess() {
        boolean result;
        result = false;
        if (wifiManager == null || !isWifiEnabled())
            return result;
        try {
            if (getNetworkType(connManager.getActiveNetworkInfo()) != ConnectivityManager.TYPE_WIFI) {
                return false;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID())) {
                if (wifiInfo.getSSID() != null
                        && !wifiInfo.getBSSID().equals("00:00:00:00:00:00")
                        && !wifiInfo.getBSSID().contains(" :")
                        && !TextUtils.isEmpty(wifiInfo.getSSID()))
                    result = true;

                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.report(e, "TBTControl", "wifiAccess()");
        }
        // Reached when the connection info or its BSSID is missing, or when a call threw.
        return false;
    }

    private boolean isWifiEnabled() {
        boolean result = false;
        if (wifiManager == null)
            return result;
        try {
            result = wifiManager.isWifiEnabled();
        } catch (Throwable ex) {
            ex.printStackTrace();
            ErrorLogger.report(ex, "TBTControl", "wifiEnabled()");
        }
        return result;
    }

    /**
     * Returns -1 for null, unavailable or disconnected info; otherwise returns the
     * ConnectivityManager type constant.
     */
    private static int getNetworkType(NetworkInfo networkInfo) {
        if (networkInfo == null || !networkInfo.isAvailable()
                || !networkInfo.isConnected())
            return -1;
        return networkInfo.getType();
    }

    void switchCollFile() {
        // The condition reduces to a collection existing and reporting a file count of zero or
        // less; only then is a new file started.
        if (hasCollection() && (!hasCollection() || tbtCollection.getFileCount() <= 0)) {
            try {
                if (hasCollection()) {
                    tbtCollection.switchFile();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorLogger.report(e, "TBTControl", "collFileSwitch()");
            }
        }
    }

    void setCollSize() {
        if (hasCollection()) {
            try {
                tbtCollection.setCollectionSize();
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorLogger.report(e, "TBTControl", "setCollSize()");
            }
        }
    }

    /**
     * Builds the status JSON with e=1, d=i and u=j. The task passes u=1 before an upload and after
     * a success, and u=0 after a failure.
     */
    private static String buildUploadParams(int i, int j) throws Exception {
        JSONObject json = new JSONObject();
        json.put("e", 1);
        json.put("d", i);
        json.put("u", j);
        return json.toString();
    }

    /**
     * Returns the server reply as UTF-8 text. It returns null when there is no connected network,
     * when the reply is empty, or when the send throws TbtException. Other exceptions reach the
     * caller.
     */
    private String uploadData(byte[] data, Context context) throws Exception {
        String result = null;

        ConnectivityManager c_manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo n_info = c_manager == null ? null : c_manager.getActiveNetworkInfo();
        if (getNetworkType(n_info) != -1) {
            StringBuffer s_buffer = new StringBuffer();
            s_buffer.append(uploadUrl);
            HttpSender sender = HttpSender.getInstance();

            boolean flag = false;
            String reply = "";

            // The loop body runs once, because flag is set both on success and on TbtException.
            while (!flag) {
                String upload_url = s_buffer.toString();
                DebugTrace.checkpoint();
                bytesToHex(data);
                DebugTrace.checkpoint();
                DebugTrace.record();
                Map<String, String> params = new HashMap<>();
                HttpRequest httprequest = new HttpRequest();
                params.clear();
                params.put("Content-Type", "application/octet-stream");
                params.put("gzipped", "1");

                httprequest.setHeaders(params);
                httprequest.setUrl(upload_url);
                // gzip returns an empty array on failure, so an empty body is sent in that case.
                httprequest.setBody(gzip(data));
                // The timeout is read for this controller's context, not for the context argument.
                httprequest.setTimeout(RequestSettings.settings.getTimeout(this.context));

                try {
                    reply = new String(sender.send(httprequest), "utf-8");
                    flag = true;
                } catch (TbtException e) {
                    e.printStackTrace();
                    ErrorLogger.report(e, "TBTControl", "uploadDataAcquired(byte[] ba, Context ctx)");
                    flag = true;
                }
            }

            s_buffer.delete(0, s_buffer.length());
            if (!reply.equals("")) {
                result = reply;
            }
        }
        return result;
    }

    /*
    * Drops all references held by this controller.
     * */
    public final void release() {
        // Timers are only dereferenced here, not cancelled; stopTimers is what cancels them.
        // Afterwards hasCollection is false and context is null.
        tbtCollection = null;
        wifiManager = null;
        connManager = null;
        uploadTask = null;
        uploadTimer = null;
        context = null;
    }

    /**
     * 对系统时间进行格式化。
     *
     * @param currentTime 毫秒（未使用，始终格式化当前时间）
     * @param pattern     时间格式
     * @return 时间字符串
     */
    private synchronized String formatTime(long currentTime, String pattern) {

        // A single SimpleDateFormat is created on the first call and re-patterned on later calls.
        // The method is synchronized because that formatter is shared.
        if (TextUtils.isEmpty(pattern)) {
            //default format
            pattern = "yyyy-MM-dd HH:mm:ss";
        }

        if (dateFormat == null) {
            try {
                dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            } catch (Throwable e) {

            }
        } else {
            dateFormat.applyPattern(pattern);
        }

        long current = System.currentTimeMillis();

        // The result is "NULL" if the formatter could not be created. In the task that text fails
        // Integer.parseInt, and the counters are reset.
        return dateFormat == null ? "NULL" : dateFormat.format(current);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        String digital;
        for (int i = 0; i < bytes.length; i++) {
            // toHexString sign-extends negative bytes: (byte)-1 gives "ffffffff", and 10 is padded
            // to "0a". Every value is preceded by a space, so the output starts with one.
            digital = Integer.toHexString(bytes[i]);

            if (digital.length() == 1) {
                digital = "0" + digital;
            }
            hex.append(" ").append(digital);
        }
        return hex.toString();
    }

    /**
     * 对byte进行压缩
     *
     * @param data 要压缩的数据
     * @return 压缩后的数据
     */
    static byte[] gzip(byte[] data) {

        ByteArrayOutputStream byteaos = null;
        byte[] callbackdata = null;
        try {
            byteaos = new ByteArrayOutputStream();
            // 使用默认缓冲区大小创建新的输出流
            GZIPOutputStream gzip = new GZIPOutputStream(byteaos);
            gzip.write(data);
            // Closing the gzip stream writes the trailer, so it must happen before toByteArray;
            // otherwise the output would be incomplete.
            gzip.close();

            callbackdata = byteaos.toByteArray();

            // Closing a ByteArrayOutputStream has no effect, so the second close in finally is
            // harmless.
            byteaos.close();
        } catch (Throwable e) {
            DebugTrace.record();
        } finally {
            try {
                if (byteaos != null) {
                    byteaos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A failure, including null input, yields an empty array instead of null.
        return callbackdata == null ? new byte[0] : callbackdata;
    }

    /**
     * Each run handles at most one packet. mode is set to 2 in the constructor and never changed,
     * so the switch takes case 2.
     */
    final class UploadTimerTask extends TimerTask {

        private TbtControl owner;
        private int mode;

        UploadTimerTask(TbtControl control) {
            owner = control;
            mode = 2;
        }

        @Override
        public final void run() {

            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            // Skips runs during the first 10 seconds after the controller was created.
            if (SystemClock.elapsedRealtime() - owner.startTime < 10000L) {
                return;
            }

            // Losing Wi-Fi stops the timer; the next Wi-Fi connectivity broadcast recreates it.
            if (!owner.isWifiAccess()) {
                owner.stopTimers();
                return;
            }

            if (owner.hasCollection()) {

                try {

                    owner.setCollSize();

                    String result = null;

                    int action_shifting;
                    switch (mode) {
                        case 0:
                        default:
                            action_shifting = 70254591;
                            break;
                        case 1:
                            action_shifting = 674234367;
                            break;
                        case 2:
                            // Wi-Fi was checked just above, so the else branch is taken unless
                            // Wi-Fi dropped between the two checks.
                            if (!owner.isWifiAccess())
                                action_shifting = 674234367;
                            else
                                action_shifting = 2083520511;
                            break;
                    }

                    // append u:1 status
                    owner.tbtCollection.writeStatus(null, buildUploadParams(action_shifting, 1));

                    // A null packet means nothing to upload; the run then only rolls the file and
                    // checks the stop conditions.
                    CollectionPacket packet = owner.tbtCollection.nextPacket();

                    if (packet != null) {

                        byte[] data = packet.getData();
                        result = owner.uploadData(data, owner.context);

                        if (owner.hasCollection()) {
                            // Only the exact reply "true" counts as success; a null, empty or
                            // other reply counts as a failure.
                            if (!TextUtils.isEmpty(result) && result.equals("true")) {
                                //upload data successfully

                                //append u:1 status
                                owner.tbtCollection.writeStatus(packet, buildUploadParams(action_shifting, 1));

                                // The date is compared as text with colUpHist[0]. On the same day,
                                // {d,1000,4} plus a 200-byte packet gives {d,1200,5}; on a new day
                                // it gives {newDay,200,5}.
                                String date = owner.formatTime(0L, "yyyyMMdd");

                                if (date.equals(String.valueOf(owner.colUpHist[0]))) {
                                    //statics collection data upload size in one day
                                    owner.colUpHist[1] += data.length;
                                } else {
                                    //date changed
                                    try {
                                        // If parsing fails (for example on "NULL"), all three
                                        // counters are zeroed, then [1] becomes the packet size
                                        // and [2] becomes 1.
                                        owner.colUpHist[0] = Integer.parseInt(date);
                                    } catch (Throwable e) {
                                        //prevent date parsing error
                                        owner.colUpHist[0] = 0;
                                        owner.colUpHist[1] = 0;
                                        owner.colUpHist[2] = 0;
                                        ErrorLogger.report(e, "TBTControl", "up(int iSize)");
                                    }
                                    owner.colUpHist[1] = data.length;
                                }
                                //add upload times
                                owner.colUpHist[2] += 1;

                                if (owner.context != null) {
                                    // colUpHist[0] is 0 only after a date parse failure, so a
                                    // reset tally is not persisted.
                                    if (owner.colUpHist[0] != 0) {

                                        SharedPreferences sharedPreferences = owner.context.getSharedPreferences("pref", Context.MODE_PRIVATE);

                                        if (sharedPreferences != null) {

                                            StringBuilder s = new StringBuilder();
                                            for (int ii = 0; ii < owner.colUpHist.length; ii++) {
                                                s.append(owner.colUpHist[ii]).append(",");
                                            }

                                            try {
                                                // Drops the trailing comma so the stored text is
                                                // "a,b,c", matching loadColUpHist's split into three
                                                // fields.
                                                s.deleteCharAt(s.length() - 1);

                                                sharedPreferences.edit().putString("coluphist", Codec.compress(s.toString().getBytes("utf-8"))).apply();

                                            } catch (Throwable e) {

                                                e.printStackTrace();
                                                ErrorLogger.report(e, "TBTControl", "setColUpHist()");
                                            }
                                            s.delete(0, s.length());
                                        }
                                    }
                                }
                            } else {
                                // This is the only place failCount grows.
                                owner.failCount += 1;
                                //append u:0 status
                                owner.tbtCollection.writeStatus(packet, buildUploadParams(action_shifting, 0));
                            }
                        }
                    }

                    owner.switchCollFile();

                    // Checked after every run that got past the Wi-Fi check: with no files left
                    // the timer stops, otherwise three accumulated failures stop it.
                    if (owner.hasCollection() && owner.tbtCollection.getFileCount() == 0) {
                        owner.stopTimers();
                    } else if (owner.failCount >= 3) {
                        //stop cause upload failed 3 turns
                        owner.stopTimers();
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorLogger.report(e, "TBTControl", "up(int iSize)");
                }
            }
        }
    }
}
