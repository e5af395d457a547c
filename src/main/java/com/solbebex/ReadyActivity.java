/*
 * Builds a ready screen whose texts, colours and image depend on the integer "cas" extra: 0, 1 and
 * 5 start a game (mixed topics, chosen topic types or a named theme), 2 follows a player's turn, 3
 * follows a finished round and 4 shows the final scores. Values from the launching intent fill the
 * format strings. The ready button starts GameActivity only for cases 0, 1 and 5, passing on the
 * players and types extras, and always finishes this activity. The click disables the button, and
 * onPostResume enables it again.
 */
package com.solbebex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ReadyActivity extends Activity {
	private TextView top, middle, bottom, roundText;
	private RelativeLayout button;
	private LinearLayout bottomLayout;
	private ImageView roundImage;
	/**
	 * cas starts at 1, but onCreate replaces it with the extra, or -1 when the extra is absent;
	 * for -1 no branch sets any text and the button only finishes.
	 */
	private int type, green, cas = 1;
	private List<Integer> types = new ArrayList<Integer>();
	/**
	 * These are filled from extras in cases 2 to 4 only, with -1 when an extra is missing.
	 */
	private int round = 0, found = 0, scoreA = 0, scoreB = 0;
	private Intent startIntent;
	private boolean landscape = false;
	/**
	 * The default team "A" is kept only in cases 0, 1 and 5, which never read it.
	 */
	private String themeName, team = "A";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TimesUpActivity decides the layout from the same preference, so both layouts need every
		// view id looked up below.
		if (TimesUpActivity.getInterfacePreference(this))
			setContentView(R.layout.ready_new);
		else
			setContentView(R.layout.ready);

		top = (TextView) findViewById(R.id.topText);
		middle = (TextView) findViewById(R.id.middleText);
		bottom = (TextView) findViewById(R.id.bottomText);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		roundImage = (ImageView) findViewById(R.id.roundImage);
		roundText = (TextView) findViewById(R.id.roundRule);
		button = (RelativeLayout) findViewById(R.id.buttonReady);
		// The green colour is resolved once here because several cases reuse it.
		green = getResources().getColor(R.color.green);

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// A rotation of 90 or 270 counts as landscape, which picks the shorter score strings in
		// cases 3 and 4.
		int rotation = display.getOrientation();
		if (rotation == Surface.ROTATION_270
				|| rotation == Surface.ROTATION_90)
			landscape = true;

		startIntent = this.getIntent();
		cas = startIntent.getIntExtra("cas", -1);

		// Case 0 names the mixed topic.
		if (cas == 0) {
			middle.setText(getResources().getString(R.string.topic,
					getResources().getString(R.string.mix)));
			top.setTextColor(green);
			top.setText(R.string.roundTeam);
			bottom.setText(R.string.readyTextStart);
			bottomLayout.setBackgroundColor(getResources().getColor(
					R.color.yellow));
			roundImage.setImageDrawable(getResources().getDrawable(
					R.drawable.bubble1));
			roundText.setText(getResources().getString(R.string.round1rule));
		} else if (cas == 1) {
			// Case 1 builds the topic line from whichever type numbers 1 to 6 are in the list.
			types = startIntent.getIntegerArrayListExtra("types");
			String themes = getResources().getString(R.string.topicPlain)
					+ " ";
			if (types.contains(1))
				themes += getResources().getString(R.string.actors) + ", ";
			if (types.contains(2))
				themes += getResources().getString(R.string.manga) + ", ";
			if (types.contains(3))
				themes += getResources().getString(R.string.singers) + ", ";
			if (types.contains(4))
				themes += getResources().getString(R.string.geek) + ", ";
			if (types.contains(5))
				themes += getResources().getString(R.string.tvshows) + ", ";
			if (types.contains(6))
				themes += getResources().getString(R.string.movies) + ", ";

			// drop the trailing ", "
			// Each matched topic appends ", ". For example, "Topic: Actors, Manga, " becomes
			// "Topic: Actors, Manga". This relies on types holding at least one value from 1 to 6.
			middle.setText(themes.substring(0, themes.length() - 2));

			// Unlike cases 0 and 5, this case keeps the bottom layout's background from the layout
			// file.
			top.setTextColor(green);
			top.setText(R.string.roundTeam);
			bottom.setText(R.string.readyTextStart);

			roundImage.setImageDrawable(getResources().getDrawable(
					R.drawable.bubble1));
			roundText.setText(getResources().getString(R.string.round1rule));
		} else if (cas == 2) {
			// Case 2 reads the team that just played, how many it found and the current round.
			team = startIntent.getStringExtra("team");
			found = startIntent.getIntExtra("found", -1);
			round = startIntent.getIntExtra("round", -1);

			bottomLayout.setBackgroundColor(getResources().getColor(
					R.color.yellow));
			top.setTextColor(getResources().getColor(R.color.red));
			top.setText(R.string.timesup);
			// A score of zero uses its own string, which takes only the team and no count.
			if (found == 0)
				middle.setText(getResources().getString(
						R.string.scoreZeroTextNextPlayer, team));
			else
				middle.setText(getResources().getString(
						R.string.scoreTextNextPlayer, team, found));
			// The other team is "B" when team is "A" and "A" for any other value; for example,
			// team "A" with found 3 gives the arguments ("B", 3, "A").
			bottom.setText(getResources().getString(
					R.string.readyTextNextPlayer,
					((team.equals("A")) ? "B" : "A"), found, team));
			// The rule shown is the one for the current round; any round other than 1 or 2,
			// including -1, shows the round 3 rule.
			if (round == 1) {
				roundImage.setImageDrawable(getResources().getDrawable(
						R.drawable.bubble1));
				roundText
						.setText(getResources().getString(R.string.round1rule));
			} else if (round == 2) {
				roundImage.setImageDrawable(getResources().getDrawable(
						R.drawable.bubble2));
				roundText
						.setText(getResources().getString(R.string.round2rule));
			} else {
				roundImage.setImageDrawable(getResources().getDrawable(
						R.drawable.drama));
				roundText
						.setText(getResources().getString(R.string.round3rule));
			}
		} else if (cas == 3) {
			team = startIntent.getStringExtra("team");
			round = startIntent.getIntExtra("round", -1);
			found = startIntent.getIntExtra("found", -1);
			scoreA = startIntent.getIntExtra("scoreA", -1);
			scoreB = startIntent.getIntExtra("scoreB", -1);

			bottomLayout.setBackgroundColor(getResources().getColor(
					R.color.yellow));
			top.setTextColor(green);
			// Case 3 also reads both team scores for the round summary.
			top.setText(getResources().getString(R.string.roundFinished, round));
			bottom.setText(getResources().getString(
					R.string.readyTextNextRound,
					((team.equals("A")) ? "B" : "A"), found, team));
			// Both strings take the same four arguments: team, found, scoreA and scoreB.
			if (landscape) {
				middle.setText(getResources().getString(
						R.string.scoreTextNextRoundShort, team, found, scoreA,
						scoreB));
			} else {
				middle.setText(getResources().getString(
						R.string.scoreTextNextRound, team, found, scoreA,
						scoreB));
			}
			// Here the rule of the next round is shown: after round 1 the round 2 rule, after any
			// other round the round 3 rule.
			if (round == 1) {
				roundImage.setImageDrawable(getResources().getDrawable(
						R.drawable.bubble2));
				roundText
						.setText(getResources().getString(R.string.round2rule));
			} else {
				roundImage.setImageDrawable(getResources().getDrawable(
						R.drawable.drama));
				roundText
						.setText(getResources().getString(R.string.round3rule));
			}
		} else if (cas == 4) {
			found = startIntent.getIntExtra("found", -1);
			scoreA = startIntent.getIntExtra("scoreA", -1);
			scoreB = startIntent.getIntExtra("scoreB", -1);
			team = startIntent.getStringExtra("team");

			top.setTextColor(green);
			top.setText(getResources().getString(R.string.gameFinished));
			if (landscape) {
				middle.setText(getResources().getString(
						R.string.scoreTextNextRoundShort, team, found, scoreA,
						scoreB));
			} else {
				middle.setText(getResources().getString(
						R.string.scoreTextNextRound, team, found, scoreA,
						scoreB));
			}
			bottom.setText(getResources().getString(R.string.readyNextGame));
			roundImage.setImageDrawable(getResources().getDrawable(
					R.drawable.trophy1));
			// With scores of 12 and 12 this shows a tie; with 15 and 9 team A wins; with 9 and 15
			// team B wins.
			if (scoreA == scoreB)
				roundText.setText(getResources().getString(R.string.tie));
			else if (scoreA > scoreB)
				roundText.setText(getResources().getString(R.string.teamWin,
						"A"));
			else
				roundText.setText(getResources().getString(R.string.teamWin,
						"B"));
			bottomLayout.setBackgroundColor(getResources().getColor(
					R.color.blue));
			// The text appearance style also sets a colour and a style, so the black colour and
			// the bold have to be applied after it.
			roundText.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			roundText.setTypeface(null, Typeface.BOLD);
			roundText.setTextColor(getResources().getColor(R.color.black));
		} else if (cas == 5) {
			// The theme name is kept in a field because the click handler passes it to
			// GameActivity.
			themeName = startIntent.getStringExtra("theme");
			middle.setText(getResources().getString(R.string.topic, themeName));
			top.setTextColor(green);
			top.setText(R.string.roundTeam);
			bottom.setText(R.string.readyTextStart);

			bottomLayout.setBackgroundColor(getResources().getColor(
					R.color.yellow));
			roundImage.setImageDrawable(getResources().getDrawable(
					R.drawable.bubble1));
			roundText.setText(getResources().getString(R.string.round1rule));
		}

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Disabling the button stops a second tap from starting GameActivity again before
				// finish takes effect.
				button.setClickable(false);
				Intent startGame = new Intent(getApplicationContext(),
						GameActivity.class);
				// Cases 0 and 1 pass on the players count and the types list exactly as they were
				// received.
				if (cas == 0 || cas == 1) {
					startGame.putExtra("players",
							startIntent.getIntExtra("players", -1));
					startGame.putIntegerArrayListExtra("types",
							startIntent.getIntegerArrayListExtra("types"));
					startActivity(startGame);
				} else if (cas == 5) {
					System.out.println("players : "
							+ startIntent.getIntExtra("players", -1));
					startGame.putExtra("players",
							startIntent.getIntExtra("players", -1));
					startGame.putExtra("theme", themeName);
					// Case 5 sends a one-element types list holding -1 together with the theme
					// name.
					ArrayList<Integer> tmp = new ArrayList<Integer>();
					tmp.add(-1);
					startGame.putIntegerArrayListExtra("types", tmp);
					startActivity(startGame);
				}
				// In cases 2, 3 and 4 nothing is started, so finishing just closes this screen and
				// returns to the activity below it.
				finish();
			}
		});
	}

	@Override
	protected void onPostResume() {
		// This enables the button again, since the click disabled it.
		button.setClickable(true);
		super.onPostResume();
	}
}
