package com.solbebex;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the preferences that the game reads: sound, vibration, time by turn and interface.
 */
public class GITPreferenceActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.mypreferences);
	}
}
