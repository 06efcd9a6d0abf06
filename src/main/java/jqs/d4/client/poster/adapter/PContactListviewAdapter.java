/*
 * Displays PContactBean entries as rows of the noconsignee_list layout and reuses row views
 * through a viewHolder stored in the tag. Each bind loads the avatar from the bean's picture URL
 * with xUtils BitmapUtils, or falls back to the default head. It then fills in the start address,
 * the minutes left in a 30-minute window and a shortened name. The row button opens
 * ParticularActivity and passes the order's identifiers, coordinates, sender name and remaining
 * minutes as extras.
 */
package jqs.d4.client.poster.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.ParticularActivity;
import jqs.d4.client.poster.bean.PContactBean;
import jqs.d4.client.poster.view.RoundImageView;

public class PContactListviewAdapter extends BaseAdapter {

	private List<PContactBean> contacts;// 要显示的数据
	private Context context;

	public PContactListviewAdapter(Context context,
			List<PContactBean> contacts) {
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
		final PContactBean contact = contacts.get(position);// 获取每一条数据的对象
		viewHolder holder = null;// 找到每一条数据布局里的控件
		if (convertView == null) {
			// 填充view
			holder = new viewHolder();
			convertView = View.inflate(context, R.layout.noconsignee_list,
					null);
			holder.name = (TextView) convertView
					.findViewById(R.id.noconsignee_tv_name);// 姓名
			holder.times = (TextView) convertView
					.findViewById(R.id.noconsignee_tv_time);// 剩余时间
			holder.address = (TextView) convertView
					.findViewById(R.id.noconsignee_address);// 起始地
			holder.picture = (RoundImageView) convertView
					.findViewById(R.id.noconsignee_iv);// 头像
			holder.button = (Button) convertView
					.findViewById(R.id.noconsignee_btn);// 接单按钮
			// viewholder进行绑定
			convertView.setTag(holder);
		} else {
			// 复用convertView
			holder = (viewHolder) convertView.getTag();// 从view中取出viewholder
		}
		if (contact != null) {
			// 剩余分钟数,30分钟内有效
			long time = (1800000 - (System.currentTimeMillis() - contact.time)) / 60000;
			if (time < 0) {
				time = 0;
			}
			// An absent avatar is marked by the literal text "null", not a Java null. picture must
			// be non-null, because equals is called on it.
			if (!contact.picture.equals("null")) {
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(holder.picture, contact.picture);
			} else {
				holder.picture.setImageResource(R.drawable.default_head);
			}
			holder.address.setText(contact.start);// 把数据写入控件
			holder.times.setText(String.valueOf(time));
			String s = contact.name;
			// Names longer than six characters become the first two, a dot and the last four, so
			// ABCDEFGH becomes AB.EFGH.
			if (s.length() <= 6) {
				holder.name.setText(s);
			} else {
				String head = s.substring(0, 2);
				String tail = s.substring(s.length() - 4, s.length());
				holder.name.setText(head + "." + tail);
			}
			// rowHolder is a final copy so the anonymous listener can reach the holder. The
			// listener is reset on each bind, so the holder it reads belongs to the row that was
			// clicked.
			final viewHolder rowHolder = holder;
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ParticularActivity.class);
					// 点击按钮转到详情页面
					intent.putExtra("number", contact.number);
					// This extra is the TextView's current text, the minute count computed at the
					// last bind rather than recomputed at click time, and it is passed as a
					// CharSequence.
					intent.putExtra("time", rowHolder.times.getText());
					intent.putExtra("start", contact.start);
					intent.putExtra("id", contact.id);
					intent.putExtra("cid", contact.cid);
					intent.putExtra("claiti", contact.claiti);
					intent.putExtra("cloiti", contact.cloiti);
					intent.putExtra("cname", contact.name);
					// 将剩余时间,起始地,发件人姓名,键值传入下一个页面
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	private class viewHolder {

		TextView name, times, address;
		Button button;
		RoundImageView picture;
	}
}
