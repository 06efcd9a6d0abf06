/*
 * Lists NContact records as numbered rows with the waybill number and the record time split into a
 * date and a clock time, each formatted in the device locale.
 */
package jqs.d4.client.poster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.NContact;

/**
 * Today's submitted deliveries: number, date and time of each waybill.
 */
public class DeliverListviewAdapter extends BaseAdapter {

	private Context context;
	private List<NContact> contacts;

	public DeliverListviewAdapter(Context context, List<NContact> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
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
			convertView = View.inflate(context, R.layout.consignee_list, null);
		}
		// Rows are numbered from 1 in list order, unlike the capture list, which counts from the
		// end.
		NContact contact = contacts.get(position);
		// time holds epoch milliseconds as a decimal string, parsed once and reused for both
		// formats; a non-numeric value throws NumberFormatException while the row binds.
		Date time = new Date(Long.parseLong(contact.time));
		((TextView) convertView.findViewById(R.id.consignee_tv_count)).setText(String.valueOf(position + 1));// 序号
		((TextView) convertView.findViewById(R.id.consignee_tv_number)).setText(contact.number);// 运单号
		((TextView) convertView.findViewById(R.id.consignee_nian))
				.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time));
		((TextView) convertView.findViewById(R.id.consignee_time))
				.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(time));
		return convertView;
	}
}
