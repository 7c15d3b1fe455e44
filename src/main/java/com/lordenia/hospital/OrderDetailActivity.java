/*
 * Shows one order's details and the actions allowed on it. onCreate reads the intent extras and
 * picks a loader from the "type" extra: register_pay_order for "4", request for "1" and homeorder
 * for "6". Each loader takes the first element of the response's "data" array, parses it into an
 * Order, then fills the screen through initViews and showAmounts. initViews builds one button per
 * entry in the order's candoarray, and each button passes its command string to the matching
 * OrderListener method. Cancel and arrive reload the order, delete closes the screen, and phone
 * cancel fetches the shop's info and then posts message 11 so handleMessage can offer its phone
 * numbers.
 */
package com.lordenia.hospital;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.adapter.OrderAdapter;
import com.lordenia.adapter.OrderDetailGoodAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.Order;
import com.lordenia.model.OrderInfo;
import com.lordenia.ui.ErweimaDialog;
import com.lordenia.ui.HorizontalDetailTextView;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.NiceChooser;
import com.lordenia.ui.StaticListView;
import com.lordenia.utils.AlertDialog;
import com.lordenia.utils.MDialogListener;
import com.prilabex.BaseActivity;
import com.prilabex.DensityUtil;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.NumberFomatUtils;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.prilabex.SystemUtils;
import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements
		Handler.Callback, OrderAdapter.OrderListener, OrderDetailGoodAdapter.OnOkListener {

	private static final int SDK_PAY_FLAG = 1;

	private Order order;
	private LinearLayout btnContainer;
	private StaticListView slv3;

	/**
	 * Shared by every action button: wrap-content width, 30dp high, 5dp margins left and right.
	 * All buttons get this same instance.
	 */
	private LinearLayout.LayoutParams lp2;
	private Intent intent;
	private TextView tvMemo;
	private Handler handler;
	private HorizontalDetailTextView hdt0, hdt1, hdt3, hdt4, hdt5,hdt6,hdt7;
	/**
	 * Order number from the intent. It is used for loading and for QR-code requests.
	 */
	private String docno;
	/**
	 * Shop id from the intent. onOrderTelCancel replaces it with the stored shop when it is empty.
	 */
	private String shop;
	private OrderInfo orderInfo;
	/**
	 * Picks both the first loader and the reload path after cancel or arrive. Reloads go through
	 * homeorder for "6" and through request for any other value.
	 */
	private String type;
	private String shoptype;
	/**
	 * 85% of the display width, truncated to int. For example, 1080px gives 918. It sizes the
	 * QR-code dialog.
	 */
	private int width;
	/**
	 * Set at the end of onCreate to the last created instance, and cleared when that one is
	 * destroyed.
	 */
	public static OrderDetailActivity instance;
	private boolean islock;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		width = (int) (wm.getDefaultDisplay().getWidth() * 0.85);
		
		 shoptype = getIntent().getStringExtra("shoptype");
		handler = new Handler(this);
		shop = getIntent().getStringExtra("shop");
		type = getIntent().getStringExtra("type");
		// Built before any loader runs, because addBtns applies it to every button it creates.
		lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(this, 30));
		lp2.setMargins(DensityUtil.dip2px(this, 5), 0,
				DensityUtil.dip2px(this, 5), 0);
		intent = getIntent();
		docno = intent.getStringExtra("docno");
		 initTitlebar();
		// Any value other than "4", "1" or "6" starts no load, so the layout keeps its inflated
		// defaults.
		if (type.equals("4")) {
			register_pay_order();
		} else if (type.equals("1")) {
			request();
		}  
		else if (type.equals("6"))
		{
			homeorder(true);
		}
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the field only when it still points at this activity, so destroying an older
		// instance leaves a newer one's reference in place.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
    /**
     * Loads a home-service order by docno. showDialog is passed to Global.homeorder, and the
     * response is parsed the same way as in request.
     */
    private void homeorder(boolean showDialog)
    {
    	Global.homeorder(showDialog, aq,docno, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException e) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的订单详情"+response);
				try {
					// Only the first element of "data" is used. A missing key or an empty array
					// throws JSONException, which is caught below and leaves the screen unchanged.
					String str = response.getJSONArray("data").getString(0);
					order = JsonUtils.parse2Obj(str, Order.class);
					order.getStatus();
				    initViews();
				    // Runs after initViews, and both read the order that was just assigned.
				    showAmounts();
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		}); 
    }
    
    
    private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("订单详情");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.baike_fanhui);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	/**
	 * Looks the order up by the "shop" and "docno" extras. Cancel and arrive also reload through
	 * here, except for a home-service order (type "6"), which reloads through homeorder.
	 */
	public void request() {
		Global.myorder(true, aq,shop, docno, "", new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的订单详情" + response);
				try {
					String str = response.getJSONArray("data").getString(0);
					order = JsonUtils.parse2Obj(str, Order.class);
					order.getStatus();
					initViews();
					showAmounts();
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}
	
	

	/**
	 * Loader for type "4". It passes an empty string to Global.register_pay_order rather than
	 * docno.
	 */
	private void register_pay_order() {
		Global.register_pay_order(aq,"", new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的订单详情" + response);
				try {
					String	str = response.getJSONArray("data").getString(0);
					order = JsonUtils.parse2Obj(str, Order.class);
					order.getStatus();
					initViews();
					showAmounts();
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Writes four totals, each formatted through formatFloat. tv_b2 holds the reduction and tv_b3
	 * the delivery fee, so the ids do not follow the field order here.
	 */
	private void showAmounts() {
		TextView tvb1 = (TextView) findViewById(R.id.tv_b1);
		TextView tvb2 = (TextView) findViewById(R.id.tv_b2);
		TextView tvb3 = (TextView) findViewById(R.id.tv_b3);
		TextView tvb4 = (TextView) findViewById(R.id.tv_b4);
		tvb1.setText("商品金额：￥" + NumberFomatUtils.formatFloat(order.getOrderamt()));
		tvb3.setText("配送费用：￥" + NumberFomatUtils.formatFloat(order.getDisfeeamt()));
		tvb2.setText("减免金额：￥" + NumberFomatUtils.formatFloat(order.getCurtamt()));
		tvb4.setText("实付金额：￥" + NumberFomatUtils.formatFloat(order.getMoney()));

	}

	/**
	 * Looks up the views again on every load and overwrites their text, so a reload after cancel
	 * or arrive refreshes the same widgets.
	 */
	protected void initViews() {
		
		
		tvMemo = (TextView) findViewById(R.id.et_memo);
		btnContainer = (LinearLayout) findViewById(R.id.ll_btncontainter);
		slv3 = (StaticListView) findViewById(R.id.slv_3);
		 hdt0 = (HorizontalDetailTextView) findViewById(R.id.hdt0);
		 hdt3 = (HorizontalDetailTextView) findViewById(R.id.hdt3);
		 hdt4 = (HorizontalDetailTextView) findViewById(R.id.hdt4);
		 hdt5 = (HorizontalDetailTextView) findViewById(R.id.hdt5);
		 hdt6 = (HorizontalDetailTextView) findViewById(R.id.hdt6);
		 hdt7 = (HorizontalDetailTextView) findViewById(R.id.hdt7);
		 // Only the paid status is drawn in red, rgb(255,0,0). Every other status uses the view's
		 // default color.
		 if(order.getStatus().equals("已支付"))
		 {
			hdt0.setText("订单状态:", order.getStatus(), Color.rgb(255, 0, 0));
		 } else{
		    hdt0.setText("订单状态:", order.getStatus());
		 }
		aq.find(R.id.txt1).text("订单编号:");
		aq.find(R.id.txt2).text(order.getDocno());
		hdt3.setText("联系电话:", order.getMobilephone());
		hdt4.setText("收货地址:", order.getAddress());
		hdt5.setText("下单时间:", order.getAppdate());
		hdt6.setText("配送方式:", order.getShipmetname());
		hdt7.setText("支付方式:", order.getPaymentname());
		tvMemo.setText(order.getBz());
		// Fills the goods list before building the buttons. The detail page shows a single order,
		// so addBtns gets position 0, and none of this class's handlers read it.
		setGoodList();

		addBtns(btnContainer, order,0);
	}

	/**
	 * Message 11 comes from onOrderTelCancel after orderInfo is set. The chooser lists the shop's
	 * phone numbers from getTels, and picking one dials it. Returning false lets the Handler's own
	 * handleMessage run too.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			new NiceChooser(this, "电话取消", new NiceChooser.IChooser() {

				@Override
				public void onChoosed(int position, String itemName) {
					SystemUtils.dialNumber(OrderDetailActivity.this, itemName);
				}

				@Override
				public List<String> setOptionList() {

					return getTels();
				}
			}).show();
			break;
		default:
			break;
		}

		return false;
	}

	private void setGoodList() {
		ArrayList<Order.GoodArray> list = order.getGoodarray();
		// Registers this activity as the adapter's OnOkListener, so the adapter's OK action calls
		// onListener with a row position.
		slv3.setAdapter(new OrderDetailGoodAdapter(this, list, true, this));
	}

	private void addBtns(LinearLayout parent, final Order order,final int position) {
		// Cleared first so that reloading the order does not duplicate buttons.
		parent.removeAllViews();
		ArrayList<Order.CanDoArray> candoarray = order.getCandoarray();
		// A null candoarray produces no buttons.
		if (candoarray != null)
			for (int i = 0; i < candoarray.size(); i++) {
				final Order.CanDoArray canDo = candoarray.get(i);
				// Inflated with no root, so the layout params are set explicitly from lp2.
				Button button = (Button) LayoutInflater.from(this).inflate(
						R.layout.btn_myorder, null);
				button.setLayoutParams(lp2);
				button.setText(canDo.getCandoname());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The command string picks the handler. A command with no matching branch
						// does nothing.
						String command = canDo.getCando();
						if ("paycheck".equals(command))
							onOrderPay(command, order.getDocno(),
									order.getMoney(), order.getTitle(),
									position);
						else if ("docnodelete".equals(command))// 删除订单
							onOrderDel(command, order.getDocno(), position);
						else if ("shopinfo".equals(command))// 电话取消订单
							onOrderTelCancel(command, order.getDocno(), position);
						else if ("docnoarrive".equals(command))// 客户完成订单
							onOrderArrive(command, order.getDocno(), position);
						else if ("docnocancel".equals(command))// 取消订单
							onOrderCancel(command, order.getDocno(), position);
						else if ("docnoappraisedo".equals(command))// 评论
							onOrderComm(command, order.getDocno(), position);
						else if ("docnoappraisesearch".equals(command))// 查看评论
							onOrderLookComm(command, order.getDocno(), position);
					}
				});
				parent.addView(button);
			}
	}

	/**
	 * Asks for confirmation first. On yes, it deletes the order, shows the server's "msg" and
	 * closes the screen. If "msg" is missing, the exception is swallowed before finish() runs.
	 */
	@Override
	public void onOrderDel(String command, final String orderno, int position) {
		AlertDialog dialog = new AlertDialog(this, "您是否删除该订单?", "否", "是",
				new MDialogListener() {
					@Override
					public void onYes() {
						Global.docnodelete(aq, orderno,
								new OnResultReturnListener() {

									@Override
									public void onFault(int resultcode) {

									}

									@Override
									public void onError(MAppException e) {

									}

									@Override
									public void onComplete(JSONObject response) {
										try {
											showToast(response.getString("msg"));
											finish();
										} catch (Exception e) {

										}
									}
								});
					}

					@Override
					public void onNO() {
					}
				});

		dialog.show();
	}

	@Override
	public void onOrderCancel(String command, final String orderno, int position) {
		AlertDialog dialog = new AlertDialog(this, "您是否要取消该订单?", "否", "是",
				new MDialogListener() {
					@Override
					public void onYes() {
						Global.docnocancel(aq, orderno,
								new OnResultReturnListener() {

									@Override
									public void onFault(int resultcode) {

									}

									@Override
									public void onError(MAppException e) {

									}

									@Override
									public void onComplete(JSONObject response) {
										try {
											showToast(response.getString("msg"));
											if (type.equals("6")) {
												homeorder(true);
											} else {
												request();
											}
										} catch (Exception e) {

										}
									}
								});
					}

					@Override
					public void onNO() {
					}
				});

		dialog.show();
	}

	/**
	 * Opens PayActivity with the order's number, title and amount. The command and position
	 * arguments are ignored.
	 */
	@Override
	public void onOrderPay(String command, String orderno, float money,
			String title, int position) {
		Intent intent = new Intent();
		intent.putExtra("ifonline", "Y");
		// A "jiuyi" shop type is sent as "jiazheng". Any other value is sent unchanged.
		intent.putExtra("type", shoptype.equals("jiuyi") ? "jiazheng" : shoptype);


		intent.putExtra("docno", orderno);
		// The float becomes a string by concatenation; for example, 12.5f becomes "12.5".
		intent.putExtra("money",money+"");
		intent.putExtra("title", title);
		goTo(PayActivity.class, intent);
	}

	@Override
	public void onOrderTelCancel(String command, String orderno, int position){
		// With an empty shop extra, falls back to the shop stored in shared preferences.
		if (shop.equals("")) {
			shop = SharedPreferencesUtils.readShop_1(this);
		}
		Global.shopinfo(aq, shop, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的商家信息" + response);
				try {
					String str = response.getString("data");
					orderInfo = JsonUtils.parse2Obj(str, OrderInfo.class);
					// orderInfo is assigned before the message is posted, because handleMessage
					// reads the phone numbers from it through getTels.
					handler.sendEmptyMessage(11);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Marks the order as arrived with no confirmation dialog, then shows the message and reloads
	 * the order like onOrderCancel.
	 */
	@Override
	public void onOrderArrive(String command, String orderno, int position) {
		Global.docnoarrive(aq, orderno, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					showToast(response.getString("msg"));
					if (type.equals("6")) {
						homeorder(true);
					} else {
						request();
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Returns one entry per TelArray, in the order the shop info lists them.
	 */
	private ArrayList<String> getTels() {
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<OrderInfo.TelArray> tels = orderInfo.getTelarray();
		for (OrderInfo.TelArray t : tels) {
			list.add(t.getTelphone());
		}
		return list;
	}

	@Override
	public void onOrderComm(String command, String orderno, int position) {
		// Opens the review screen for this order. That screen reads the "orderno" extra.
		goTo(OrderdocnoappraisedoActivity.class, new Intent().putExtra("orderno", orderno));
	}

	@Override
	public void onOrderLookComm(String command, String orderno, int position) {
		goTo(LookCommActivity.class, new Intent().putExtra("orderno", orderno));
	}

	/**
	 * position indexes the order's goodarray, and the selected good's parent value is sent for its
	 * QR code.
	 */
	@Override
	public void onListener(int position) {
		goodsQRCode(order.getGoodarray().get(position).getParent());
	}

	/**
	 * Asks for the QR code using the activity's docno together with the good's parent value. The
	 * response's "data" string and the 85% width are passed to ErweimaDialog.
	 */
	private void goodsQRCode(String Parent) {
		Global.goodsQRCode(aq, docno, Parent, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				// 显示二维码
				try {
					String str = response.getString("data");
					ErweimaDialog dialog = new ErweimaDialog(OrderDetailActivity.this, str,
							width);
					dialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("核销" + response);
			}
		});

	}
}
