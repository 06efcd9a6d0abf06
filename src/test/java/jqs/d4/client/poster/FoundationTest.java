package jqs.d4.client.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jqs.d4.client.poster.activity.DepSuccessActivity;
import jqs.d4.client.poster.view.NoLoginDialog;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	@Test
	public void screenShowsItsLayoutUnderTheIdsOfR() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepSuccessActivity.class).putExtra("rmb", "30");
		ActivityController<DepSuccessActivity> controller = Robolectric.buildActivity(DepSuccessActivity.class, intent).setup();
		DepSuccessActivity activity = controller.get();
		assertEquals("￥30", ((TextView) activity.findViewById(R.id.dep_sucess_rmb)).getText().toString());
		activity.findViewById(R.id.dep_sucess_ok).performClick();
		assertTrue(activity.isFinishing());

		final boolean[] accepted = { false };
		NoLoginDialog dialog = new NoLoginDialog(activity, v -> accepted[0] = true);
		dialog.show();
		dialog.findViewById(R.id.No_menu_accept).performClick();
		assertTrue(accepted[0]);
	}
}
