/*
 * Binds fee records to rows with time, amount, a fixed label and the waybill number; which amount
 * field and which label are used is chosen at construction, so subclasses reuse the row for other
 * fee kinds.
 */
package jqs.d4.client.poster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jqs.d4.client.poster.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fee rows of the earnings details: time (key "time", epoch ms), amount (the fee key, in fen, shown
 * in yuan), kind and waybill number (key "flowno"). The array may be null.
 */
public class ExpressfeeListviewAdapter extends BaseAdapter {

	private JSONArray arr;
	private Context context;
	private String key, text;

	public ExpressfeeListviewAdapter(JSONArray arr, Context context) {
		// Defaults to the postfee field with the express fee label.
		this(arr, context, "postfee", "快递费");
	}

	public ExpressfeeListviewAdapter(JSONArray arr, Context context, String key, String text) {
		this.arr = arr;
		this.context = context;
		this.key = key;
		this.text = text;
	}

	@Override
	public int getCount() {
		// A null array shows an empty list instead of failing, so the adapter can be built before
		// any data exists.
		return arr == null ? 0 : arr.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.expressfee_item, null);
		}
		// The amount field defaults to 0 and is shown in yuan, e.g. 350 becomes "3.5元"; a missing
		// flowno shows as an empty string and a missing time as the epoch.
		JSONObject obj = arr.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.expres_list_time)).setText(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.getDefault()).format(obj.optLong("time")));
		((TextView) convertView.findViewById(R.id.expres_list_money)).setText(obj.optDouble(key, 0) / 100 + "元");
		((TextView) convertView.findViewById(R.id.expres_list_text)).setText(text);
		((TextView) convertView.findViewById(R.id.expres_list_number)).setText(obj.optString("flowno"));
		return convertView;
	}
}
