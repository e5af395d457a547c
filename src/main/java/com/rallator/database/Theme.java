/*
 * Holds a theme title plus its card texts; the cursor constructor reads column 1 as the title and
 * leaves cards null.
 */
package com.rallator.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Theme
{
	public String title;
	public List<String> cards;

	public Theme()
	{
		title = "";
		cards = new ArrayList<String>();
	}

	public Theme(Cursor c)
	{
		title = c.getString(1);
	}
}
