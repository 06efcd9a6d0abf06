/*
 * Lists shop items (CommBean) in rows of shop_listview_item. Each row shows a picture, the
 * required credit, name, description, remaining and total stock, and a progress bar of exchanged
 * units. Row views are recycled through a viewHolder in the view tag and rebound from
 * list.get(position) on every call. Pressing the exchange button reads the stored Poster through
 * DataUtil at that moment. It shows a toast when the credit is below the item's sellCredit, and
 * otherwise starts ExchangeActivity with the item.
 */
package jqs.d4.client.poster.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.ExchangeActivity;
import jqs.d4.client.poster.bean.CommBean;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.view.MyProgress;

public class ShopListviewAdapter extends BaseAdapter {
	private List<CommBean> list;

	private Context context;
	/**
	 * Written only inside the exchange button's listener and shared by every row. Each click
	 * overwrites it with a fresh read, so it carries no state from one click to the next.
	 */
	private Poster poster;
	
	public ShopListviewAdapter(List<CommBean> list, Context context) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder Holder;
		if (convertView == null) {
			Holder = new viewHolder();
			convertView = View.inflate(context, R.layout.shop_listview_item,
					null);
			Holder.cell = (TextView) convertView
					.findViewById(R.id.shop_list_cell);// 所需积分
			Holder.pic = (ImageView) convertView
					.findViewById(R.id.shop_list_pic);// 图片
			Holder.name = (TextView) convertView
					.findViewById(R.id.shop_list_name);// 名字
			Holder.detail = (TextView) convertView
					.findViewById(R.id.shop_list_detail);// 介绍
			Holder.duihuan = (ImageButton) convertView
					.findViewById(R.id.shop_list_duihuan);// 兑换按钮
			Holder.progress = (MyProgress) convertView
					.findViewById(R.id.shop_list_progress);
			Holder.yihuan = (TextView) convertView
					.findViewById(R.id.shop_list_yihuan);// 剩余数量
			Holder.gong = (TextView) convertView.findViewById(R.id.shop_list_gong);// 共数量

			convertView.setTag(Holder);

		} else {
			Holder = (viewHolder) convertView.getTag();
		}
		// A new BitmapUtils is built on every bind to load itemPic into the row's ImageView.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(Holder.pic, list.get(position).itemPic);
		Holder.cell.setText(list.get(position).sellCredit + "");
		Holder.name.setText(list.get(position).itemName + "");
		Holder.detail.setText(list.get(position).remark + "");
		// The exchanged count is total stock minus available stock: inventory 10 with
		// availableInventory 3 gives 7, so the bar stands at 7 of 10 beside 剩余3件 and 共10件.
		int exchanged = list.get(position).inventory -list.get(position).availableInventory ;
		Holder.yihuan.setText("剩余"+list.get(position).availableInventory + "件");
		Holder.gong.setText("共"+list.get(position).inventory + "件");
		Holder.progress.setMax(list.get(position).inventory);
		Holder.progress.setProgress(exchanged);
		Holder.duihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					// The Poster is read when the button is pressed, not when the row is bound, so
					// the check uses the credit stored at click time.
					poster = DataUtil.readPoster(context);
					
					Log.e("poster.credit", poster.credit+"");
					// An item can be exchanged when credit is at least sellCredit: a credit of 100
					// passes for sellCredit 100 but not for 101.
					if (poster.credit < list.get(position).sellCredit) {
						Toast.makeText(context,
								"积分不足"
										+ list.get(position).sellCredit
										+ "无法兑换",
								Toast.LENGTH_LONG).show();
					} else {

						// 兑换
						Intent intent = new Intent();
						intent.setClass(context, ExchangeActivity.class);
						Bundle bundle = new Bundle();
						// The whole CommBean is stored under the key "comm" as a Serializable, and
						// the receiving activity must read it back with that key.
						bundle.putSerializable("comm",
								list.get(position));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
		});
		return convertView;
	}

	private class viewHolder {
		TextView cell, name, detail, yihuan, gong;
		ImageView pic;
		ImageButton duihuan;
		MyProgress progress;
	}
}
