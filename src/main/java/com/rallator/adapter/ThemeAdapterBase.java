/*
 * Shows each row of a theme cursor as an inflated row layout holding the theme's trimmed title.
 * CursorAdapter calls newView only when it has no row view to reuse, then calls bindView with the
 * cursor already moved to that row.
 */
package com.rallator.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.solbebex.R;
import com.rallator.database.Theme;

/**
 * Lists themes from the cursor, title only.
 */
public class ThemeAdapterBase extends CursorAdapter {

	public ThemeAdapterBase(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Passing false leaves attaching to the list, which adds the returned row itself.
		return inflater.inflate(R.layout.theme_list_base, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView themeTitle = (TextView) view.findViewById(R.id.labelTheme);
		themeTitle.setText(new Theme(cursor).title.trim());
	}

}
