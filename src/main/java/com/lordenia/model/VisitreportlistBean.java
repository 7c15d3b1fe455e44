/*
 * Holds one row of visit-report data as eighteen String properties, each reached only through a
 * plain getter and setter with no conversion, validation or defaults. It implements Serializable,
 * so a filled instance can be passed whole wherever Java serialization is used; every field stays
 * null until its setter is called.
 */
package com.lordenia.model;

import java.io.Serializable;

public class VisitreportlistBean implements Serializable{
	/**
	 * Fixed at 1, so serialized instances stay readable by this class only while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String CANDO;
	private String DJH;
	private String DJLX;
	private String HL;
	private String JE;
	private String JFFS;
	private String JZQY;
	private String KDKS;
	private String SFJSK;
	private String SFZ;
	private String XM;
	private String YS;
	private String YYSJ;
	/**
	 * YYSJ_D and YYSJ_M are stored separately from YYSJ, and nothing here keeps the three in step;
	 * each must be set on its own.
	 */
	private String YYSJ_D;
	private String YYSJ_M;
	private String ZFZT;
	private String ZXZT;	
	/**
	 * docno is the only lowercase field, which is why its setter needs this. while the others do
	 * not.
	 */
	private String docno;
	public String getCANDO() {
		return CANDO;
	}
	/**
	 * The parameter differs from the field only in case, so the bare assignment reaches the field;
	 * renaming the parameter to match the field would turn it into a self-assignment and the field
	 * would never be set.
	 */
	public void setCANDO(String cANDO) {
		CANDO = cANDO;
	}
	public String getDJH() {
		return DJH;
	}
	public void setDJH(String dJH) {
		DJH = dJH;
	}
	public String getDJLX() {
		return DJLX;
	}
	public void setDJLX(String dJLX) {
		DJLX = dJLX;
	}
	public String getHL() {
		return HL;
	}
	public void setHL(String hL) {
		HL = hL;
	}
	public String getJE() {
		return JE;
	}
	public void setJE(String jE) {
		JE = jE;
	}
	public String getJFFS() {
		return JFFS;
	}
	public void setJFFS(String jFFS) {
		JFFS = jFFS;
	}
	public String getJZQY() {
		return JZQY;
	}
	public void setJZQY(String jZQY) {
		JZQY = jZQY;
	}
	public String getKDKS() {
		return KDKS;
	}
	public void setKDKS(String kDKS) {
		KDKS = kDKS;
	}
	public String getSFJSK() {
		return SFJSK;
	}
	public void setSFJSK(String sFJSK) {
		SFJSK = sFJSK;
	}
	public String getSFZ() {
		return SFZ;
	}
	public void setSFZ(String sFZ) {
		SFZ = sFZ;
	}
	public String getXM() {
		return XM;
	}
	public void setXM(String xM) {
		XM = xM;
	}
	public String getYS() {
		return YS;
	}
	public void setYS(String yS) {
		YS = yS;
	}
	public String getYYSJ() {
		return YYSJ;
	}
	public void setYYSJ(String yYSJ) {
		YYSJ = yYSJ;
	}
	public String getYYSJ_D() {
		return YYSJ_D;
	}
	public void setYYSJ_D(String yYSJ_D) {
		YYSJ_D = yYSJ_D;
	}
	public String getYYSJ_M() {
		return YYSJ_M;
	}
	public void setYYSJ_M(String yYSJ_M) {
		YYSJ_M = yYSJ_M;
	}
	public String getZFZT() {
		return ZFZT;
	}
	public void setZFZT(String zFZT) {
		ZFZT = zFZT;
	}
	public String getZXZT() {
		return ZXZT;
	}
	public void setZXZT(String zXZT) {
		ZXZT = zXZT;
	}
	public String getDocno() {
		return docno;
	}
	public void setDocno(String docno) {
		this.docno = docno;
	}
}
