/*
 * Lets the user choose how many are playing and passes that count to OptionsActivity.
 */
package com.solbebex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PlayersActivity extends Activity {

	private int numberOfPlayers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (TimesUpActivity.getInterfacePreference(this)){
			setContentView(R.layout.players_new);
		}
		else{
			setContentView(R.layout.players);
		}
	}

	/**
	 * Shared handler for the count buttons; an id outside the switch keeps the previous count,
	 * which is 0 before any choice.
	 */
	public void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.button4:
			numberOfPlayers = 4;
			break;
		case R.id.button5:
			numberOfPlayers = 5;
			break;
		case R.id.button6:
			numberOfPlayers = 6;
			break;
		case R.id.button7:
			numberOfPlayers = 7;
			break;
		case R.id.button8:
			numberOfPlayers = 8;
			break;
		case R.id.button9:
			numberOfPlayers = 9;
			break;
		case R.id.button10:
			numberOfPlayers = 10;
			break;
		case R.id.button12:
			numberOfPlayers = 12;
			break;
		default:
			break;
		}

		Intent i = new Intent(getApplicationContext(), OptionsActivity.class);
		i.putExtra("players", numberOfPlayers);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/**
	 * Going back plays the reverse slide of the forward transition.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
}
