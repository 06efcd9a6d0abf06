/*
 * Shows HistoryOrder records as rows of the consignee_list layout and recycles row views through a
 * viewholder kept in each view's tag. Each bind writes a 1-based index, the flowid, and the
 * takeintime timestamp split into date and time. It also makes the row button visible and gives it
 * a new click listener. A click opens an AlertDialog with the history_menu layout, filled from the
 * same HistoryOrder: start, contact name and phone, the price less one tenth, the remark and the
 * flowid. Its off button dismisses the dialog.
 */
package jqs.d4.client.poster.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.HistoryOrder;

public class HistoryListviewAdapter extends BaseAdapter {
	private List<HistoryOrder> contacts;// 要显示的数据
	/**
	 * Used both to inflate rows and as the context of the detail dialog built on a button click.
	 */
	private Context context;
	/**
	 * 历史订单的adapter
	 * @param context
	 * @param contacts
	 */
	public HistoryListviewAdapter(Context context,
			List<HistoryOrder> contacts) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewholder holder = null;// 找到每一条数据布局里的控件
		if (convertView == null) {
			// 填充view
			holder = new viewholder();
			convertView = View
					.inflate(context, R.layout.consignee_list, null);
			holder.count = (TextView) convertView
					.findViewById(R.id.consignee_tv_count);// 序号
			holder.number = (TextView) convertView
					.findViewById(R.id.consignee_tv_number);// 订单号
			holder.nian = (TextView) convertView.findViewById(R.id.consignee_nian);// 完成日期
			holder.time = (TextView) convertView.findViewById(R.id.consignee_time);// 完成时间
			holder.button = (Button) convertView.findViewById(R.id.consignee_btn);
			convertView.setTag(holder);
			// view与viewholder进行绑定
		} else {

			// 复用convertView
			holder = (viewholder) convertView.getTag();// 从view中取出viewholder

		}
		holder.count.setText(String.valueOf(position + 1));
		final HistoryOrder contact = contacts.get(position);// 获取每一条数据的对象
		// takeintime is used directly as epoch milliseconds and formatted with the device locale
		// and default time zone.
		Date takeinTime = new Date(contact.takeintime);
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		String date = dateFormatter.format(takeinTime);
		SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss",
				Locale.getDefault());
		String times = timeFormatter.format(takeinTime);
		holder.number.setText(contact.flowid);
		holder.time.setText(times);
		holder.nian.setText(date);
		// The button is set visible on every bind, whatever state the layout or a recycled row
		// left it in.
		holder.button.setVisibility(View.VISIBLE);
		// The listener is replaced on each bind and captures this position's contact, so a
		// recycled row's button always opens the order it currently shows.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog myDialog = new AlertDialog.Builder(context)
						.create();
				// setContentView is called after show() so the history_menu layout replaces the
				// content the dialog builds when it is first shown. The findViewById lookups below
				// depend on that layout being in place.
				myDialog.show();
				Window window = myDialog.getWindow();
				window.setContentView(R.layout.history_menu);
				TextView address = (TextView) window
						.findViewById(R.id.history_menu_address);
				TextView name = (TextView) window
						.findViewById(R.id.history_menu_name);
				TextView phone = (TextView) window
						.findViewById(R.id.history_menu_phone);
				TextView preprice = (TextView) window
						.findViewById(R.id.history_menu_preprice);
				TextView type = (TextView) window
						.findViewById(R.id.history_menu_type);
				TextView num = (TextView) window
						.findViewById(R.id.history_menu_num);
				address.setText(contact.start);
				name.setText(contact.cname);
				phone.setText(contact.ctel);
				// 显示扣除一成后的价格
				double price = contact.preprice - (contact.preprice/10);
				preprice.setText(price + "");
				type.setText(contact.remark);
				num.setText(contact.flowid);
				// The off button only dismisses the dialog and changes nothing about the order.
				window.findViewById(R.id.history_menu_off)
						.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
			}
		});
		return convertView;
	}

	private class viewholder {
		TextView count;
		TextView number;
		TextView time;
		TextView nian;
		Button button;

	}
}
