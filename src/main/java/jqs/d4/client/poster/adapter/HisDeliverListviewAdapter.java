/*
 * Binds a list of HisDeliverBean records to rows of the consignee_list layout, one row per list
 * element. getView inflates a row only when no recycled view is passed in, caches its four
 * TextViews in a viewHolder stored as the view's tag, and rewrites them from the bean at that
 * position on every call. Each row shows a 1-based sequence number, the order number, and the date
 * and clock time taken from the bean's millisecond timestamp.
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
import jqs.d4.client.poster.bean.HisDeliverBean;

public class HisDeliverListviewAdapter extends BaseAdapter {

	/**
	 * The adapter keeps this list reference rather than a copy, so getCount and getView see
	 * whatever the caller's list holds at call time.
	 */
	private List<HisDeliverBean> contacts;// 要显示的数据
	private Context context;

	public HisDeliverListviewAdapter(Context context,
			List<HisDeliverBean> contacts) {

		this.context = context;
		this.contacts = contacts;// 要展示的数据集合
	}

	@Override
	public int getCount() {

		return contacts.size();// 返回集合的长度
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
		// 得到当前位置的数据信息
		HisDeliverBean contact = contacts.get(position);// 获取每一条数据的对象

		viewHolder holder = null;// 找到每一条数据布局里的控件
		if (convertView == null) {

			// 填充view
			holder = new viewHolder();
			convertView = View
					.inflate(context, R.layout.consignee_list, null);

			holder.count = (TextView) convertView
					.findViewById(R.id.consignee_tv_count);// 序号
			holder.number = (TextView) convertView
					.findViewById(R.id.consignee_tv_number);// 订单号
			holder.nians = (TextView) convertView.findViewById(R.id.consignee_nian);// 完成日期
			holder.time = (TextView) convertView.findViewById(R.id.consignee_time);// 完成时间
			convertView.setTag(holder);
			// view与viewholder进行绑定

		} else {
			// 复用convertView
			holder = (viewHolder) convertView.getTag();// 从view中取出viewholder

		}

		// contact.time is a decimal string of epoch milliseconds, so a non-numeric or null value
		// makes parseLong throw. Both formatters use the device locale and default time zone, and
		// split one instant into a yyyy-MM-dd part and an HH:mm:ss part.
		Date submitTime = new Date(Long.parseLong(contact.time));
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		String nian = dateFormatter.format(submitTime);
		SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss",
				Locale.getDefault());
		String times = timeFormatter.format(submitTime);

		// Sequence numbers start at 1, so position 0 shows 1.
		holder.count.setText(String.valueOf(position + 1));
		holder.number.setText(contact.number);
		holder.nians.setText(nian);
		holder.time.setText(times);

		return convertView;

	}

	private class viewHolder {
		TextView count;
		TextView number;
		TextView time;
		TextView nians;
	}
}
