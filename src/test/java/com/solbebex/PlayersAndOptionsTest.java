/*
 * Walks from the menu through the players screen to the themes screen, then checks what the themes
 * screen sends the ready screen: the player count, the picked theme numbers and cas. At most four
 * themes can be picked, and a fifth pick is ignored until one is deselected. The mix button sends
 * all six themes with cas 0 and leaves the picks empty.
 */
package com.solbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayersAndOptionsTest {

	/** The menu's play button, then a number of players: the themes screen. */
	private static Activity options(int playersButton) throws Exception {
		Activity menu = AppStart.launch();
		menu.findViewById(R.id.buttonOptions).performClick();
		Activity players = AppStart.next(menu);
		players.findViewById(playersButton).performClick();
		// Each screen is opened from the intent that the previous one started.
		return AppStart.next(players);
	}

	@Test
	public void aNumberOfPlayersOpensTheThemes() throws Exception {
		Activity options = options(R.id.button6);
		assertEquals(6, options.getIntent().getIntExtra("players", -1));
	}

	@Test
	public void upToFourThemesThenPlay() throws Exception {
		Activity options = options(R.id.button4);
		// Next stays disabled until at least one theme is picked.
		assertFalse(options.findViewById(R.id.buttonOptionsNext).isEnabled());
		options.findViewById(R.id.Button6).performClick();
		assertTrue(options.findViewById(R.id.buttonOptionsNext).isEnabled());
		for (int button : new int[] { R.id.Button2, R.id.Button3, R.id.Button5, R.id.Button1 })
			options.findViewById(button).performClick();
		assertTrue(options.findViewById(R.id.Button5).isSelected());
		// With four themes picked, the fifth pick is ignored.
		assertFalse(options.findViewById(R.id.Button1).isSelected());

		options.findViewById(R.id.buttonOptionsNext).performClick();
		Intent ready = shadowOf(options).getNextStartedActivity();
		assertEquals(ReadyActivity.class.getName(), ready.getComponent().getClassName());
		assertEquals(4, ready.getIntExtra("players", -1));
		// Types keep the order of picking, not the order of the buttons.
		assertEquals(Arrays.asList(6, 2, 3, 5), ready.getIntegerArrayListExtra("types"));
		assertEquals(1, ready.getIntExtra("cas", -1));

		// Deselecting 6 frees a place, so 1 is picked and added after 2, 3 and 5.
		options.findViewById(R.id.Button6).performClick();
		options.findViewById(R.id.Button1).performClick();
		options.findViewById(R.id.buttonOptionsNext).performClick();
		assertEquals(Arrays.asList(2, 3, 5, 1), shadowOf(options).getNextStartedActivity().getIntegerArrayListExtra("types"));
	}

	@Test
	public void mixPlaysAllSixThemes() throws Exception {
		Activity options = options(R.id.button12);
		options.findViewById(R.id.MixButton).performClick();
		Intent ready = shadowOf(options).getNextStartedActivity();
		assertEquals(12, ready.getIntExtra("players", -1));
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), ready.getIntegerArrayListExtra("types"));
		// Mix starts the ready screen at once, with all six types and cas 0.
		assertEquals(0, ready.getIntExtra("cas", -1));

		// Back on the themes screen, the mix has picked nothing.
		options.findViewById(R.id.Button2).performClick();
		assertTrue(options.findViewById(R.id.Button2).isSelected());
		options.findViewById(R.id.buttonOptionsNext).performClick();
		assertEquals(Arrays.asList(2), shadowOf(options).getNextStartedActivity().getIntegerArrayListExtra("types"));
	}
}
