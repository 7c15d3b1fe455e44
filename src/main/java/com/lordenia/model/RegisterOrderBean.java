package com.lordenia.model;

import java.util.ArrayList;

/**
 * One registration or clinic-payment order (register.order, register.pay.order and the order
 * lists). cardamt is the amount, handed on as a float. candoarray lists the actions the order
 * allows now.
 */
public class RegisterOrderBean{
	private String docno;
	private String status;
	private String appdate;
	private String patientname;
	private String DJH;
	private String hospital;
	private String paymentname;
	private String KSMC;
	private String YS;
	private String HL;
	private String YYSJ;
	private String checkplace;
	private String name;
	private String identityid;
	private String telphone;
	private String mzh;
	private float cardamt;
	private ArrayList<CanDoArray> candoarray;
	public String getDocno() {
		return docno;
	}
	public String getStatus() {
		return status;
	}
	public String getAppdate() {
		return appdate;
	}
	public String getPatientname() {
		return patientname;
	}
	public String getDJH() {
		return DJH;
	}
	public String getHospital() {
		return hospital;
	}
	public String getPaymentname() {
		return paymentname;
	}
	public String getKSMC() {
		return KSMC;
	}
	public String getYS() {
		return YS;
	}
	public String getHL() {
		return HL;
	}
	public String getYYSJ() {
		return YYSJ;
	}
	public String getCheckplace() {
		return checkplace;
	}
	public String getName() {
		return name;
	}
	public String getIdentityid() {
		return identityid;
	}
	public String getTelphone() {
		return telphone;
	}
	public String getMzh() {
		return mzh;
	}
	public float getCardamt() {
		return cardamt;
	}
	public ArrayList<CanDoArray> getCandoarray() {
		return candoarray;
	}
	/**
	 * One allowed action: cando is the command (paycheck, docnodelete, docnorevoke), candoname its
	 * button label.
	 */
	public static class CanDoArray{
		private String cando;
		private String candoname;
		public String getCando() {
			return cando;
		}
		public String getCandoname() {
			return candoname;
		}
	}
}
