package br.com.ralverex.showtorcidas;

/**
 * A team and its colours, read and written as JSON with Gson: {"time":"...","cores":["#ff......"]}.
 */
public class Time {
	private String time;
	private String[] cores;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String[] getCores() {
		return cores;
	}

	public void setCores(String[] cores) {
		this.cores = cores;
	}
}
