package com.lordenia.model;

import java.io.Serializable;

/**
 * The signed-in member, parsed from the login reply's data and cached by Global in an object
 * stream under the member id. authenstate "2" means the current patient is verified. The
 * patient fields are overwritten locally when another patient is made the default.
 */
public class User implements Serializable{
	/**
	 * Fixed at 1, so older serialized copies still load after fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String memid;
	private String guid;
	private String mobilephone;
	private String name;
	private String imageurl;
	private String patientid;
	private String authenstate;
	private String mzh;
	private String jzcardnum;
	public String getMemid() {
		return memid;
	}
	public String getGuid() {
		return guid;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getPatientid() {
		return patientid;
	}
	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}
	public String getAuthenstate() {
		return authenstate;
	}
	public void setAuthenstate(String authenstate) {
		this.authenstate = authenstate;
	}
	public String getMzh() {
		return mzh;
	}
	public void setMzh(String mzh) {
		this.mzh = mzh;
	}
	public String getJzcardnum() {
		return jzcardnum;
	}
	public void setJzcardnum(String jzcardnum) {
		this.jzcardnum = jzcardnum;
	}
}
