/*
 * Shows one radio button per resolution and keeps the checked one's index in the "resolution"
 * preferences, so the choice survives a restart.
 */
package cn.obvolor.ulsd.other;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.obvolor.ulsd.R;

/**
 * Picks the camera resolution used in meetings; the choice is kept in preferences "resolution",
 * key "index" (0 = 640x360, 1 = 1280x720, 2 = 1920x1080).
 */
public class SettingResolutionActivity extends Activity {
	private static final String[] RESOLUTIONS = {"640x360", "1280x720", "1920x1080"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ulsd_setting_resolution);
		final SharedPreferences prefs = getSharedPreferences("resolution", MODE_PRIVATE);
		RadioGroup group = new RadioGroup(this);
		for (int i = 0; i < RESOLUTIONS.length; i++) {
			RadioButton button = new RadioButton(this);
			// Ids are the index plus one, so index 0 maps to id 1; the listener subtracts one
			// again, e.g. id 3 stores index 2, "1920x1080".
			button.setId(i + 1);
			button.setText(RESOLUTIONS[i]);
			group.addView(button);
		}
		// Checking before the listener is attached keeps the loaded value from being written back;
		// with nothing stored, index 0 (640x360) is checked.
		group.check(prefs.getInt("index", 0) + 1);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup g, int checkedId) {
				prefs.edit().putInt("index", checkedId - 1).apply();
			}
		});
		setContentView(group);
	}
}
