/*
 * Follows the menu to the rules and preferences screens. The rules screen shows the three round
 * rules and finishes on back. Choosing the first time in the list gives the game a progress bar
 * maximum of 20. Ticking the interface box makes the next launch use the other layouts, seen in
 * the content's background colour. tap clicks a preference by list position and runs the main
 * looper so that its dialog or change takes effect.
 */
package com.solbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RulesAndPreferencesTest {

	@Test
	public void theMenuOpensTheRulesAndBackReturns() throws Exception {
		Activity menu = AppStart.launch();
		menu.findViewById(R.id.buttonRules).performClick();
		Activity rules = AppStart.next(menu);
		assertEquals(menu.getString(R.string.round1rule), ((TextView) rules.findViewById(R.id.round1)).getText().toString());
		assertEquals(menu.getString(R.string.round2rule), ((TextView) rules.findViewById(R.id.round2)).getText().toString());
		assertEquals(menu.getString(R.string.round3rule), ((TextView) rules.findViewById(R.id.round3)).getText().toString());
		rules.onBackPressed();
		assertTrue(rules.isFinishing());
	}

	/** Taps the preference at the given position in the preferences screen's list. */
	private static void tap(PreferenceActivity preferences, int position) {
		ListView list = preferences.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aShorterTimeGivesAShorterTurn() throws Exception {
		Activity menu = AppStart.launch();
		menu.findViewById(R.id.preferenceButton).performClick();
		PreferenceActivity preferences = (PreferenceActivity) AppStart.next(menu);
		// Position 2 opens a dialog of choices, and the first choice in it is taken.
		tap(preferences, 2);
		AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView times = choices.getListView();
		times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = new Intent(menu, GameActivity.class).putExtra("players", 4)
				.putIntegerArrayListExtra("types", new ArrayList<Integer>(Arrays.asList(1)));
		Activity game = AppStart.open(intent).get();
		// The game reads the stored choice when it starts, so its progress bar maximum becomes 20.
		assertEquals(20, ((ProgressBar) game.findViewById(R.id.progressbar)).getMax());
	}

	@Test
	public void theInterfaceBoxGivesTheNewLayouts() throws Exception {
		Activity menu = AppStart.launch();
		menu.findViewById(R.id.preferenceButton).performClick();
		// Position 3 is the interface box, and one tap toggles it.
		tap((PreferenceActivity) AppStart.next(menu), 3);
		// A new launch is needed for the menu to read the changed box.
		Activity newMenu = AppStart.launch();
		ViewGroup content = (ViewGroup) newMenu.findViewById(android.R.id.content);
		// The new layout's root has backgroundColor2 as its background.
		assertEquals(menu.getColor(R.color.backgroundColor2),
				((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
	}
}
