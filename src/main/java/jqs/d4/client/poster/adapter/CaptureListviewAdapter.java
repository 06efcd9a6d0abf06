/*
 * Shows scanned waybill numbers in reverse order over a list it shares with its owner, so
 * appending to that list and notifying the adapter puts the newest number on top.
 */
package jqs.d4.client.poster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jqs.d4.client.poster.R;

/**
 * Scanned waybill numbers, the newest first: row p shows list.get(size-1-p).
 */
public class CaptureListviewAdapter extends BaseAdapter {

	private ArrayList<String> list;
	private Context context;

	public CaptureListviewAdapter(ArrayList<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = View.inflate(context, R.layout.qr_list, null);
		}
		// With 3 numbers, row 0 shows index 2 labelled "3" and row 2 shows index 0 labelled "1";
		// the label keeps scan order, not row order.
		int index = list.size() - 1 - position;
		((TextView) convertView.findViewById(R.id.position)).setText(String.valueOf(index + 1));// 序号
		((TextView) convertView.findViewById(R.id.qr_listitem)).setText(list.get(index));// 运单号
		return convertView;
	}
}
