package com.lordenia.model;

import java.io.Serializable;

/**
 * One patient of the patientget list. ifdefault is "Y" or "N"; authenstate is "0" (not
 * authenticated), "1" (in progress) or "2" (authenticated). Handed back to pickers as the
 * "patient" extra, so it is Serializable.
 */
public class PatientBean implements Serializable{
	/**
	 * Fixed at 1, so older serialized copies still load after fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String patientid;
	private String name;
	private String sex;
	private String age;
	private String identityid;
	private String telphone;
	private String ifdefault;
	private String authenstate;
	private String ybcardnum;
	private String jzcardnum;
	private String mzh;
	private String PAT_ID;
	public String getPatientid() {
		return patientid;
	}
	public String getName() {
		return name;
	}
	public String getSex() {
		return sex;
	}
	public String getAge() {
		return age;
	}
	public String getIdentityid() {
		return identityid;
	}
	public String getTelphone() {
		return telphone;
	}
	public String getIfdefault() {
		return ifdefault;
	}
	public String getAuthenstate() {
		return authenstate;
	}
	public String getYbcardnum() {
		return ybcardnum;
	}
	public String getJzcardnum() {
		return jzcardnum;
	}
	public String getMzh() {
		return mzh;
	}
	public String getPAT_ID() {
		return PAT_ID;
	}
}
