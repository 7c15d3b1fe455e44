// Stand-in for the Alipay SDK payment call (payment SDK, not available here). It is a billing
// stand-in: it takes no money and answers unpaid ("resultStatus={4000}") unless a test has
// called setPaidForTest(true). The answer reaches the caller's Handler as what=1 with the result
// String as obj, from a background thread, as the SDK's does.
package com.lordenia.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class PayUtils {
	public static final int SDK_PAY_FLAG = 1;
	private static volatile boolean paidForTest;
	private Handler handler;

	public PayUtils(Handler handler) {
		this.handler = handler;
	}

	/**
	 * For tests only: makes every later payment answer paid ("resultStatus={9000}") until set
	 * back to false. The app never calls it.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** Builds the order for docno and price and posts the payment's outcome to the handler. */
	public void pay(String partner, String seller, String rsaPrivate, String subject,
			String notifyUrl, String tradeNo, String price, String body, Activity activity) {
		final String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + seller
				+ "\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\""
				+ body + "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl
				+ "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				if (paidForTest) {
					result = "resultStatus={9000};memo={};result={" + orderInfo
							+ "&success=\"true\"}";
				} else {
					result = "resultStatus={4000};memo={订单支付失败};result={}";
				}
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
