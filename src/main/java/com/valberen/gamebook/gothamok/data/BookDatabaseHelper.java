/*
 * Creates and versions the gamebook's local SQLite store: eight tables covering chapters and their
 * links, objects, weapons, combats, achievements, fobia and punti rows. SQLiteOpenHelper calls
 * onCreate the first time the database is opened and onUpgrade when the stored version is older
 * than 13. The upgrade drops every table and rebuilds the schema, so all stored rows are lost.
 */
package com.valberen.gamebook.gothamok.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BookDatabaseHelper extends SQLiteOpenHelper {
	
	public BookDatabaseHelper(Context context) {
		// This version number must stay equal to the one getDatabaseVersion returns; raising it
		// makes existing installs go through onUpgrade on their next open.
		super(context, "book.db", null, 13);
   }
	
	/**
	 * Gives callers the schema version without needing a Context or an instance.
	 */
	public static int getDatabaseVersion() {
		return 13;
	}
	
  @Override
  public void onCreate(SQLiteDatabase database) {
  	 // Only link declares a foreign key, from chapter_id to chapter._id; every other table keeps
  	 // its chapter as a plain integer column.
  	 database.execSQL("create table chapter(_id INTEGER PRIMARY KEY AUTOINCREMENT, num INTEGER, text TEXT NOT NULL," +
  	 		" text_english TEXT," +
  	 		" check_num INTEGER, check_goto INTEGER," +
  	 		" final INTEGER NOT NULL, fixed INTEGER NOT NULL, death INTEGER NOT NULL," +
  	 		" win INTEGER, time INTEGER)");
  	 database.execSQL("create table link(_id INTEGER PRIMARY KEY AUTOINCREMENT, linkvalue INTEGER NOT NULL," +
  	 		" linktext TEXT NOT NULL, linktext_english TEXT," +
  	 		" chapter_id INTEGER NOT NULL, " +
  	 		" FOREIGN KEY (chapter_id) REFERENCES chapter (_id));");
  	 database.execSQL("create table object(_id INTEGER PRIMARY KEY AUTOINCREMENT, object_id INTEGER NOT NULL, name TEXT NOT NULL," +
  	 		" effect TEXT, chapter INTEGER NOT NULL, used_at TEXT, num INTEGER, owned INTEGER NOT NULL)");
  	 database.execSQL("create table weapon(_id INTEGER PRIMARY KEY AUTOINCREMENT, weapon_id INTEGER NOT NULL, name TEXT NOT NULL," +
  	 		" damage INTEGER NOT NULL, damage_up INTEGER, chapter INTEGER NOT NULL, used_at TEXT, bonus TEXT, owned INTEGER NOT NULL)");
  	 database.execSQL("create table combat(_id INTEGER PRIMARY KEY AUTOINCREMENT, adversary TEXT NOT NULL, chapter INTEGER NOT NULL," +
  	 		" combativeness INTEGER NOT NULL, strength INTEGER NOT NULL, damage INTEGER NOT NULL, damage_type INTEGER, plus_minus_type TEXT," +
  	 		" plus_minus_value INTEGER, turn_adversary INTEGER NOT NULL)");
  	 database.execSQL("create table achievements(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER NOT NULL, name TEXT NOT NULL," +
  	 		" type TEXT NOT NULL, count INTEGER, total INTEGER, owned INTEGER, chapter INTEGER)");
  	 database.execSQL("create table fobia(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL," +
  	 		" chapter INTEGER NOT NULL, action INTEGER NOT NULL)");
  	 database.execSQL("create table punti(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL," +
  	 		" chapter INTEGER NOT NULL, action INTEGER NOT NULL, value INTEGER NOT NULL)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      Log.w(BookDatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion 
              + " to " + newVersion + ", which will destroy all old data");
      // Every table created in onCreate must be dropped here too, because onCreate uses plain
      // create table and would fail on a table left behind; IF EXISTS lets the drops succeed on a
      // partial schema.
      database.execSQL("DROP TABLE IF EXISTS chapter");
      database.execSQL("DROP TABLE IF EXISTS link");
      database.execSQL("DROP TABLE IF EXISTS object");
      database.execSQL("DROP TABLE IF EXISTS weapon");
      database.execSQL("DROP TABLE IF EXISTS combat");
      database.execSQL("DROP TABLE IF EXISTS achievements");
      database.execSQL("DROP TABLE IF EXISTS fobia");
      database.execSQL("DROP TABLE IF EXISTS punti");
      // Rebuilds the full schema empty, using the same statements as a fresh install.
      onCreate(database);
  }
}
