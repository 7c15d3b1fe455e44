package com.lordenia.model;

import java.io.Serializable;
import java.util.List;

/**
 * One reminder of the remindlist reply. frequency is "ED" (every day) or "OD" (only once);
 * isopen is "Y" or "N"; remtime lists the times of day. Handed to the edit screen as the
 * "context" extra.
 */
public class RemindlistBean implements Serializable{
	/**
	 * Fixed at 1, so older serialized copies still load after fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String remid;
	private String remname;
	private String startdate;
	private String frequency;
	private String isopen;
	private List<Remtime> remtime;
	public String getRemid() {
		return remid;
	}
	public String getRemname() {
		return remname;
	}
	public String getStartdate() {
		return startdate;
	}
	public String getFrequency() {
		return frequency;
	}
	public String getIsopen() {
		return isopen;
	}
	public List<Remtime> getRemtime() {
		return remtime;
	}
	/**
	 * One time of day, such as "08:30".
	 */
	public static class Remtime implements Serializable{
		private static final long serialVersionUID = 1L;
		public String time;
	}
}
