/*
 * Main menu screen that picks its layout from the "interface" preference and reports each creation
 * to AppRater. It wires three buttons, each of which starts the rules, players or preference
 * activity with the same slide animations. getInterfacePreference is static so that ReadyActivity
 * can use the same layout choice.
 */
package com.solbebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.solbebex.utils.AppRater;

public class TimesUpActivity extends Activity {

	RelativeLayout buttonOptions, buttonRules, buttonPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getInterfacePreference(this))
			setContentView(R.layout.main_new);
		else
			setContentView(R.layout.main);

		// This runs on every onCreate, which includes re-creation after a configuration change.
		AppRater.app_launched(this);

		buttonRules = (RelativeLayout) findViewById(R.id.buttonRules);
		buttonOptions = (RelativeLayout) findViewById(R.id.buttonOptions);
		buttonPreferences = (RelativeLayout) findViewById(R.id.preferenceButton);

		buttonRules.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						RulesActivity.class);
				startActivity(intent);
				// Calling overridePendingTransition right after startActivity applies these
				// animations to that transition.
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		buttonOptions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						PlayersActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		buttonPreferences.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						GITPreferenceActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	/**
	 * This reads the boolean "interface" key from the default shared preferences, which is false
	 * when the key was never set, and that selects the original layouts.
	 */
	public static boolean getInterfacePreference(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("interface", false);
	}
}
