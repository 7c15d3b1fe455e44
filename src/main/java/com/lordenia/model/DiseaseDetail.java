/*
 * Holds one disease's details as seven text fields that can only be read through getters. The
 * class has no setters or constructor arguments, so a filled object comes only from code that
 * writes these private fields directly.
 */
package com.lordenia.model;

/**
 * The diseasedetail reply: department, name, description, cause, symptoms, diagnosis and
 * treatment.
 */
public class DiseaseDetail{
	private String divname;
	private String diseasename;
	private String diseasedesc;
	private String diseaseeti;
	private String diseasesym;
	private String diseasemed;
	private String diseasetre;
	public String getDivname() {
		return divname;
	}
	public String getDiseasename() {
		return diseasename;
	}
	public String getDiseasedesc() {
		return diseasedesc;
	}
	public String getDiseaseeti() {
		return diseaseeti;
	}
	public String getDiseasesym() {
		return diseasesym;
	}
	public String getDiseasemed() {
		return diseasemed;
	}
	public String getDiseasetre() {
		return diseasetre;
	}
}
