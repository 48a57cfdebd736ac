package tr.com.aldato.alper.hangdrum.db;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import tr.com.aldato.alper.hangdrum.GameResources;
import tr.com.aldato.alper.hangdrum.recorder.NotaDomain;

/**
 * Static helpers that open a new DatabaseHandler on the activity from GameResources for each call.
 * Failures never throw: they come back as false or as an empty list.
 */
public class DBProcesses {
	private static final String TAG = "DBProcesses";
	
	/**
	 * Records a list of NotaDomain objects to the database.
	 * 
	 * @param music  Collection of NotaDomain objects to be saved
	 * @param name   Name of the music composition
	 */
	public static void record(String name, Collection<NotaDomain> music){
		// Same as the boolean overload with the arguments swapped. The success result is dropped.
		record(music, name);
	}
	
	/**
	 * Records a list of NotaDomain objects to the database.
	 * 
	 * @param music  Collection of NotaDomain objects to be saved
	 * @param name   Name of the music composition
	 * @return true if recording was successful, false otherwise
	 */
	public static boolean record(Collection<NotaDomain> music, String name){
		try {
			if (music == null || name == null || name.trim().isEmpty()) {
				Log.e(TAG, "Invalid parameters for record operation");
				return false;
			}
			
			// Checked before any database work, because the handler needs the activity as its
			// context.
			if(GameResources.getActivity() == null) {
				Log.e(TAG, "Activity is null in record operation");
				return false;
			}
			
			Log.d(TAG, "Recording music: " + name + " with " + music.size() + " notes");
			
			DatabaseHandler dbh = new DatabaseHandler(GameResources.getActivity());
			
			ArrayList<MusicDomain> mdArray = new ArrayList<MusicDomain>();
			// Position in the collection's iteration order. Null entries are skipped, so [a, null,
			// b] stores indexes 0 and 2.
			int listIndex = 0;
			for (NotaDomain nt : music){
				if (nt != null) {
					// Stored as 1 for a normal note and 2 otherwise. getMusic maps only 1 back to
					// true, so any other stored value reads as not normal.
					int normal = nt.isNormal() ? 1 : 2;
					MusicDomain md = new MusicDomain(
						name, 
						listIndex, 
						nt.getNota(), 
						normal, 
						nt.getTime()
					);
					mdArray.add(md);
				}
				// The index advances for null entries as well
				listIndex++;
			}
			
			// addMusic only inserts, so recording again under an existing name adds rows to that
			// name rather than replacing them.
			dbh.addMusic(mdArray);
			Log.d(TAG, "Music recorded successfully: " + name);
			return true;
			
		} catch (Exception e) {
			Log.e(TAG, "Error recording music: " + name, e);
			return false;
		}
	}
	
	/**
	 * Retrieves a music composition by name from the database.
	 * 
	 * @param name Name of the music composition to retrieve
	 * @return CopyOnWriteArrayList of NotaDomain objects, empty list on error
	 */
	public static CopyOnWriteArrayList<NotaDomain> getMusic(String name){
		try {
			if (name == null || name.trim().isEmpty()) {
				Log.e(TAG, "Invalid music name for getMusic operation");
				return new CopyOnWriteArrayList<>();
			}
			
			if(GameResources.getActivity() == null) {
				Log.e(TAG, "Activity is null in getMusic operation");
				return new CopyOnWriteArrayList<>();
			}
			
			Log.d(TAG, "Getting music: " + name);
			
			DatabaseHandler dbh = new DatabaseHandler(GameResources.getActivity());
			ArrayList<MusicDomain> musics = dbh.getMusic(name);
			
			CopyOnWriteArrayList<NotaDomain> al = new CopyOnWriteArrayList<NotaDomain>();
			if (musics != null) {
				// Notes come out in the order the handler returns its rows. The stored list index
				// is not used to sort them.
				for (MusicDomain md : musics) {
					if (md != null) {
						NotaDomain nt = new NotaDomain();
						nt.setNormal(md.getNormal() == 1);
						nt.setNota(md.getNote());
						nt.setTime(md.getTime());
						al.add(nt);
					}
				}
			}
			
			Log.d(TAG, "Retrieved " + al.size() + " notes for music: " + name);
			return al;
			
		} catch (Exception e) {
			Log.e(TAG, "Error getting music: " + name, e);
			return new CopyOnWriteArrayList<>();
		}
	}
	
	/**
	 * Retrieves a list of all music composition names from the database.
	 * 
	 * @return ArrayList of music names, empty list on error
	 */
	public static ArrayList<String> getMusicNamesList(){
		try {
			if(GameResources.getActivity() == null) {
				Log.e(TAG, "Activity is null in getMusicNamesList operation");
				return new ArrayList<>();
			}
			
			Log.d(TAG, "Getting music names list");
			
			DatabaseHandler dbh = new DatabaseHandler(GameResources.getActivity());
			ArrayList<String> names = dbh.getNamesOfMusics();
			
			// Never hand callers null, so they can iterate without a check.
			if (names == null) {
				names = new ArrayList<>();
			}
			
			Log.d(TAG, "Retrieved " + names.size() + " music names");
			return names;
			
		} catch (Exception e) {
			Log.e(TAG, "Error getting music names list", e);
			return new ArrayList<>();
		}
	}
	
	/**
	 * Deletes a music composition from the database.
	 * 
	 * @param name Name of the music composition to delete
	 * @return true if deletion was successful, false otherwise
	 */
	public static boolean deleteMusic(String name){
		try {
			if (name == null || name.trim().isEmpty()) {
				Log.e(TAG, "Invalid music name for delete operation");
				return false;
			}
			
			if(GameResources.getActivity() == null) {
				Log.e(TAG, "Activity is null in delete operation");
				return false;
			}
			
			Log.d(TAG, "Deleting music: " + name);
			
			DatabaseHandler dbh = new DatabaseHandler(GameResources.getActivity());
			dbh.deleteMusic(name);
			
			Log.d(TAG, "Music deleted successfully: " + name);
			return true;
			
		} catch (Exception e) {
			Log.e(TAG, "Error deleting music: " + name, e);
			return false;
		}
	}
	
}
