/*
 * Reuses the fee row with the pushfee field and the promotion label; its constructor takes the
 * context first, unlike the parent's.
 */
package jqs.d4.client.poster.adapter;

import android.content.Context;

import org.json.JSONArray;

/**
 * Promotion fee rows (key pushfee), laid out as the express fee rows.
 */
public class GeneralizefeeListviewAdapter extends ExpressfeeListviewAdapter {

	public GeneralizefeeListviewAdapter(Context context, JSONArray arr) {
		super(arr, context, "pushfee", "推广费");
	}
}
