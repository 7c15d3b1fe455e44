package com.lordenia.model;

/**
 * One queue place of the shinetriage.patient.List reply: PX is the position, PATIENT_NAME the name.
 */
public class ShinetriageDsbean{
	private String PX;
	private String PATIENT_NAME;
	public String getPX() {
		return PX;
	}
	public String getPATIENT_NAME() {
		return PATIENT_NAME;
	}
}
