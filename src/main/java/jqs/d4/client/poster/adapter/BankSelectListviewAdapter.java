/*
 * Shows BankSelectBean entries as logo-and-name rows; logos load through one BitmapUtils made with
 * the adapter, and each name view is tagged with the bean id so a click handler can tell from the
 * view alone which entry was chosen.
 */
package jqs.d4.client.poster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.BankSelectBean;

/**
 * Rows of logo and name. The name view carries the id as its tag, which Bank_Select_Activity reads.
 */
public class BankSelectListviewAdapter extends BaseAdapter {

	private List<BankSelectBean> list;
	private Context context;
	private BitmapUtils bitmapUtils;

	public BankSelectListviewAdapter(List<BankSelectBean> list, Context context) {
		this.list = list;
		this.context = context;
		// One BitmapUtils per adapter, so all rows share its loading and caching of logo images.
		bitmapUtils = new BitmapUtils(context);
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
			// Reuses the company-select row layout; since views are recycled, image, text and tag
			// are all set again for every position.
			convertView = View.inflate(context, R.layout.list_companyselect, null);
		}
		BankSelectBean bean = list.get(position);
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.company_list_logo), bean.logo);
		TextView name = (TextView) convertView.findViewById(R.id.company_list_name);
		name.setText(bean.name);
		// The int id is stored boxed as an Integer and overwritten on each bind, so a recycled row
		// never keeps an older id.
		name.setTag(bean.id);
		return convertView;
	}
}
