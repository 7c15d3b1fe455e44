package com.lordenia.model;

import java.io.Serializable;

/**
 * One vaccine of the vaccine reply, handed to the detail screen as the "vaccine" extra.
 */
public class Vaccine implements Serializable{
	/**
	 * Fixed at 1, so older serialized copies still load after fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String vaccinename;
	private String vaccinedate;
	private String activitylink;
	public String getVaccinename() {
		return vaccinename;
	}
	public String getVaccinedate() {
		return vaccinedate;
	}
	public String getActivitylink() {
		return activitylink;
	}
}
