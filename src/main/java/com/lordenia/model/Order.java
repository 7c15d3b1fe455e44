package com.lordenia.model;

import java.util.ArrayList;

/**
 * One shop or home-service order (myorder, home.order). The amounts are numbers; goodarray lists
 * the goods and candoarray the actions the order allows now.
 */
public class Order{
	private String docno;
	private String shop;
	private String title;
	private String status;
	private String appdate;
	private String mobilephone;
	private String address;
	private String shipmetname;
	private String paymentname;
	private String bz;
	private float orderamt;
	private float disfeeamt;
	private float curtamt;
	private float money;
	private float realamt;
	private ArrayList<GoodArray> goodarray;
	private ArrayList<CanDoArray> candoarray;
	public String getDocno() {
		return docno;
	}
	public String getShop() {
		return shop;
	}
	public String getTitle() {
		return title;
	}
	public String getStatus() {
		return status;
	}
	public String getAppdate() {
		return appdate;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public String getAddress() {
		return address;
	}
	public String getShipmetname() {
		return shipmetname;
	}
	public String getPaymentname() {
		return paymentname;
	}
	public String getBz() {
		return bz;
	}
	public float getOrderamt() {
		return orderamt;
	}
	public float getDisfeeamt() {
		return disfeeamt;
	}
	public float getCurtamt() {
		return curtamt;
	}
	public float getMoney() {
		return money;
	}
	public float getRealamt() {
		return realamt;
	}
	public ArrayList<GoodArray> getGoodarray() {
		return goodarray;
	}
	public ArrayList<CanDoArray> getCandoarray() {
		return candoarray;
	}
	/**
	 * One good of the order (the picture key is spelled iamgeurl), with its name, unit price and
	 * iffictitious ("Y" for a virtual good).
	 */
	public static class GoodArray{
		private String parent;
		private String iamgeurl;
		private int num;
		private String parentname;
		private String price;
		private String iffictitious;
		public String getParent() {
			return parent;
		}
		public String getIamgeurl() {
			return iamgeurl;
		}
		public int getNum() {
			return num;
		}
		public String getParentname() {
			return parentname;
		}
		public String getPrice() {
			return price;
		}
		public String getIffictitious() {
			return iffictitious;
		}
	}
	/**
	 * One allowed action: cando is the command, candoname its button label.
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
