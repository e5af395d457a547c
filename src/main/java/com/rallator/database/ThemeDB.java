/*
 * Wraps the themes table, storing each card as its own row under its theme title. The write and
 * delete methods open and close the connection themselves, while the cursor getters leave it open
 * so the caller can read the rows; getTheme then closes both the cursor and the connection. The
 * helper is static, so every new ThemeDB replaces the one that all instances share.
 */
package com.rallator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ThemeDB
{
	private static final String THEMES_TABLE = "themes";
	private static GITSQLiteDatabase mySQLiteDatabase;
	private SQLiteDatabase db;
	
	/**
	 * Used to check that the database is empty - filled.
	 */
	public static boolean isFilled = false;

	public ThemeDB(Context ctx)
	{
		mySQLiteDatabase = new GITSQLiteDatabase(ctx);
	}

	public void open()
	{
		db = mySQLiteDatabase.getWritableDatabase();
	}

	public void close()
	{
		if (db != null)
		{
			db.close();
		}
	}

	public boolean insertTheme(String title, String card)
	{
		isFilled = true;
		
		ContentValues values = new ContentValues();

		values.put("title", title);
		values.put("cards", card);
		open();
		// Conflicts are ignored, so a rejected row is skipped and true is still returned.
		db.insertWithOnConflict(THEMES_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		close();
		return true;
	}

	public boolean insertTheme(String title, List<String> cards)
	{
		isFilled = true;
		
		ContentValues values = new ContentValues();

		values.put("title", title);

		// The same values object is reused, with cards overwritten on each pass, giving one row
		// per card; an empty list inserts nothing.
		for (int i = 0; i < cards.size(); ++i)
		{
			values.put("cards", cards.get(i));
			open();
			db.insert(THEMES_TABLE, null, values);
		}
		
		close();
		return true;
	}

	public void deleteThemes()
	{
		open();
		db.delete(THEMES_TABLE, null, null);
		close();
	}

	public Cursor getThemesCursor()
	{
		open();
		// The distinct query grouped by title yields one row per theme, and the connection stays
		// open for the caller.
		return db.query(true, THEMES_TABLE, new String[] { "_id", "title" }, null, null, "title", null, null, null);
	}

	public Cursor getCardsCursor(String theme)
	{
		open();
		return db.query(THEMES_TABLE, new String[] { "cards" }, "title = ?", new String[] { theme }, null, null, null, null);
	}

	public int getThemeCursorCount(String theme)
	{
		open();
		// Because the query is distinct on title, the count is 1 when the theme exists and 0
		// otherwise.
		Cursor c = db.query(true, THEMES_TABLE, new String[] { "title" }, "title = ?", new String[] { theme }, null, null, null, null);
		int res = c.getCount();
		c.close();
		close();
		return res;
	}

	public Theme getTheme(Cursor c, String title)
	{
		Theme theme = new Theme();
		theme.title = title;

		c.moveToFirst();
		while (!c.isAfterLast())
		{
			theme.cards.add(c.getString(0));
			c.moveToNext();
		}

		c.close();
		close();

		return theme;
	}

	public GITSQLiteDatabase getGITSQLiteDatabase()
	{
		return mySQLiteDatabase;
	}

	public SQLiteDatabase getSQLiteDatabase()
	{
		return db;
	}

	public void cleanUpTheme(String title)
	{
		open();

		List<Integer> idList = new ArrayList<Integer>();
		String idToDelete = "";

		Cursor c = db.query(THEMES_TABLE, new String[] { "_id" }, "title IN (?)", new String[] { title }, null, null, null, null);

		if (c.moveToFirst())
		{
			do
			{
				idList.add(c.getInt(0));
			}
			while (c.moveToNext());

			for (int item : idList)
			{
				idToDelete += "'" + item + "'" + ",";
			}

			// Strips the trailing comma, so ids 3 and 7 give '3','7'.
			idToDelete = idToDelete.substring(0, idToDelete.length() - 1);
			db.delete(THEMES_TABLE, "_id IN (" + idToDelete + ")", null);
		}
		c.close();
		close();
	}
}
