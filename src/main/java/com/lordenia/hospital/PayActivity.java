/*
 * Shows a checkout screen for the order in the "docno" intent extra: it loads the payment methods
 * offered by the server, then starts an Alipay or WeChat Pay flow for the one the user picked. The
 * "type" extra chooses which Global call fills paylist and which check call runs when OK is
 * pressed. Network callbacks do not touch the list view directly. They store results in fields and
 * post a what code to handler, whose handleMessage binds the list (1) or launches Alipay (0).
 * Alipay results return through mHandler, while a one-hour countdown runs alongside.
 */
package com.lordenia.hospital;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordenia.adapter.PayAdapter;
import com.lordenia.alipay.PayResult;
import com.lordenia.lm.Global;
import com.lordenia.model.Propertypaybean;
import com.lordenia.model.ZFBbean;
import com.lordenia.ui.AdvancedCountdownTimer;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.ScrollDisabledListView;
import com.lordenia.utils.AlertDialog;
import com.lordenia.utils.MDialogListener;
import com.lordenia.wx.PayUtils;
import com.lordenia.wx.WXPayModel;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.google.gson.Gson;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PayActivity extends BaseActivity implements Handler.Callback {
	//支付
	private String SELLER; 
	/**
	 * These Alipay settings are copied from the check response just before message 0 is posted,
	 * and case 0 reads them, so they only hold values after a P1 check has completed.
	 */
	private String RSA_PRIVATE;
	private String PARTNER;
	private String title;
	private String money;
	private String ifonline;
	private String notify_url;
	private String docno;
	private TextView tv_time;//订单时间

	/**
	 * hour, minute and second make up the countdown length; time holds the same length in
	 * milliseconds.
	 */
	private long hour = 0;
	private long minute = 0;
	private long second = 0;
	private long time = 0;

	private static final int SDK_PAY_FLAG = 1;
	private PayAdapter adapter;
	private MyCount count = null;
	private ScrollDisabledListView lv;// 支付方式
	/**
	 * Replaced wholesale by the server's list on each load; the OK click indexes into it by the
	 * adapter's position.
	 */
	private ArrayList<Propertypaybean.Paymentarray> paylist = new ArrayList<Propertypaybean.Paymentarray>();
	private String payment;
	/**
	 * Sent to paycheck and chargespaycheck; the other check calls do not pass it.
	 */
	public String ifbalance = "N";//是否使用平台余额(Y是;N否)    
	private String balanceamt;//平台余额
	private ZFBbean zfbbean;
	private String type = "";
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		Global.getInstances().addActivity2List(this);
		type = getIntent().getStringExtra("type");
		// Must exist before initview runs, because the load started there posts to handler from
		// its callback.
		handler = new Handler(this);
		initview();
		initTitlebar();
	}

	private void initview() {
		docno = getIntent().getStringExtra("docno");
		money = getIntent().getStringExtra("money");
		System.out.println("我的传过来的价钱"+money);
		aq.find(R.id.price).text("￥" + money + "元");
		lv = (ScrollDisabledListView) findViewById(R.id.lv);
		ifonline=getIntent().getStringExtra("ifonline");
		// "Expar" and "Bill" both use payment_onlinelist, which sends no docno; "wuye" and
		// "jiazheng" send docno and "shop" sends docno through payment().
		if (type.equals("wuye")) {
			getpropertypayment();
		}else if (type.equals("jiazheng")) {
			chargespayment();
		} else if (type.equals("shop")) {
			//订单支付
			payment();
		}else if (type.equals("Expar")) {
			payment_onlinelist();
		}else if (type.equals("Bill")) {
			payment_onlinelist();
		}

		tv_time = (TextView) findViewById(R.id.tv_time);

		// 支付倒计时: 1小时
		hour = Long.parseLong("1");
		minute = Long.parseLong("0");
		second = Long.parseLong("0");

		// Worked value: (1*3600 + 0*60 + 0) * 1000 = 3,600,000 ms, counted down in 1000 ms ticks.
		time = (hour * 60 * 60 + minute * 60 + second) * 1000;
		count = new MyCount(time, 1000);
		count.start();

		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println( PayAdapter.posttion()+"");
				// No way to pay with until the list has come
				if (PayAdapter.posttion() >= paylist.size()) {
					return;
				}
				payment = paylist.get(PayAdapter.posttion()).payment;
				// For "wuye" the click only reads the selected payment; no check call is made.
				if (type.equals("wuye")) {
					//物业缴费不在此处发起支付
				} else if (type.equals("shop")) {
					//商城缴费
					paycheck();
				}else if (type.equals("jiazheng")) {
					chargespaycheck();
				}else if (type.equals("Expar")) {
					register_charges_paycheck();
				}else if (type.equals("Bill")) {
					register_pay_check();
				}
			}
		});
	}
	
	
	private void chargespaycheck() {
		Global.chargespaycheck(aq,  docno,   payment,   ifbalance, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我支付前的校验");

				try {
					String strData=response.getString("data");
					zfbbean = JsonUtils.parse2Obj(strData, ZFBbean.class);
					// When the returned payment field is empty, no payment SDK is started and
					// message 4 is posted instead.
					if (!zfbbean.getPayment().equals("")) {
						// The branch follows the method the user selected, not the payment field
						// in the response.
						if (payment.equals("P1")) {
							PARTNER = zfbbean.getPartner();
							SELLER = zfbbean.getAccount();
							RSA_PRIVATE = zfbbean.getPrivatekeypkcs8();
							title = zfbbean.getTitle();
							notify_url = zfbbean.getNotifyurl();
							// The fields above are set first because case 0 of handleMessage reads
							// them later on the main thread.
							handler.sendEmptyMessage(0);
						} else if (payment.equals("P2")) {
							//微信支付
							WXPayModel wxpay = JsonUtils.parse2Obj(strData, WXPayModel.class);
							PayUtils utils = new PayUtils(PayActivity.this, wxpay.getAppid());
							utils.pay(wxpay);
						}
					} else {
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("收银台");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// "wuye" and "chongzhi" close at once; every other type asks for confirmation, and
				// only onYes finishes the screen.
				if (type.equals("wuye") || type.equals("chongzhi")) {
					finish();
				}else {
					AlertDialog dialog= new AlertDialog(PayActivity.this, "是否取消支付", "否", "是", new MDialogListener() {
						
						@SuppressWarnings("deprecation")
						@Override
						public void onYes() {
							if (type.equals("jiazheng")) {
								type.equals("jiazheng");
							}
							finish();
						}
						
						@Override
						public void onNO() {
							
						}
					});
					dialog.show();
				}
			}
		});
	}
	//缴费列表
	private void getpropertypayment() {
		Global.getpropertypayment(aq,  ifonline, docno,new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的支付列表" + response);
				try {
					Gson gson = new Gson();
					// The whole response is converted to a string and parsed; any exception,
					// including a missing data object, is caught silently, leaving paylist
					// unchanged and posting nothing.
					Propertypaybean paypay = gson.fromJson("" + response,
							Propertypaybean.class);
					paylist = (ArrayList<Propertypaybean.Paymentarray>) paypay.data.paymentarray;
					balanceamt = paypay.data.balanceamt;
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}
			}
		});
	}
	@Override
	public boolean handleMessage(Message arg0) {

		// The what codes handled are 0 (start Alipay with the stored settings) and 1 or 5 (show or
		// refresh the payment list).
		switch (arg0.what) {
		//0进入支付宝
		case 0:
			// docno is passed twice and money as the received string; the SDK result comes back to
			// mHandler, not to this callback.
			new com.lordenia.alipay.PayUtils(mHandler).pay(PARTNER, SELLER,
					RSA_PRIVATE, title, notify_url, docno, money, docno,
					PayActivity.this);
			break;
		case 1:
			// The first loaded list creates the adapter and attaches it to lv; later messages only
			// notify the existing adapter.
			if (adapter == null) {
				adapter = new PayAdapter(PayActivity.this, paylist);
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case 5:
			if (adapter == null) {
				adapter = new PayAdapter(PayActivity.this, paylist);
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		}
		// Returning false lets Handler run its own handleMessage as well, which does nothing here
		// because handler is a plain Handler.
		return false;
	}
	private void paycheck() {
		// Unlike the other check calls, this one also sends money; an empty payment posts message
		// 3 rather than 4.
		Global.paycheck(aq,docno, money, payment, ifbalance, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {		
				System.out.println("我支付前的校验");
				try {
					String strData=response.getString("data");
					zfbbean=JsonUtils.parse2Obj(strData, ZFBbean.class);
					if (!zfbbean.getPayment().equals("")) {
						if (payment.equals("P1")) {
							// 支付宝
							PARTNER=zfbbean.getPartner();
							SELLER=zfbbean.getAccount();
							RSA_PRIVATE=zfbbean.getPrivatekeypkcs8();
							title=zfbbean.getTitle();
							notify_url=zfbbean.getNotifyurl();
							handler.sendEmptyMessage(0);
						}else if (payment.equals("P2")) {
							// 微信支付
							WXPayModel wxpay = JsonUtils.parse2Obj(strData, WXPayModel.class);
							PayUtils utils = new PayUtils(PayActivity.this,
									wxpay.getAppid());
							utils.pay(wxpay);
						}
					}else {
						handler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void payment() {
		// Loads the list for "shop" orders and parses it exactly as getpropertypayment does.
		Global.payment(aq,docno, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的支付列表" + response);
				try {
					Gson gson = new Gson();
					Propertypaybean paypay = gson.fromJson("" + response,
							Propertypaybean.class);
					paylist = (ArrayList<Propertypaybean.Paymentarray>) paypay.data.paymentarray;
					balanceamt = paypay.data.balanceamt;
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}
			}
		});
	}
	
	private void payment_onlinelist() {
		// Takes no docno, so the list does not depend on the order.
		Global.payment_onlinelist(aq,new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的支付列表" + response);
				try {
					Gson gson = new Gson();
					Propertypaybean paypay = gson.fromJson("" + response,
							Propertypaybean.class);
					paylist = (ArrayList<Propertypaybean.Paymentarray>) paypay.data.paymentarray;
					balanceamt = paypay.data.balanceamt;
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Delegates to BaseActivity unchanged.
		return super.onKeyDown(keyCode, event);
	}
	
	private void chargespayment() {
		Global.chargespayment(aq,docno, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的支付列表" + response);
				try {
					Gson gson = new Gson();
					Propertypaybean paypay = gson.fromJson("" + response,
							Propertypaybean.class);
					paylist = (ArrayList<Propertypaybean.Paymentarray>) paypay.data.paymentarray;
					balanceamt = paypay.data.balanceamt;
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}
			}
		});
	}

	private void register_charges_paycheck() {
		// Sends only docno and payment, without ifbalance or money; the response is handled the
		// same way as in chargespaycheck.
		Global.register_charges_paycheck(aq,docno,   payment, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("支付前检验");
				try {
					String strData=response.getString("data");
					zfbbean=JsonUtils.parse2Obj(strData, ZFBbean.class);
					if (!zfbbean.getPayment().equals("")) {
						if (payment.equals("P1")) {
							// 支付宝
							PARTNER=zfbbean.getPartner();
							SELLER=zfbbean.getAccount();
							RSA_PRIVATE=zfbbean.getPrivatekeypkcs8();
							title=zfbbean.getTitle();
							notify_url=zfbbean.getNotifyurl();
							handler.sendEmptyMessage(0);
						}else if (payment.equals("P2")) {
							// 微信支付
							WXPayModel wxpay = JsonUtils.parse2Obj(strData, WXPayModel.class);
							PayUtils utils = new PayUtils(PayActivity.this,
									wxpay.getAppid());
							utils.pay(wxpay);
						}
					}else {
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void register_pay_check() {
		// Same request shape and response handling as register_charges_paycheck, through a
		// different Global call for "Bill".
		Global.register_pay_check(aq,docno,   payment, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("支付前检验");
				try {
					String strData=response.getString("data");
					zfbbean=JsonUtils.parse2Obj(strData, ZFBbean.class);
					if (!zfbbean.getPayment().equals("")) {
						if (payment.equals("P1")) {
							// 支付宝
							PARTNER=zfbbean.getPartner();
							SELLER=zfbbean.getAccount();
							RSA_PRIVATE=zfbbean.getPrivatekeypkcs8();
							title=zfbbean.getTitle();
							notify_url=zfbbean.getNotifyurl();
							handler.sendEmptyMessage(0);
						}else if (payment.equals("P2")) {
							// 微信支付
							WXPayModel wxpay = JsonUtils.parse2Obj(strData, WXPayModel.class);
							PayUtils utils = new PayUtils(PayActivity.this,
									wxpay.getAppid());
							utils.pay(wxpay);
						}
					}else {
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * Updates tv_time on each tick of the countdown started in initview; the timer does not close
	 * the screen or cancel payment.
	 */
	class MyCount extends AdvancedCountdownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_time.setText("0分0秒");
		}

		@Override
		public void onTick(long millisUntilFinished,int percent) {

			// Worked value: 1,830,500 ms becomes 1830 s, giving hour 0, minute (1830 - 0) / 60 =
			// 30 and second 1830 - 0 - 1800 = 30, displayed as "30分30秒". The hour is computed but
			// not displayed.
			long hour = (millisUntilFinished / 1000) / 3600;
			long minute = ((millisUntilFinished / 1000) - hour * 3600) / 60;
			long second = (millisUntilFinished / 1000) - hour * 3600 - minute
					* 60;
			tv_time.setText(minute+"分"+second+"秒");

		}
	}

	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// For SDK_PAY_FLAG, msg.obj must be the result String that PayResult parses.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				System.out.println("支付的结果"+resultInfo);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("支付成功");
					// On success, every activity registered with Global is cleared (this one was
					// added in onCreate) before this screen finishes.
					Global.getInstances().delAllActivityFromList();
					finish();
					
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						showToast("支付结果确认中");
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付,或者系统返回的错误
						showToast("支付失败");
					}
				}
				break;
			}
			
			default:
				break;
			}
		}
	};
	
	
}
