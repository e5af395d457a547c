/*
 * Plays the game screen for four players, checking cards, teams, scores and the ready screens that
 * open between turns. The field game holds the game's controller. readyScreen stops the game while
 * the ready screen covers it and restarts it unless the game has finished. The cases are three
 * full rounds of twelve cards, a passed card returning last, a pause leaving one clock, a turn
 * ending on time, and the final winner or tie.
 */
package com.solbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private ActivityController<? extends Activity> game;

	/** Four players pick actors in the options, then the ready screen starts the game: 12 cards. */
	private Activity startGame() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionsActivity.class);
		Activity options = AppStart.open(intent.putExtra("players", 4)).get();
		// Button1 is the only theme picked, and the first test checks that the first card comes
		// from the raw actors list.
		options.findViewById(R.id.Button1).performClick();
		options.findViewById(R.id.buttonOptionsNext).performClick();
		Activity ready = AppStart.next(options);
		ready.findViewById(R.id.buttonReady).performClick();
		game = AppStart.open(shadowOf(ready).getNextStartedActivity());
		return game.get();
	}

	private static void click(Activity activity, int id, int times) {
		for (int i = 0; i < times; i++)
			activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The ready screen opens on top of the game, and next brings the game back. */
	private Activity readyScreen(Activity activity) throws Exception {
		Activity ready = AppStart.next(activity);
		game.pause().stop();
		ready.findViewById(R.id.buttonReady).performClick();
		assertTrue(ready.isFinishing());
		// After the last round the game finishes itself, so it is not brought back.
		if (!activity.isFinishing())
			game.restart().resume();
		return ready;
	}

	@Test
	public void aWholeGameOfThreeRounds() throws Exception {
		Activity activity = startGame();
		String actors = GameActivity.convertStreamToString(
				activity.getResources().openRawResource(R.raw.actors));
		assertTrue(Arrays.asList(actors.split(";")).contains(text(activity, R.id.buttonMiddle)));
		assertEquals(activity.getString(R.string.team, "A"), text(activity, R.id.textViewTeam));

		// Twelve found cards empty the pile and end round one for team A.
		click(activity, R.id.buttonFound, 12);
		Activity ready = readyScreen(activity);
		assertEquals(3, ready.getIntent().getIntExtra("cas", -1));
		// The arguments are team A, 12 found, score A 12 and score B 0. Later rounds trace to B
		// 12, 12, 12 and then A 12, 24, 12.
		assertEquals(activity.getString(R.string.scoreTextNextRound, "A", 12, 12, 0), text(ready, R.id.middleText));
		assertEquals(activity.getString(R.string.round2rule), text(ready, R.id.roundRule));
		// Each new round passes the turn to the other team: A, then B, then A.
		assertEquals(activity.getString(R.string.team, "B"), text(activity, R.id.textViewTeam));

		click(activity, R.id.buttonFound, 12);
		ready = readyScreen(activity);
		assertEquals(activity.getString(R.string.scoreTextNextRound, "B", 12, 12, 12), text(ready, R.id.middleText));

		click(activity, R.id.buttonFound, 12);
		assertTrue(activity.isFinishing());
		ready = readyScreen(activity);
		// The final ready screen gets cas 4 and names A the winner, 24 against 12.
		assertEquals(4, ready.getIntent().getIntExtra("cas", -1));
		assertEquals(activity.getString(R.string.scoreTextNextRound, "A", 12, 24, 12), text(ready, R.id.middleText));
		assertEquals(activity.getString(R.string.teamWin, "A"), text(ready, R.id.roundRule));
	}

	@Test
	public void aPassKeepsTheCardInThePile() throws Exception {
		Activity activity = startGame();
		String passed = text(activity, R.id.buttonMiddle);
		click(activity, R.id.buttonPass, 1);
		click(activity, R.id.buttonFound, 11);
		// Eleven finds after one pass do not end the round, because the passed card is still in
		// the pile.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(passed, text(activity, R.id.buttonMiddle));
		click(activity, R.id.buttonFound, 1);
		// Finding that last card makes twelve and ends the round.
		assertEquals(12, shadowOf(activity).getNextStartedActivity().getIntExtra("found", -1));
	}

	@Test
	public void aPauseLeavesOneClock() throws Exception {
		Activity activity = startGame();
		// Paused but not stopped, as under a dialog, then back and then away.
		game.pause().resume().pause().stop();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		String time = text(activity, R.id.textViewTime);
		int progress = ((ProgressBar) activity.findViewById(R.id.progressbar)).getProgress();
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(time, text(activity, R.id.textViewTime));
		assertEquals(progress, ((ProgressBar) activity.findViewById(R.id.progressbar)).getProgress());
	}

	@Test
	public void theEndOfATurnHandsOverToTheOtherTeam() throws Exception {
		// A time by round of 1 makes the turn end quickly, and vibration is switched on so the end
		// of the turn can be checked.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("timeByRound", "1").putBoolean("vibration", true)
				.putBoolean("sound", true).commit();
		Activity activity = startGame();
		click(activity, R.id.buttonFound, 1);
		// The clock ticks on its own thread, twice a second.
		for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
		Activity ready = readyScreen(activity);
		// A turn ended by time reaches the ready screen with cas 2 and team A's one card.
		assertEquals(2, ready.getIntent().getIntExtra("cas", -1));
		assertEquals(activity.getString(R.string.timesup), text(ready, R.id.topText));
		assertEquals(activity.getString(R.string.scoreTextNextPlayer, "A", 1), text(ready, R.id.middleText));

		assertEquals(activity.getString(R.string.team, "B"), text(activity, R.id.textViewTeam));
		// Recreating the activity must keep team B's turn.
		game.recreate();
		activity = game.get();
		assertEquals(activity.getString(R.string.team, "B"), text(activity, R.id.textViewTeam));
		click(activity, R.id.buttonFound, 11);
		// B finds the remaining 11 of the 12 cards, so the round ends with A at 1 and B at 11.
		assertEquals(activity.getString(R.string.scoreTextNextRound, "B", 11, 1, 11),
				text(AppStart.next(activity), R.id.middleText));
	}

	@Test
	public void theFinalScreenNamesTheWinnerOrATie() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadyActivity.class)
				.putExtra("cas", 4).putExtra("team", "B").putExtra("found", 3);
		// Copies of one intent differ only in the scores: 5 to 7 makes B the winner, and 6 to 6 is
		// a tie.
		Activity ready = AppStart.open(new Intent(intent).putExtra("scoreA", 5).putExtra("scoreB", 7)).get();
		assertEquals(ready.getString(R.string.teamWin, "B"), text(ready, R.id.roundRule));
		ready = AppStart.open(new Intent(intent).putExtra("scoreA", 6).putExtra("scoreB", 6)).get();
		assertEquals(ready.getString(R.string.tie), text(ready, R.id.roundRule));
	}
}
