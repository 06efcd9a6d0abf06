/*
 * Fills community list rows from CommContentBean items, greying entries already opened and wiring
 * each row's share count to a QQ share through ShareUtil with the shared
 * PosterApplication.tencent. The listener given to the constructor is passed to every share call,
 * so the caller receives the share results. Pictures load through one BitmapUtils per adapter.
 */
package jqs.d4.client.poster.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.tencent.tauth.IUiListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jqs.d4.client.poster.PosterApplication;
import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.CommContentBean;
import jqs.d4.client.poster.util.ShareUtil;
import jqs.d4.client.poster.util.SharedPrefsStrListUtil;

/**
 * Community items: picture, text (grey once opened, from the "onhistory" list), likes, shares and
 * date. The share count shares the item to QQ.
 */
public class CommListviewAdapter extends BaseAdapter {

	private Activity activity;
	private List<CommContentBean> list;
	private IUiListener listener;
	private BitmapUtils bitmapUtils;

	public CommListviewAdapter(Activity activity, List<CommContentBean> list, IUiListener listener) {
		this.activity = activity;
		this.list = list;
		this.listener = listener;
		bitmapUtils = new BitmapUtils(activity);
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
			convertView = View.inflate(activity, R.layout.comm_main_listview_item, null);
		}
		final CommContentBean bean = list.get(position);
		TextView content = (TextView) convertView.findViewById(R.id.comm_boutique_listview_tv_content);
		content.setText(bean.remark);
		// Read state is matched by remark text, not by an id, so two items with the same text grey
		// out together; the stored list is read again for every row bound.
		content.setTextColor(SharedPrefsStrListUtil.getStrListValue(activity, "onhistory")
				.contains(bean.remark) ? 0xff999999 : 0xff333333);
		((TextView) convertView.findViewById(R.id.comm_boutique_listview_tv_like)).setText(bean.like + "");
		TextView share = (TextView) convertView.findViewById(R.id.comm_boutique_listview_tv_share);
		share.setText(bean.share + "");
		// A fresh listener is set on every bind, so a recycled view shares the bean of its current
		// position, not the one it showed before.
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bean is final and captured here, which is why the click shares this row's
				// picture, text and link.
				ShareUtil.ShareQQ(activity, bean.pic, bean.remark, bean.targetUrl,
						PosterApplication.tencent, listener);
			}
		});
		// createTime 为秒
		((TextView) convertView.findViewById(R.id.comm_boutique_listview_tv_time)).setText(new SimpleDateFormat(
				"yyyy-MM-dd", Locale.getDefault()).format(bean.createTime * 1000L));
		// The picture is set last; BitmapUtils loads it into the recycled image view, replacing
		// whatever the view showed before.
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.comm_boutique_listview_tv_pic), bean.pic);
		return convertView;
	}
}
