/*
 * Counts launches in a private preferences file and shows a rating dialog once at least seven
 * launches have happened and three days have passed since the first. From then on the dialog comes
 * back on every launch until the user answers. Yes opens this package's store page, and both yes
 * and no set the flag that makes later calls return before counting. Later only closes the dialog,
 * so the next launch asks again.
 */
package com.solbebex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.solbebex.R;

/**
 * Counts the launches and asks once for a rating in the store, after enough launches and days.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return;

		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch has been stored yet, so the time is stored once and kept.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		editor.commit();

		// Three days come to 259,200,000 ms, and the 24L keeps the sum in long arithmetic.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis()
				>= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			showRateDialog(context, prefs);
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.popup);

		dialog.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
				prefs.edit().putBoolean("dontshowagain", true).commit();
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.buttonLater).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
