/*
 * Displays IContactBean entries as rows of the noconsignee_list layout, with a viewHolder cached
 * in each row's tag. Each bind shows the default head image, the minutes left in a 30-minute
 * window counted from contact.time, the address and a shortened name, then sets a button listener.
 * Pressing the button sends an app-local broadcast that carries the entry's json. This adapter
 * therefore hands the entry to a receiver rather than opening a screen.
 */
package jqs.d4.client.poster.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.IContactBean;
import jqs.d4.client.poster.view.RoundImageView;

public class IContactListviewAdapter extends BaseAdapter {

	private List<IContactBean> contacts;// 要显示的数据
	private Context context;

	public IContactListviewAdapter(Context context,
			List<IContactBean> contacts) {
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
		// 得到当前位置的数据信息
		final IContactBean contact = contacts.get(position);// 获取每一条数据的对象
		viewHolder holder = null;// 找到每一条数据布局里的控件
		if (convertView == null) {
			// 填充view
			holder = new viewHolder();
			convertView = View.inflate(context, R.layout.noconsignee_list,
					null);

			holder.name = (TextView) convertView
					.findViewById(R.id.noconsignee_tv_name);// 姓名
			holder.picture = (RoundImageView) convertView
					.findViewById(R.id.noconsignee_iv);// 头像
			holder.times = (TextView) convertView
					.findViewById(R.id.noconsignee_tv_time);
			holder.address = (TextView) convertView
					.findViewById(R.id.noconsignee_address);// 起始地
			holder.button = (Button) convertView
					.findViewById(R.id.noconsignee_btn);
			convertView.setTag(holder);
			// view与viewholder进行绑定
		} else {

			// 复用convertView
			holder = (viewHolder) convertView.getTag();// 从view中取出viewholder
		}
		// When the list element is null, the recycled row keeps the text and listener it last
		// showed.
		if (contact != null) {
			// 剩余分钟数,30分钟内有效
			long time = (1800000 - (System.currentTimeMillis() - contact.time)) / 60000;
			if (time < 0) {
				time = 0;
			}
			holder.picture.setImageResource(R.drawable.default_head);
			holder.times.setText(String.valueOf(time));
			holder.address.setText(contact.address);
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Any receiver must register this exact action string. The payload is
					// contact.json wrapped as {"data":...} (the form MyReceiver reads) under the key "json".
					intent.setAction("jqs.d4.client.poster.MyReceiver");
					intent.setPackage(context.getPackageName());// 只发给本应用
					intent.putExtra("json", "{\"data\":" + contact.json + "}");
					context.sendBroadcast(intent);
				}
			});
			String s = contact.name;
			// Names of up to six characters are shown whole. Longer ones become the first two
			// characters, a dot and the last four, so ABCDEFGH shows as AB.EFGH. The name must be
			// non-null, since length() is called on it.
			if (s.length() <= 6) {
				holder.name.setText(s);
			} else {
				String head = s.substring(0, 2);
				String tail = s.substring(s.length() - 4, s.length());
				holder.name.setText(head + "." + tail);
			}
		}

		return convertView;
	}

	private class viewHolder {

		TextView name, times, address;
		Button button;
		RoundImageView picture;
	}
}
