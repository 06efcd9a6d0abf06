/*
 * Shows the work state as a text hint: the saved value is shown when the view is built, and a
 * receiver registered for the view's lifetime updates it from the "state" extra of each broadcast.
 * Any value other than "1", including a missing one, shows the resting text.
 */
package jqs.d4.client.poster.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jqs.d4.client.poster.R;

/**
 * 主页: shows whether the courier is at work ("1") or resting ("0"), as saved in "LocState" and
 * broadcast as "mycom.loc.receiver" when it changes.
 */
public class LocationFragment extends Fragment {

	private TextView hint;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			show(intent.getStringExtra("state"));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.location, null);
		hint = (TextView) view.findViewById(R.id.tv_hint);
		show(getActivity().getSharedPreferences("LocState", Context.MODE_PRIVATE).getString("work_state", ""));
		// Registered against the activity and unregistered in onDestroyView, so each created view
		// has exactly one matching registration.
		getActivity().registerReceiver(receiver, new IntentFilter("mycom.loc.receiver"));
		return view;
	}

	private void show(String workState) {
		hint.setText("1".equals(workState) ? "上班中，正在接收新订单" : "休息中，不接收新订单");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}
}
