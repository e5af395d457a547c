/*
 * SQLite helper for the themeDB database, whose themes table stores one row per title and card
 * pair; the constructor makes sure the table exists before other code queries it.
 */
package com.rallator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GITSQLiteDatabase extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "themeDB";
	private static final int DATABASE_VERSION = 1;

	//Create name of table
	private static final String THEMES_TABLE = "themes";

	private static final String CREATE_TABLE_THEMES = "create table if not exists " + THEMES_TABLE + " (_id integer primary key autoincrement ," + "title text not null, " + "cards text not null);";

	public GITSQLiteDatabase(Context ctx)
	{
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		// Running the create statement here also covers an existing file that lacks the table,
		// since onCreate runs only when the file is new.
		this.getWritableDatabase().execSQL(CREATE_TABLE_THEMES);
		close();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_TABLE_THEMES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Every stored theme is lost, and the table is rebuilt empty.
		db.execSQL("DROP TABLE " + THEMES_TABLE + ";");
		onCreate(db);
	}

	public void deleteDatabase(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE " + THEMES_TABLE + ";");
	}
}
