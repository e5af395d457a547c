/*
 * Collects a theme name and a list of card names, then stores them together through
 * ThemeDB.insertTheme. The fields unlock in order: typing in the theme box enables the card box,
 * typing a card enables add, and the first added card enables done. The card count and names are
 * saved in onSaveInstanceState and read back in onCreate, so recreating the activity keeps the
 * cards entered so far. Done refuses names that contain an apostrophe or already exist in the
 * database; otherwise it saves and finishes.
 */
package com.solbebex;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallator.database.ThemeDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomThemeCreateActivity extends Activity {

	/**
	 * The number of cards added. It grows and is restored together with cardNameList and drives
	 * the two-digit counter label.
	 */
	private int cardsNumber = 0;
	private Button add;
	private EditText theme;
	private Button done;
	private EditText cardName;
	private TextView cardsNumberText;
	private ThemeDB themeDB;
	private List<String> cardNameList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(TimesUpActivity.getInterfacePreference(this))
			setContentView(R.layout.custom_create_theme_new);
		else
			setContentView(R.layout.custom_create_theme);
		
		themeDB = new ThemeDB(this);

		add = (Button) findViewById(R.id.buttonCreateCard);
		theme = (EditText) findViewById(R.id.EditTextTheme);
		done = (Button) findViewById(R.id.buttonCreateTheme);
		cardsNumberText = (TextView) findViewById(R.id.textViewCards);
		cardName = (EditText) findViewById(R.id.EditTextCard);
		
		// On a restore, only the count and the names are reloaded; the disable calls below run
		// only for a fresh screen.
		if (savedInstanceState != null){
			cardsNumber = savedInstanceState.getInt("cardsNumber");
			cardNameList = new ArrayList<String>(Arrays.asList(savedInstanceState.getStringArray("cardNameList")));
			// Counts below 10 get a leading zero, so 7 shows as "07" and 12 shows as "12".
			if(cardsNumber < 10)
				cardsNumberText.setText("0"+cardsNumber);
			else
				cardsNumberText.setText(""+cardsNumber);
		}
		else{

			cardNameList = new ArrayList<String>();

			cardName.setEnabled(false);
			done.setEnabled(false);
			add.setEnabled(false);
		}
		
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The card text is stored as typed, and the field is cleared for the next card.
				cardNameList.add(cardName.getText().toString());
				cardName.setText("");
				cardsNumber++;
				// Scales the counter from half size to 2.5 times its size around its centre over
				// 400 ms, as feedback for each added card.
				ScaleAnimation anim = new ScaleAnimation(0.5f, 2.5f, 0.5f,
						2.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(400);
				if(cardsNumber < 10)
					cardsNumberText.setText("0"+cardsNumber);
				else
					cardsNumberText.setText(""+cardsNumber);
				cardsNumberText.startAnimation(anim);
				done.setEnabled(true);
			}

		});

		theme.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the theme name, including a deletion, enables the card field.
				cardName.setEnabled(true);
			}
		});

		cardName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				add.setEnabled(true);
			}
		});

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Names with an apostrophe are refused before the database lookup. A count above
				// zero from getThemeCursorCount means the name already exists. In both cases a
				// short toast is shown and the screen stays open.
				if(theme.getText().toString().contains("'")){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.forbiddenCharacter), Toast.LENGTH_SHORT).show();
				}
				else if (themeDB.getThemeCursorCount(theme.getText().toString()) > 0){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.nameAlreadyExist), Toast.LENGTH_SHORT).show();
				}
				else{
					themeDB.insertTheme(theme.getText().toString(),
							cardNameList);

					// Finishing returns to CustomActivity, whose onRestart reloads the list so the
					// new theme appears.
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);}
			}

		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("cardsNumber", cardsNumber);
		// The list is saved as a String array, and onCreate wraps it back in a mutable ArrayList
		// so more cards can be appended after a restore.
		outState.putStringArray("cardNameList", cardNameList.toArray(new String[cardNameList.size()]));
		super.onSaveInstanceState(outState);
	}
}
