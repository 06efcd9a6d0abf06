/*
 * Binds a JSON array of reward records to list rows, one object per row, inflating the row layout
 * only when no recycled view is offered.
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
 * Reward rows: amount (rewardfee, in fen, shown in yuan), kind and time (epoch ms).
 */
public class AwardfeeListviewAdapter extends BaseAdapter {

	private JSONArray arr;
	private Context context;

	public AwardfeeListviewAdapter(JSONArray arr, Context context) {
		this.arr = arr;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arr.length();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position rather than the JSON object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.award_list, null);
		}
		// rewardfee defaults to 0 and is divided by 100, so 1250 shows "12.5元"; a missing time
		// falls back to 0 ms and formats as the epoch.
		JSONObject obj = arr.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.award_money)).setText(obj.optDouble("rewardfee", 0) / 100 + "元");
		((TextView) convertView.findViewById(R.id.award_type)).setText("奖励");
		((TextView) convertView.findViewById(R.id.award_time)).setText(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.getDefault()).format(obj.optLong("time")));
		return convertView;
	}
}
