/*
 * Drives the rating prompt through real launches of the launcher activity. Seven launches on the
 * first day show no dialog. Moving the stored first launch three days back makes the eighth launch
 * show it. Later dismisses it and the next launch asks again, while yes sends a view intent for
 * the store page and stops every later prompt.
 */
package com.solbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	@Test
	public void thePromptComesAfterEnoughLaunchesAndDaysUntilRated() throws Exception {
		for (int i = 0; i < 7; i++)
			AppStart.launch();
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Moving the time back exactly three days meets the greater-or-equal test in app_launched.
		prefs.edit().putLong("date_firstlaunch", firstLaunch - 3 * 24 * 60 * 60 * 1000L).commit();
		AppStart.launch();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.buttonLater).performClick();
		assertFalse(prompt.isShowing());

		Activity menu = AppStart.launch();
		prompt = ShadowDialog.getLatestDialog();
		// Two dialogs have been shown: the one closed by later and this new one.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		prompt.findViewById(R.id.buttonYes).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.solbebex", store.getDataString());

		AppStart.launch();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
