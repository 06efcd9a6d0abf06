/*
 * Keeps a two-page pager and a radio group in step: swiping checks the matching button, and
 * checking a button turns the page. LoginFragment is page 0 and RegisterFragment is page 1, and
 * both are created new in each onCreate.
 */
package jqs.d4.client.poster.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.adapter.MyFragmentPagerAdapter;
import jqs.d4.client.poster.fragment.LoginFragment;
import jqs.d4.client.poster.fragment.RegisterFragment;

/**
 * 登录/注册: two tabs over a pager, sign-in on page 0 and registration on page 1.
 */
public class LoginActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		rg = (RadioGroup) findViewById(R.id.login_RG);
		vp = (ViewPager) findViewById(R.id.vp_login);
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new LoginFragment());
		// The order of adding fixes the page indexes that the two listeners map to the buttons.
		list.add(new RegisterFragment());
		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
		vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking in code fires onCheckedChanged, which sets the same page again. The
				// pager ignores a request for the current item, so the two listeners do not loop.
				rg.check(position == 0 ? R.id.login_rb1 : R.id.login_rb2);
			}
		});
		rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every id other than login_rb1 maps to page 1, including -1 when the check is cleared.
		vp.setCurrentItem(checkedId == R.id.login_rb1 ? 0 : 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
