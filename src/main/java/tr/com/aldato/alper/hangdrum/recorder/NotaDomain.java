package tr.com.aldato.alper.hangdrum.recorder;

/**
 * One recorded note: the sound it plays, whether it is a normal note, and the recorder tick it
 * was pressed at.
 */
public class NotaDomain {

	private boolean normal;
	private int nota;
	private long time;

	public boolean isNormal() {
		return normal;
	}

	public void setNormal(boolean normal) {
		this.normal = normal;
	}

	public int getNota() {
		return nota;
	}

	public void setNota(int nota) {
		this.nota = nota;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
