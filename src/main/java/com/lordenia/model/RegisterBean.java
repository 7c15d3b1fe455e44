package com.lordenia.model;

/**
 * One expert of the register.expert.list reply. index is sent back as text, so it stays a String.
 * experttitle and expertdesc are shown in the expert's row.
 */
public class RegisterBean{
	private String expertid;
	private String expertname;
	private String index;
	private String experttitle;
	private String expertdesc;
	public String getExpertid() {
		return expertid;
	}
	public String getExpertname() {
		return expertname;
	}
	public String getIndex() {
		return index;
	}
	public String getExperttitle() {
		return experttitle;
	}
	public String getExpertdesc() {
		return expertdesc;
	}
}
