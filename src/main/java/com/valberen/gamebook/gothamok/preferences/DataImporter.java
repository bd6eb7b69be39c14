/*
 * Loads the game's fixed content from bundled UTF-8 asset text files into content-provider tables,
 * one public static method per table. Each method reads its file line by line, splits each line
 * into fields, builds one ContentValues per row, and then writes the rows. importTexts and
 * importLinks delete their tables before reading. The other methods append to whatever is already
 * there. importLinks finds chapter rows by their "num" column, so it needs importTexts to have run
 * first. I/O errors are printed and not rethrown. A malformed number throws NumberFormatException,
 * which no method catches, so it reaches the caller.
 */
package com.valberen.gamebook.gothamok.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.valberen.gamebook.gothamok.data.AchievementContract;
import com.valberen.gamebook.gothamok.data.ChapterContract;
import com.valberen.gamebook.gothamok.data.CombatContract;
import com.valberen.gamebook.gothamok.data.FobiaContract;
import com.valberen.gamebook.gothamok.data.LinkContract;
import com.valberen.gamebook.gothamok.data.ObjectContract;
import com.valberen.gamebook.gothamok.data.PuntiContract;
import com.valberen.gamebook.gothamok.data.WeaponContract;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

public class DataImporter {
	
	private static final String TAG = DataImporter.class.getSimpleName();

