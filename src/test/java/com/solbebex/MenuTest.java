/*
 * Checks that the launcher entry opens TimesUpActivity and that each of its three menu buttons
 * starts the screen at the same index of the two arrays: options opens players, rules opens rules,
 * and the preference button opens preferences.
 */
package com.solbebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void eachMenuButtonStartsItsScreen() throws Exception {
		Activity menu = AppStart.launch();
		assertEquals(TimesUpActivity.class, menu.getClass());

		int[] buttons = { R.id.buttonOptions, R.id.buttonRules, R.id.preferenceButton };
		Class<?>[] screens = { PlayersActivity.class, RulesActivity.class, GITPreferenceActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
