package com.lordenia.model;

import java.util.List;

/**
 * The hospital.hospinfo reply (admission, discharge and complication diagnoses, operations) and
 * the hospital.checkinfo.list reply (lab tests JYArray, examinations JCArray) for one stay. A list
 * the reply does not carry stays null.
 */
public class Hospital_hospinfoBean{
	private List<RYZDArray> RYZDArray;
	private List<CYZDArray> CYZDArray;
	private List<BFZArray> BFZArray;
	private List<SSXXArray> SSXXArray;
	private List<JYArray> JYArray;
	private List<JCArray> JCArray;
	public List<RYZDArray> getRYZDArray() {
		return RYZDArray;
	}
	public List<CYZDArray> getCYZDArray() {
		return CYZDArray;
	}
	public List<BFZArray> getBFZArray() {
		return BFZArray;
	}
	public List<SSXXArray> getSSXXArray() {
		return SSXXArray;
	}
	public List<JYArray> getJYArray() {
		return JYArray;
	}
	public List<JCArray> getJCArray() {
		return JCArray;
	}
	/**
	 * One admission diagnosis: ZDMC names it, ZDSJ is its date.
	 */
	public static class RYZDArray{
		private String ZDMC;
		private String ZDSJ;
		public String getZDMC() {
			return ZDMC;
		}
		public String getZDSJ() {
			return ZDSJ;
		}
	}
	/**
	 * One discharge diagnosis, with the fields of an admission diagnosis.
	 */
	public static class CYZDArray extends RYZDArray{
	}
	/**
	 * One complication, with the fields of an admission diagnosis.
	 */
	public static class BFZArray extends RYZDArray{
	}
	/**
	 * One operation: SSMC names it, SSSJ is its date.
	 */
	public static class SSXXArray{
		private String SSMC;
		private String SSSJ;
		public String getSSMC() {
			return SSMC;
		}
		public String getSSSJ() {
			return SSSJ;
		}
	}
	/**
	 * One lab test: BGZT "1" when the report is out, CANDO "N" when it
	 * cannot be viewed; YZID and LX open it. XMMC is the item, CJSJ when
	 * it was taken.
	 */
	public static class JYArray extends Check{
		private String YZID;
		private String LX;
		public String getYZID() {
			return YZID;
		}
		public String getLX() {
			return LX;
		}
	}

	/**
	 * One examination: BGZT "1" when the report is out, CANDO "N" when
	 * it cannot be viewed; BLID opens it. XMMC is the item, CJSJ when it
	 * was taken.
	 */
	public static class JCArray extends Check{
		private String BLID;
		public String getBLID() {
			return BLID;
		}
	}

	/**
	 * What a lab test and an examination share: the item XMMC, when it was taken (CJSJ), whether its
	 * report is out (BGZT "1") and what can be done with it (CANDO).
	 */
	public static class Check{
		private String BGZT;
		private String XMMC;
		private String CJSJ;
		private String CANDO;
		public String getBGZT() {
			return BGZT;
		}
		public String getXMMC() {
			return XMMC;
		}
		public String getCJSJ() {
			return CJSJ;
		}
		public String getCANDO() {
			return CANDO;
		}
	}
}
