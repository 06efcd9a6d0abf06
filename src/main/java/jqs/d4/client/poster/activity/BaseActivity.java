package jqs.d4.client.poster.activity;

import android.app.Activity;

/**
 * The common base of the app's screens; each screen does its own statistics and receivers.
 */
public class BaseActivity extends Activity {
}
