/*
 * Shows each cursor row as an inflated theme_list row with a trimmed title and a delete button. A
 * click on that button passes the row's untrimmed title to the ThemeDB made in the constructor,
 * requeries the cursor given at construction and notifies the list so it redraws.
 */
package com.rallator.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.solbebex.R;
import com.rallator.database.Theme;
import com.rallator.database.ThemeDB;

public class ThemeAdapter extends CursorAdapter {
	private Context mContext;
	private ThemeDB themeDB;
	private Cursor themeCursor;
	private Theme theme;

	public ThemeAdapter(Context context, Cursor c) {
		super(context, c);
		mContext = context;
		themeDB = new ThemeDB(context);
		themeCursor = c;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		return inflater.inflate(R.layout.theme_list, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		theme = new Theme(cursor);
		TextView themeTitle = (TextView) view.findViewById(R.id.labelTheme);
		themeTitle.setText(theme.title.trim());
		// The title goes into a final local because the theme field is overwritten on every bind,
		// and each listener must keep its own row's title.
		final String themeName = theme.title;

		Button delete = (Button) view.findViewById(R.id.buttonDeleteTheme);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				themeDB.cleanUpTheme(themeName);
				themeCursor.requery();
				notifyDataSetChanged();
			}
		});
	}

}
