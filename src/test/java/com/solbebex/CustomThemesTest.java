/*
 * Exercises the custom themes list and its create screen against the theme database. Valid themes
 * are stored card by card, bad names are refused with a toast, a stored theme is played to a
 * score, and edit mode deletes rows. The field custom holds the list's controller. visit and the
 * tests pause and stop it as Android does when a screen opens on top, then restart and resume it
 * to bring the list back.
 */
package com.solbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallator.database.ThemeDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomThemesTest {

	private static final List<String> CARDS = Arrays.asList("Ross", "Rachel", "Monica");

	/**
	 * Set by custom(), which must run before visit or any lifecycle step on it.
	 */
	private ActivityController<? extends Activity> custom;

	/** The themes screen's custom button, for four players. */
	private Activity custom() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionsActivity.class);
		Activity options = AppStart.open(intent.putExtra("players", 4)).get();
		options.findViewById(R.id.CustomButton).performClick();
		custom = AppStart.open(shadowOf(options).getNextStartedActivity());
		return custom.get();
	}

	/** Opens the screen that the activity started, then comes back to the list. */
	private Activity visit(Activity list) throws Exception {
		Activity visited = AppStart.next(list);
		// Android pauses and stops the screen under the one just opened, and this does the same to
		// the list.
		custom.pause().stop();
		return visited;
	}

	private static String cards(String theme) {
		ThemeDB db = new ThemeDB(RuntimeEnvironment.getApplication());
		// Reads a theme's cards back as a list string, such as [Ross, Rachel, Monica], or [] when
		// none are stored under that name.
		return db.getTheme(db.getCardsCursor(theme), theme).cards.toString();
	}

	private static Activity create(Activity list, String name) throws Exception {
		list.findViewById(R.id.buttonAddTheme).performClick();
		Activity create = AppStart.next(list);
		((EditText) create.findViewById(R.id.EditTextTheme)).setText(name);
		for (String card : CARDS) {
			((EditText) create.findViewById(R.id.EditTextCard)).setText(card);
			create.findViewById(R.id.buttonCreateCard).performClick();
		}
		// Each card click adds one to the counter, so the three cards show 03.
		assertEquals("03", ((TextView) create.findViewById(R.id.textViewCards)).getText().toString());
		create.findViewById(R.id.buttonCreateTheme).performClick();
		// Returned so the caller can check whether saving finished the screen or left it open with
		// a toast.
		return create;
	}

	@Test
	public void createATheme() throws Exception {
		Activity list = custom();
		// With no themes stored, the explanation shows in place of the list.
		assertEquals(View.VISIBLE, list.findViewById(R.id.explanationText).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.mylist).getVisibility());

		Activity create = create(list, "Friends");
		custom.pause().stop();
		assertTrue(create.isFinishing());
		assertEquals(CARDS.toString(), cards("Friends"));

		// Coming back must reload the list, so the new theme shows in row 0 and the explanation is
		// hidden.
		custom.restart().resume();
		ListView themes = (ListView) list.findViewById(R.id.mylist);
		assertEquals(View.VISIBLE, themes.getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.explanationText).getVisibility());
		TextView row = (TextView) themes.getAdapter().getView(0, null, themes).findViewById(R.id.labelTheme);
		assertEquals("Friends", row.getText().toString());
	}

	@Test
	public void aNameWithAnApostropheOrAlreadyStoredIsRefused() throws Exception {
		new ThemeDB(RuntimeEnvironment.getApplication()).insertTheme("Friends", CARDS);
		Activity create = create(custom(), "Friends'");
		assertFalse(create.isFinishing());
		assertEquals(create.getString(R.string.forbiddenCharacter), ShadowToast.getTextOfLatestToast());
		// The apostrophe is refused before anything is stored, so no cards exist under that name.
		assertEquals("[]", cards("Friends'"));

		// The only theme stored has that name.
		((EditText) create.findViewById(R.id.EditTextTheme)).setText("Friends");
		create.findViewById(R.id.buttonCreateTheme).performClick();
		assertFalse(create.isFinishing());
		assertEquals(create.getString(R.string.nameAlreadyExist), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playACustomTheme() throws Exception {
		new ThemeDB(RuntimeEnvironment.getApplication()).insertTheme("Friends", CARDS);
		Activity list = custom();
		// Paused but not stopped, as under a dialog, and then back.
		custom.pause().resume();
		ListView themes = (ListView) list.findViewById(R.id.mylist);
		themes.performItemClick(themes.getAdapter().getView(0, null, themes), 0, 0);
		Activity ready = visit(list);
		assertEquals(5, ready.getIntent().getIntExtra("cas", -1));
		assertEquals(ready.getString(R.string.topic, "Friends"),
				((TextView) ready.findViewById(R.id.middleText)).getText().toString());

		ready.findViewById(R.id.buttonReady).performClick();
		Activity game = AppStart.next(ready);
		String card = ((Button) game.findViewById(R.id.buttonMiddle)).getText().toString();
		assertTrue(card, CARDS.contains(card));
		// Finding each of the three cards ends the round, and the score sent on is three.
		for (int i = 0; i < CARDS.size(); i++)
			game.findViewById(R.id.buttonFound).performClick();
		assertEquals(CARDS.size(), shadowOf(game).getNextStartedActivity().getIntExtra("scoreA", -1));
	}

	@Test
	public void deleteATheme() throws Exception {
		ThemeDB db = new ThemeDB(RuntimeEnvironment.getApplication());
		db.insertTheme("Friends", CARDS);
		db.insertTheme("Seinfeld", Arrays.asList("Jerry", "Elaine"));
		Activity list = custom();
		Button edit = (Button) list.findViewById(R.id.buttonEditTheme);
		edit.performClick();
		assertEquals(list.getString(R.string.done), edit.getText().toString());

		ListView themes = (ListView) list.findViewById(R.id.mylist);
		// In edit mode, row 0 is Friends, and its delete button removes that theme's cards and
		// leaves one row.
		themes.getAdapter().getView(0, null, themes).findViewById(R.id.buttonDeleteTheme).performClick();
		assertEquals("[]", cards("Friends"));
		assertEquals(1, themes.getAdapter().getCount());

		// Leaving edit mode restores the button's label, and the remaining row is Seinfeld.
		edit.performClick();
		assertEquals(list.getString(R.string.edit), edit.getText().toString());
		TextView row = (TextView) themes.getAdapter().getView(0, null, themes).findViewById(R.id.labelTheme);
		assertEquals("Seinfeld", row.getText().toString());
	}
}
