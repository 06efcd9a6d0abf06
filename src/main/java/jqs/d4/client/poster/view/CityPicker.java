/*
 * Fills three NumberPicker wheels from one JSON tree read from assets. Each change to the province
 * or city wheel refills the wheels below it from the current selection. sheng(), shi() and qu()
 * read back the chosen names, which getCity_string() joins.
 */
package jqs.d4.client.poster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Scanner;

import jqs.d4.client.poster.R;

/**
 * 省市区三级联动: three wheels filled from assets/citycode.txt, a JSON array
 * [{"name":省,"city":[{"name":市,"area":[区...]}...]}...].
 */
public class CityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private final JSONArray data;
	private final NumberPicker province;
	private final NumberPicker city;
	/**
	 * Holds the area-level wheel (R.id.couny); onValueChange refills it after every province or
	 * city change.
	 */
	private final NumberPicker couny;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.city_picker, this);
		province = (NumberPicker) findViewById(R.id.province);
		city = (NumberPicker) findViewById(R.id.city);
		couny = (NumberPicker) findViewById(R.id.couny);
		try (Scanner in = new Scanner(context.getAssets().open("citycode.txt"), "UTF-8")) {
			// The \A delimiter makes next() return the whole stream as one token.
			data = new JSONArray(in.useDelimiter("\\A").next());
		} catch (IOException | JSONException e) {
			// A missing or malformed asset fails the constructor, so inflating this view throws.
			throw new IllegalStateException(e);
		}
		fill(province, data);
		province.setOnValueChangedListener(this);
		city.setOnValueChangedListener(this);
		// Calling the listener with the province wheel fills the city and area wheels for province
		// 0.
		onValueChange(province, 0, 0);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The city list always comes from the selected province, whichever wheel changed.
		JSONArray cities = data.optJSONObject(province.getValue()).optJSONArray("city");
		if (picker == province) {
			// Only a province change refills the city wheel. A city change keeps it and refills
			// just the area wheel.
			fill(city, cities);
		}
		fill(couny, cities.optJSONObject(city.getValue()).optJSONArray("area"));
	}

	private static void fill(NumberPicker picker, JSONArray items) {
		String[] names = new String[items.length()];
		for (int i = 0; i < names.length; i++) {
			JSONObject item = items.optJSONObject(i);
			// Items can be objects with a name or plain strings; area entries are read as strings.
			names[i] = item == null ? items.optString(i) : item.optString("name");
		}
		// Old labels are cleared first. NumberPicker rejects a max value whose range is longer
		// than the displayed values still set, such as moving from 3 labels to 10.
		picker.setDisplayedValues(null);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		// Each refill resets the wheel to its first entry.
		picker.setValue(0);
	}

	public String sheng() {
		// The minimum value is left at 0, so the value indexes the labels directly.
		return province.getDisplayedValues()[province.getValue()];
	}

	public String shi() {
		return city.getDisplayedValues()[city.getValue()];
	}

	public String qu() {
		return couny.getDisplayedValues()[couny.getValue()];
	}

	public String getCity_string() {
		// The names are joined with no separator, for example A + B + C gives "ABC".
		return sheng() + shi() + qu();
	}
}
