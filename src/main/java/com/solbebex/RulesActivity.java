package com.solbebex;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the main rule and the rules of the three rounds.
 */
public class RulesActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TimesUpActivity.getInterfacePreference(this))
			setContentView(R.layout.rules_new);
		else
			setContentView(R.layout.rules);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
}
