package com.lordenia.model;

/**
 * One symptom of the bodypartsymptom reply. checked is local: the list copies its row check
 * state here, and the chosen symptoms are read back from it.
 */
public class Symptom{
	private String symptom;
	private boolean checked;
	public String getSymptom() {
		return symptom;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
