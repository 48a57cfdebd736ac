package tr.com.aldato.alper.hangdrum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Database handler for managing music composition storage and retrieval.
 * Uses SQLite database to store musical notes with timing and metadata.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this makes existing databases go through onUpgrade, which changes nothing.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "mymusicmanager";
	private static final String TABLE_MUSIC = "musics";
	
    private static final String KEY_ID = "id";
    private static final String KEY_FILENAME = "myfilename";
    private static final String KEY_LIST_INDEX = "mylistindex";
    private static final String KEY_NOTES = "mynotes";
    private static final String KEY_NORMAL = "mynormal";
    private static final String KEY_TIME = "mytimecount";
    
    /**
     * Constructor for DatabaseHandler.
     * @param context Application context
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except id has TEXT type. SQLite stores the integers put by addMusic as
		// text, and getMusic parses them back.
		String CREATE_MUSIC_TABLE = "CREATE TABLE " + TABLE_MUSIC + "("
				+ KEY_ID + " INTEGER PRIMARY KEY, " 
				+ KEY_FILENAME + " TEXT, " 
				+ KEY_LIST_INDEX + " TEXT, "
				+ KEY_NOTES + " TEXT, " 
				+ KEY_NORMAL + " TEXT, " 
				+ KEY_TIME + " TEXT" + ")";
		db.execSQL(CREATE_MUSIC_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No upgrade logic for version 1
	}
 
	/**
	 * Adds a list of music domain objects to the database.
	 * @param music List of MusicDomain objects to add
	 */
	public void addMusic(ArrayList<MusicDomain> music) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Each note is inserted on its own, outside a transaction. If the loop fails partway, the
		// rows already inserted stay.
		for(MusicDomain md : music) {
			ContentValues values = new ContentValues();
			values.put(KEY_FILENAME, md.getFileName());
			values.put(KEY_LIST_INDEX, md.getListIndex());
			values.put(KEY_NOTES, md.getNote());
			values.put(KEY_NORMAL, md.getNormal());
			values.put(KEY_TIME, md.getTime());
			
			db.insert(TABLE_MUSIC, null, values);
		}
	    db.close();
	}
	
	/**
	 * Retrieves music composition by filename.
	 * @param name Filename of the music composition
	 * @return ArrayList of MusicDomain objects
	 */
	public ArrayList<MusicDomain> getMusic(String name) {
	    ArrayList<MusicDomain> musicList = new ArrayList<MusicDomain>();
	    // The name is bound as a parameter and matched exactly, case included.
	    String selectQuery = "SELECT * FROM " + TABLE_MUSIC + " WHERE " + KEY_FILENAME + " = ?";

	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, new String[]{name});

	    if (cursor.moveToFirst()) {
	        do {
				MusicDomain md = new MusicDomain();
				// Columns are read by position and must follow the CREATE TABLE order: id, file
				// name, list index, notes, normal, time.
				md.setId(cursor.getInt(0));
				md.setFileName(cursor.getString(1));
				// A non-numeric or null value here throws NumberFormatException. DBProcesses
				// catches it and returns an empty list.
				md.setListIndex(Integer.parseInt(cursor.getString(2)));
				md.setNote(Integer.parseInt(cursor.getString(3)));
				md.setNormal(Integer.parseInt(cursor.getString(4)));
				md.setTime(Long.parseLong(cursor.getString(5)));
	            musicList.add(md);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    db.close();
	    return musicList;
	}
	 
    /**
     * Gets list of names of all musics.
     * @return ArrayList of distinct music names
     */
    public ArrayList<String> getNamesOfMusics() {
        ArrayList<String> namesList = new ArrayList<String>();

        // Get distinct names of musics.
        String selectQuery = "SELECT DISTINCT " + KEY_FILENAME + " FROM " + TABLE_MUSIC + " ORDER BY " + KEY_FILENAME + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(0);
                namesList.add(name);
            } while (cursor.moveToNext());
        }
        cursor.close();
     
        // return names list
        return namesList;
    }
    
    /**
     * Deletes all records with given file name.
     * @param name Filename of the music to delete
     */
    public void deleteMusic(String name) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	// Matches the name exactly and removes every note row stored under it.
    	db.delete(TABLE_MUSIC, KEY_FILENAME + " = ?", new String[]{name});
    	db.close();
    }
    
    /**
     * Gets the total count of data records in the database.
     * @return Count of music records
     */
    public int getDataCount() {
        // Counts note rows across all compositions, not the number of compositions.
        String countQuery = "SELECT  * FROM " + TABLE_MUSIC;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
     
        // return count
        return count;
    }
 
}
