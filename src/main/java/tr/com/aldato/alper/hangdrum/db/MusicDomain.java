/*
 * Holds one stored note row: the take's file name, the note's position in the recorded list, the
 * note number, a normal flag kept as an int, and its time. Values come in through the constructor
 * or the setters, and the id has a setter but no getter.
 */
package tr.com.aldato.alper.hangdrum.db;

/**
 * One row of the musics table: a note of a saved music, at its place in the recorded list.
 */
public class MusicDomain {

	private int id;
	private String fileName;
	private int listIndex;
	private int note;
	private int normal;
	private long time;

	public MusicDomain() {
	}

	/**
	 * Leaves id at the int default of zero, so a row built this way has no id until setId is
	 * called.
	 */
	public MusicDomain(String fileName, int listIndex, int note, int normal, long time) {
		this.fileName = fileName;
		this.listIndex = listIndex;
		this.note = note;
		this.normal = normal;
		this.time = time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getListIndex() {
		return listIndex;
	}

	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}

	public int getNote() {
		return note;
	}

	public void setNote(int note) {
		this.note = note;
	}

	public int getNormal() {
		return normal;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
