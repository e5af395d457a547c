/*
 * Lists the stored themes from ThemeDB and lets the user pick one to start a round, create a new
 * theme, or switch the list into an edit view. displayThemes opens a fresh cursor, and both
 * adapters read it through field c. onStop closes that cursor and the database. onRestart rebuilds
 * the list, so themes added in CustomThemeCreateActivity appear on return. Tapping a row passes
 * the theme name and the incoming "players" extra on to ReadyActivity.
 */
package com.solbebex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rallator.adapter.ThemeAdapter;
import com.rallator.adapter.ThemeAdapterBase;
import com.rallator.database.ThemeDB;

public class CustomActivity extends Activity {

	private TextView explanationText;
	private ListView listView;
	private ThemeAdapter themeAdapter;
	private ThemeAdapterBase themeAdapterBase;
	private ThemeDB themeDB;
	/**
	 * The current themes cursor, shared by both adapters; it is replaced on each displayThemes
	 * call and closed in onStop.
	 */
	private Cursor c;
	private Button add, edit;
	/**
	 * The launching intent, kept so the row click handler can forward its "players" extra.
	 */
	private Intent i;
	private SharedPreferences mPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(TimesUpActivity.getInterfacePreference(this))
			setContentView(R.layout.custom_new);
		else
			setContentView(R.layout.custom);
		
		i = getIntent();
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Marks "newShown" as true in the default preferences every time this screen is created.
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean("newShown", true);
		editor.commit();
		
		themeDB = new ThemeDB(this);
		
		explanationText = (TextView)findViewById(R.id.explanationText);
		
		listView = (ListView) findViewById(R.id.mylist);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Reads from the base adapter's cursor, which is the same query the edit adapter
				// wraps, so the row position lines up; column 1 is read as the theme name.
				Cursor cursor = themeAdapterBase.getCursor();
				cursor.moveToPosition(position);
				String themeName = cursor.getString(1);
				Intent intent = new Intent(getApplicationContext(), ReadyActivity.class);
				// The player count is copied from the launching intent and defaults to -1 when
				// absent; type 0 and cas 5 are fixed values passed as they stand.
				intent.putExtra("players", i.getIntExtra("players", -1));
				intent.putExtra("type", 0);
				intent.putExtra("theme", themeName);
				intent.putExtra("cas", 5);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}

		});
		edit = (Button)findViewById(R.id.buttonEditTheme);
		edit.setText(getResources().getString(R.string.edit));
		
		add = (Button)findViewById(R.id.buttonAddTheme);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), CustomThemeCreateActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}

		});
		
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mode is tracked by the button label. While it shows the "edit" string, a tap
				// swaps in a new ThemeAdapter on cursor c and relabels the button "done"; the next
				// tap puts themeAdapterBase back.
				if(edit.getText().toString().equals(getResources().getString(R.string.edit))){
					themeAdapter = new ThemeAdapter(getApplicationContext(), c);
					listView.setAdapter(themeAdapter);
					edit.setText(getResources().getString(R.string.done));
				}
				else{
					listView.setAdapter(themeAdapterBase);
					edit.setText(getResources().getString(R.string.edit));
				}
			}
			
		});

		displayThemes();
	}

	private void displayThemes() {
		// The previous cursor and database connection are closed before the query is rerun, so a
		// reload leaves only the new cursor open.
		if (c != null)
			c.close();
		themeDB.close();
		c = themeDB.getThemesCursor();
		themeAdapterBase = new ThemeAdapterBase(this, c);
		listView.setAdapter(themeAdapterBase);
		// With zero rows, the list and the edit button are hidden and the explanation text is
		// shown instead.
		if (listView.getCount() > 0){
			listView.setVisibility(View.VISIBLE);
			edit.setVisibility(View.VISIBLE);
			explanationText.setVisibility(View.GONE);
		}
		else{
			edit.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			explanationText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
	
	@Override
	protected void onStop() {
		if (c != null)
			c.close();
		themeDB.close();
		super.onStop();
	}
	
	@Override
	protected void onRestart() {
		// The label is reset because displayThemes puts the base adapter back, which matches edit
		// mode being off.
		edit.setText(getResources().getString(R.string.edit));
		displayThemes();
		super.onRestart();
	}
}
