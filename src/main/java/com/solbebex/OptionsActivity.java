/*
 * Lets the players pick up to four of the six bundled card themes before a game, or jump to a mix
 * of all six or to a custom theme. Each theme button calls buttonClick, which toggles the button's
 * look and, through addOrRemove, the theme id in types. The play button stays disabled while types
 * is empty. Every path forwards the player count received from PlayersActivity, with cas 1 for a
 * chosen set and cas 0 for the mix.
 */
package com.solbebex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsActivity extends Activity{
	private Button buttonCustom, buttonMix;
	private RelativeLayout buttonOptionsNext;
	private int selected = 0, players;
	private TextView playText;
	private ImageView playImage;
	private List<Integer> types;
	private SharedPreferences mPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (TimesUpActivity.getInterfacePreference(this)){
			setContentView(R.layout.options_new);
		}
		else{
			setContentView(R.layout.options);
		}
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The image_new marker is hidden once the newShown preference has been set.
		boolean newShown = mPrefs.getBoolean("newShown", false);
		if (newShown){
			ImageView imgNew = (ImageView) findViewById(R.id.image_new);
			imgNew.setVisibility(View.GONE);
		}
		
		types = new ArrayList<Integer>();

		playText = (TextView) findViewById(R.id.button_option_text);
		playImage = (ImageView) findViewById(R.id.image_play);

		Intent i = getIntent();
		players = i.getIntExtra("players", -1);

		buttonCustom = (Button) findViewById(R.id.CustomButton);
		buttonCustom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), CustomActivity.class);
				i.putExtra("players", players);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		buttonMix = (Button) findViewById(R.id.MixButton);
		buttonMix.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The mix sends every bundled theme id, 1 to 6, so GameActivity draws from all six
				// lists.
				ArrayList<Integer> types = new ArrayList<Integer>();
				for (int i = 1; i <=6; i++){
					types.add(i);
				}
				Intent i = new Intent(getApplicationContext(), ReadyActivity.class);
				i.putExtra("players", players);
				i.putIntegerArrayListExtra("types", types);
				i.putExtra("cas", 0);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		buttonOptionsNext = (RelativeLayout) findViewById(R.id.buttonOptionsNext);
		// Starts disabled because no theme is selected yet.
		disablePlayButton();

		buttonOptionsNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), ReadyActivity.class);
				i.putExtra("players", players);
				i.putIntegerArrayListExtra("types", (ArrayList<Integer>) types);
				i.putExtra("cas", 1);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	/**
	 * Shared handler for the theme buttons. selected and types are both capped at four, so a fifth
	 * pick neither highlights its button nor adds its id, while deselecting still works.
	 */
	public void buttonClick(View v) {
		Button button = (Button) v;

		if (button.isSelected()) {
			selected--;
			button.setSelected(false);
			button.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_themes));
		} 
		else {
			if (selected < 4) {
				selected++;
				button.setSelected(true);
				button.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_themes_pressed));
			}
		}

		// Maps each button to the theme id that GameActivity turns into a word list.
		switch (v.getId()) {
		case R.id.Button1:
			addOrRemove(1);
			break;
		case R.id.Button4:
			addOrRemove(4);
			break;
		case R.id.Button3:
			addOrRemove(3);
			break;
		case R.id.Button2:
			addOrRemove(2);
			break;
		case R.id.Button5:
			addOrRemove(5);
			break;
		case R.id.Button6:
			addOrRemove(6);
			break;
		default:
			break;
		}
	}

	/**
	 * Add or remove theme from list of types
	 * @param type The ID of the theme to add to the list
	 */
	public void addOrRemove(Integer type) {
		// The parameter is an Integer, so types.remove uses the remove(Object) overload and drops
		// the id itself rather than the element at that index.
		if (types.contains(type))
			types.remove(type);
		else {
			if (types.size() < 4) {
				types.add(type);
			}
		}
		// The play button follows whether any theme is chosen.
		if (types.size() <= 0)
			disablePlayButton();
		else
			enablePlayButton();
	}

	/**
	 * Enable play button. Set text color and play icon
	 */
	public void enablePlayButton() {
		buttonOptionsNext.setEnabled(true);
		playImage.setEnabled(true);
		playImage.setImageDrawable(getResources().getDrawable(R.drawable.play9));
		playText.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Disable play button. Set text color and play icon
	 */
	public void disablePlayButton() {
		buttonOptionsNext.setEnabled(false);
		playImage.setEnabled(false);
		playImage.setImageDrawable(getResources().getDrawable(R.drawable.play6));
		playText.setTextColor(getResources().getColor(R.color.grey));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
}