	// 350
	public static void importTexts(Context context) {

		// Import the paragraph texts from file.
		Vector<ContentValues> cVVector = new Vector<ContentValues>(350);

		// Default initializations.
		BufferedReader br = null;
		BufferedReader intbr = null;
		BufferedReader gencheckbr = null;
		BufferedReader englishbr = null;
		String fname = null;
		ArrayList<Long> chapterIds = new ArrayList<Long>();

		// Wipe chapter table.
		context.getContentResolver().delete(ChapterContract.CONTENT_URI, null, null);

		// The four assets are all opened before any parsing starts, so a missing file raises
		// IOException before any row is built; the chapter table has already been emptied at that
		// point.
		try {
			AssetManager am = context.getAssets();
			fname = "test71_clean.txt";
			InputStream is = am.open(fname);
			fname = "values71.txt";
			InputStream vs = am.open(fname);
			fname = "general_checks.txt";
			InputStream gs = am.open(fname);
			fname = "test_english71_clean.txt";
			InputStream es = am.open(fname);
						
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			InputStreamReader vsr = new InputStreamReader(vs, "UTF-8");
			InputStreamReader gsr = new InputStreamReader(gs, "UTF-8");
			InputStreamReader esr = new InputStreamReader(es, "UTF-8");
			
			br = new BufferedReader(isr);
			intbr = new BufferedReader(vsr);		
			gencheckbr = new BufferedReader(gsr);	
			englishbr = new BufferedReader(esr);
			
			String line = null;
			line = br.readLine();
			String eline = null;
			eline = englishbr.readLine();
			String intline = null;
			// The first line of each reader is read here, ahead of the loop. Each text reader then
			// stays one line ahead: after a chapter's block is read, it is left on the next "$"
			// marker line.
			intline = intbr.readLine();

	    	// Each line of values71.txt makes exactly one chapter row. The n-th line is paired
	    	// with the n-th "$"-delimited block of both text files, so all three files must list
	    	// chapters in the same order. Each text file must hold at least as many blocks as
	    	// values71.txt has lines.
	    	while(intline != null) {
	    		
	    		ContentValues chapterValues = new ContentValues();
	    		
	    	    // Space-separated fields are: num, three flags, and four integers. A flag is 1
	    	    // only for the exact word "true". An integer of 0 leaves its column unset. For
	    	    // example, "12 false true false 0 5 0 0" stores num "12", final 0, fixed 1, death
	    	    // 0 and win 5, and leaves check_num, time and check_goto absent.
	    	    String[] items = intline.split(" ");
	    	    
				// The num field is stored as the raw string, not parsed; the link import later
				// matches it with a numeric "num = N" selection.
				chapterValues.put("num", items[0]);
				chapterValues.put("final", items[1].equals("true") ? 1 : 0);
				chapterValues.put("fixed", items[2].equals("true") ? 1 : 0);
				chapterValues.put("death", items[3].equals("true") ? 1 : 0);
				int item4 = Integer.parseInt(items[4]);
				if (item4 != 0) {
					chapterValues.put("check_num", item4);
				}
				int item5 = Integer.parseInt(items[5]);
				if (item5 != 0) {
					chapterValues.put("win", item5);
				}
				int item6 = Integer.parseInt(items[6]);				
				if (item6 != 0) {
					chapterValues.put("time", item6);
				}
				int item7 = Integer.parseInt(items[7]);
				if (item7 != 0) {					
					chapterValues.put("check_goto", item7);
				}
				
	    	    String text = "";
	    	    // Collects one block of text. Leading lines that start with "$" are skipped, then
	    	    // every line up to the next "$" line or end of file is appended, each with a "\n"
	    	    // in front. For example, "$7", "Foo", "Bar", "$8" produces "\nFoo\nBar" and leaves
	    	    // line on "$8".
	    	    while (true) {
	    	    	// Several marker lines in a row are all skipped. This needs line to be
	    	    	// non-null, which holds as long as the text file still has a block for this
	    	    	// chapter.
	    	    	while (line.startsWith("$")) {
	    	    		line = br.readLine();
	    	    	}	    	    	
	    	    	text += "\n" + line;
	    	    	line = br.readLine();
	    	    	if (line == null) {
	    	    		break;
	    	    	}
	    	    	if (line.startsWith("$")) {
	    	    		break;
	    	    	}
	    	    }
				chapterValues.put("text", text);

	    	    String textEnglish = "";
	    	    // Same block logic as the paragraph text, applied to the English file with its own
	    	    // look-ahead line eline.
	    	    while (true) {
	    	    	while (eline.startsWith("$")) {
	    	    		eline = englishbr.readLine();
	    	    	}	    	    	
	    	    	textEnglish += "\n" + eline;
	    	    	eline = englishbr.readLine();
	    	    	if (eline == null) {
	    	    		break;
	    	    	}
	    	    	if (eline.startsWith("$")) {
	    	    		break;
	    	    	}
	    	    }
				chapterValues.put("text_english", textEnglish);
				
				cVVector.add(chapterValues);
				
				intline = intbr.readLine();
	    	}
			// All rows are collected before anything is written. A failure while reading therefore
			// inserts no chapters at all.
			br.close();
			intbr.close();
			gencheckbr.close();
			englishbr.close();
	    	
			// add to database
			if ( cVVector.size() > 0 ) {
				// Every chapter goes through one bulkInsert call, built from an array copy of the
				// vector.
				ContentValues[] cvArray = new ContentValues[cVVector.size()];
				cVVector.toArray(cvArray);
				context.getContentResolver().bulkInsert(ChapterContract.CONTENT_URI, cvArray);
			}

		} catch (UnsupportedEncodingException e) {
			// Catching encoding or I/O errors leaves the chapter table empty, because the delete
			// at the top has already run and the insert is skipped.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Only the chapter row id is fetched. importLinks reads it at column index 0 to fill the
	 * link's chapter_id.
	 */
	private static final String[] CHAPTER_PROJECTION = {
		"chapter._id"
	};
	/**
	 * Reads three files in step, one line from each per pass. links71.txt has a chapter number
	 * followed by target values. The Italian and English files hold "$"-separated link texts at
	 * matching positions. Each target becomes one link row that points at the chapter's row id.
	 */
	public static void importLinks(Context context) {
		
		// wipe link table
		context.getContentResolver().delete(LinkContract.CONTENT_URI, null, null);		

		// Default initializations.
		BufferedReader ibr = null, ibrl = null, ibre = null;
		String fname = null;
		try {
			AssetManager am = context.getAssets();
			fname = "links71.txt";
			InputStream ineutral = am.open(fname);
			InputStreamReader insr = new InputStreamReader(ineutral, "UTF-8");
			ibr = new BufferedReader(insr);
			String line = ibr.readLine();
			fname = "link_texts_italian71.txt";
			InputStream ilink = am.open(fname);
			InputStreamReader ilsr = new InputStreamReader(ilink, "UTF-8");
			ibrl = new BufferedReader(ilsr);
			String linetext = ibrl.readLine();
			fname = "link_texts_english71.txt";
			InputStream ienglish = am.open(fname);
			InputStreamReader iesr = new InputStreamReader(ienglish, "UTF-8");
			ibre = new BufferedReader(iesr);
			String linetextenglish = ibre.readLine();
			while (line != null) {
			    String[] items = line.split(" ");
			    // The "$" is escaped because split takes a regex, where "$" is an anchor. Position
			    // 0 of each text array is what comes before the first "$". For example, "$Go
			    // left$Go right" splits to ["", "Go left", "Go right"], which lines up with
			    // items[1] and items[2].
			    String[] linktextitems = linetext.split("\\$");
			    String[] linktextitemsenglish = linetextenglish.split("\\$");
				int chapter = Integer.parseInt(items[0]);
				// One query is run per link line, selecting by the parsed chapter number. If
				// importTexts has not populated the chapter table, no links are created.
				Cursor chapterCursor = context.getContentResolver().query(ChapterContract.CONTENT_URI,
						CHAPTER_PROJECTION,
						"num = " + chapter,
						null,
						null);
				// If no chapter has that number, the line's links are skipped. The three readers
				// still advance below, so the files stay aligned.
				if (chapterCursor.moveToFirst()) {
					long chapterId = chapterCursor.getLong(0);
					
					for (int i = 1; i < items.length; i++) {
						ContentValues linkValues = new ContentValues();
						int linkValue = Integer.parseInt(items[i]);
						linkValues.put("linkvalue", linkValue);
						linkValues.put("linktext", linktextitems[i]);
						linkValues.put("linktext_english", linktextitemsenglish[i]);
						linkValues.put("chapter_id", chapterId);
						
				        // Rows are inserted one at a time, not in bulk. An error partway through
				        // leaves the links already inserted in the table.
				        context.getContentResolver().insert(LinkContract.CONTENT_URI, linkValues);				        
					}					
				}
				chapterCursor.close();
				// All three readers advance together. The text files must have at least as many
				// lines as links71.txt, or linetext becomes null and the next split fails.
				line = ibr.readLine();
				linetext = ibrl.readLine();				
				linetextenglish = ibre.readLine();
			}
			ibr.close();
			ibrl.close();
			ibre.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}	

	// 19
	public static void importAchievements(Context context) {

		// Import the achievements from file.
		Vector<ContentValues> cVVector = new Vector<ContentValues>(19);

		// Default initializations.
		BufferedReader gencheckbr = null;
		String fname = null;
		ArrayList<Object> achievements = new ArrayList<Object>();

		try {
			AssetManager am = context.getAssets();
			fname = "achievements.txt";
			InputStream gs = am.open(fname);						
			InputStreamReader esr = new InputStreamReader(gs, "UTF-8");
			gencheckbr = new BufferedReader(esr);			
			String line = gencheckbr.readLine();

			while (line != null) {
				// "$"-separated fields are: name, numeric id, type, chapter and, for type "perc"
				// only, a total. For example, "Explorer$3$perc$0$20" stores type "perc", total 20
				// and count 0. Every row starts with owned 0.
				String[] items = line.split("\\$");
				ContentValues values = new ContentValues();				
				values.put("name", items[0]);				
				values.put("id", Integer.parseInt(items[1]));
				values.put("type", items[2]);
				values.put("chapter", Integer.parseInt(items[3]));
				values.put("owned", 0);
				// Only "perc" rows get total and count. Rows of other types leave both columns
				// unset and need no fifth field.
				if (items[2].equals("perc")) {
					values.put("total", Integer.parseInt(items[4]));
					values.put("count", 0);
				}				
				cVVector.add(values);				
				line = gencheckbr.readLine();
			}

			gencheckbr.close();			
			
			// add to database
			if ( cVVector.size() > 0 ) {
				ContentValues[] cvArray = new ContentValues[cVVector.size()];
				cVVector.toArray(cvArray);
				// Nothing is deleted first, so each call adds another full set of achievement
				// rows.
				context.getContentResolver().bulkInsert(AchievementContract.CONTENT_URI, cvArray);
			}

		} catch (IOException e) {
			// UnsupportedEncodingException is a subclass of IOException, so it also lands here,
			// and nothing is inserted.
			e.printStackTrace();
		}		
	}	

	// 15
	public static void importObjects(Context context) {

		// Import the objects' texts from file.
		Vector<ContentValues> cVVector = new Vector<ContentValues>(15);

		// Default initializations.
		BufferedReader gencheckbr = null;
		String fname = null;
		ArrayList<Object> objects = new ArrayList<Object>();

		try {
			AssetManager am = context.getAssets();
			fname = "objects.txt";
			InputStream gs = am.open(fname);
			InputStreamReader esr = new InputStreamReader(gs, "UTF-8");
			gencheckbr = new BufferedReader(esr);
			String line = gencheckbr.readLine();
			ContentValues values = new ContentValues();

			while (line != null) {
				// Fields are: name, chapter, effect, used_at, num and object_id. The literal word
				// "null" in effect or used_at leaves that column unset. num is stored only when it
				// is greater than 0. Every object starts with owned 0.
				String[] items = line.split("\\$");
				// A fresh ContentValues is needed for every row, since the vector holds
				// references. Reusing one instance would make every entry share the last line's
				// values.
				values = new ContentValues();				
				values.put("name", items[0]);				
				values.put("chapter", Integer.parseInt(items[1]));
				if (!items[2].equals("null")) {
					values.put("effect", items[2]);					
				}
				if (!items[3].equals("null")) {
					values.put("used_at", items[3]);					
				}
				values.put("owned", 0);					
				int num = Integer.parseInt(items[4]);
				if (num > 0) {
					values.put("num", num);
				}
				values.put("object_id", Integer.parseInt(items[5]));
				cVVector.add(values);				
				line = gencheckbr.readLine();
			}

			gencheckbr.close();			
			
			// add to database
			if ( cVVector.size() > 0 ) {
				ContentValues[] cvArray = new ContentValues[cVVector.size()];
				cVVector.toArray(cvArray);
				// Like the other non-chapter imports, this appends without clearing the object
				// table.
				context.getContentResolver().bulkInsert(ObjectContract.CONTENT_URI, cvArray);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}		
	}	

	// 12
	public static void importWeapons(Context context) {

		// Import the weapons' texts from file.
		Vector<ContentValues> cVVector = new Vector<ContentValues>(12);

		// Default initializations.
		BufferedReader gencheckbr = null;
		String fname = null;
		ArrayList<Object> weapons = new ArrayList<Object>();

		try {
			AssetManager am = context.getAssets();
			fname = "weapons.txt";
			InputStream gs = am.open(fname);						
			InputStreamReader esr = new InputStreamReader(gs, "UTF-8");
			gencheckbr = new BufferedReader(esr);			
			String line = gencheckbr.readLine();
			ContentValues values = new ContentValues();

			while (line != null) {
				// Fields are: name, damage spec, chapter, used_at, bonus and weapon_id. used_at
				// and bonus follow the same "null" rule as objects.
				String[] items = line.split("\\$");
				values = new ContentValues();				
				values.put("name", items[0]);	
				int damage = 0;
				// A damage spec of "a-b" or "aob" stores damage a and damage_up b. A plain number
				// stores only damage. For example, "2-4" gives 2 and 4, "1o6" gives 1 and 6, and
				// "3" gives damage 3 with no damage_up. The hyphen form is checked first.
				if (items[1].contains("-")) {
					String[] itemsDamage = items[1].split("\\-");
					damage = Integer.parseInt(itemsDamage[0]);
					values.put("damage_up", Integer.parseInt(itemsDamage[1]));
				} else if (items[1].contains("o")) {
					String[] itemsDamage = items[1].split("o");
					damage = Integer.parseInt(itemsDamage[0]);
					values.put("damage_up", Integer.parseInt(itemsDamage[1]));
				} else {
					damage = Integer.parseInt(items[1]);
				}
				values.put("damage", damage);
				int chapter = Integer.parseInt(items[2]);
				values.put("chapter", chapter);
				// Weapons with chapter 0 start with owned 1. Every other weapon starts with owned
				// 0.
				if (chapter == 0) {
					values.put("owned", 1);										
				} else {
					values.put("owned", 0);										
				}
				if (!items[3].equals("null")) {
					values.put("used_at", items[3]);					
				}
				if (!items[4].equals("null")) {
					values.put("bonus", items[4]);					
				}
				values.put("weapon_id", Integer.parseInt(items[5]));				
				cVVector.add(values);				
				line = gencheckbr.readLine();
			}

			gencheckbr.close();			
			
			// add to database
			if ( cVVector.size() > 0 ) {
				ContentValues[] cvArray = new ContentValues[cVVector.size()];
				cVVector.toArray(cvArray);
				context.getContentResolver().bulkInsert(WeaponContract.CONTENT_URI, cvArray);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}		
	}	

	// 24
	public static void importCombats(Context context) {

		// Import the combats' texts from file.
		Vector<ContentValues> cVVector = new Vector<ContentValues>(24);

		// Default initializations.
		BufferedReader gencheckbr = null;
		String fname = null;
		ArrayList<Object> combats = new ArrayList<Object>();

		try {
			AssetManager am = context.getAssets();
			fname = "combats.txt";
			InputStream gs = am.open(fname);						
			InputStreamReader esr = new InputStreamReader(gs, "UTF-8");
			gencheckbr = new BufferedReader(esr);			
			String line = gencheckbr.readLine();
			ContentValues values = new ContentValues();

			while (line != null) {
				// Fields are: adversary, chapter, combativeness, strength, damage spec and
				// turn_adversary, plus an optional seventh field read only in one branch below.
				String[] items = line.split("\\$");
				values = new ContentValues();				
				values.put("adversary", items[0]);				
				values.put("chapter", Integer.parseInt(items[1]));				
				values.put("combativeness", Integer.parseInt(items[2]));
				values.put("strength", Integer.parseInt(items[3]));
				// The tests run in order and use contains, not equals, so a keyword anywhere in
				// the field matches. "a&b" sets damage a and damage_type b. The four keywords set
				// damage to -1, -2, -3 or -4 with no damage_type. Any other value must be a plain
				// number, stored with damage_type 0.
				if (items[4].contains("&")) {
					String[] itemsDamage = items[4].split("\\&");
					values.put("damage", Integer.parseInt(itemsDamage[0]));
					values.put("damage_type", Integer.parseInt(itemsDamage[1]));					
				} else if (items[4].contains("saetta")) {
					values.put("damage", -1);						
				} else if (items[4].contains("scarica")) {
					values.put("damage", -2);						
					// Only the "scarica" branch reads the seventh field, as "type&value". For
					// example, "x&3" stores plus_minus_type "x" and plus_minus_value 3. The field
					// is optional, hence the length check.
					if (items.length > 6) {
						String[] plusMinusItems = items[6].split("\\&");
						values.put("plus_minus_type", plusMinusItems[0]);
						values.put("plus_minus_value", Integer.parseInt(plusMinusItems[1]));				
					}
				} else if (items[4].contains("chirurgo")) {
					values.put("damage", -3);						
				} else if (items[4].contains("guardiano")) {
					values.put("damage", -4);						
				} else {
					values.put("damage", Integer.parseInt(items[4]));
					values.put("damage_type", 0);					
				}
				values.put("turn_adversary", Integer.parseInt(items[5]));				
				cVVector.add(values);				
				line = gencheckbr.readLine();
			}

			gencheckbr.close();			
			
			// add to database
			if ( cVVector.size() > 0 ) {
				ContentValues[] cvArray = new ContentValues[cVVector.size()];
				cVVector.toArray(cvArray);
				context.getContentResolver().bulkInsert(CombatContract.CONTENT_URI, cvArray);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}		
	}	

	// 27
	public static void importFobias(Context context) {

		// Import the fobias' texts from file.
		Vector<ContentValues> cVVector = new Vector<ContentValues>(27);

		// Default initializations.
		BufferedReader gencheckbr = null;
		String fname = null;
		ArrayList<Object> fobias = new ArrayList<Object>();

		try {
			AssetManager am = context.getAssets();
			fname = "fobias.txt";
			InputStream gs = am.open(fname);						
			InputStreamReader esr = new InputStreamReader(gs, "UTF-8");
			gencheckbr = new BufferedReader(esr);			
			String line = gencheckbr.readLine();
			ContentValues values = new ContentValues();

			while (line != null) {
				// Each line has exactly three integers: chapter, type and action. Any extra fields
				// are ignored.
				String[] items = line.split("\\$");
				values = new ContentValues();				
				values.put("chapter", Integer.parseInt(items[0]));
				values.put("type", Integer.parseInt(items[1]));
				values.put("action", Integer.parseInt(items[2]));	
				cVVector.add(values);				
				line = gencheckbr.readLine();
			}

			gencheckbr.close();			
			
			// add to database
			if ( cVVector.size() > 0 ) {
				ContentValues[] cvArray = new ContentValues[cVVector.size()];
				cVVector.toArray(cvArray);
				context.getContentResolver().bulkInsert(FobiaContract.CONTENT_URI, cvArray);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}		
	}	

	// 77
	public static void importPunti(Context context) {

		// Import the punti' texts from file.
		Vector<ContentValues> cVVector = new Vector<ContentValues>(77);

		// Default initializations.
		BufferedReader gencheckbr = null;
		String fname = null;
		ArrayList<Object> punti = new ArrayList<Object>();

		try {
			AssetManager am = context.getAssets();
			fname = "punti.txt";
			InputStream gs = am.open(fname);						
			InputStreamReader esr = new InputStreamReader(gs, "UTF-8");
			gencheckbr = new BufferedReader(esr);			
			String line = gencheckbr.readLine();
			ContentValues values = new ContentValues();

			while (line != null) {
				// Each line has four integers: chapter, type, action and value. This is the same
				// layout as the fobia file plus a value column.
				String[] items = line.split("\\$");
				values = new ContentValues();				
				values.put("chapter", Integer.parseInt(items[0]));
				values.put("type", Integer.parseInt(items[1]));
				values.put("action", Integer.parseInt(items[2]));	
				values.put("value", Integer.parseInt(items[3]));
				cVVector.add(values);				
				line = gencheckbr.readLine();
			}

			gencheckbr.close();			
			
			// add to database
			if ( cVVector.size() > 0 ) {
				ContentValues[] cvArray = new ContentValues[cVVector.size()];
				cVVector.toArray(cvArray);
				context.getContentResolver().bulkInsert(PuntiContract.CONTENT_URI, cvArray);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

}
