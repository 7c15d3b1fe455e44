/*
 * Order-confirmation screen: it reads the goods list from the launching Intent, encodes it as
 * "parent!num" entries joined by "@", and requests the shop's payment and delivery options and the
 * user's default address. After a delivery way is chosen, a further request returns the amounts
 * shown on screen and the payable money. Submitting sends the choices, memo, goods and address;
 * the response opens order details for payment way P3 or the pay screen for P0. The current
 * choices and memo are kept in the Intent extras, so they can be returned with result 911 and
 * re-applied after the shop info loads. That callback also posts message 1 to the Handler, which
 * shows the shop's notice dialog.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.adapter.DeliverWayAdapter;
import com.lordenia.adapter.OrderGoodAdapter;
import com.lordenia.adapter.PayWayAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.AddressBean;
import com.lordenia.model.Good;
import com.lordenia.model.Moneybean;
import com.lordenia.model.OrderInfo;
import com.lordenia.model.OrderInfo.DeliverWay;
import com.lordenia.model.OrderInfo.PayWay;
import com.lordenia.model.Propertymoneybean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.ShopAleanDialog;
import com.lordenia.ui.StaticListView;
import com.lordenia.utils.MDialogListener;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements Handler.Callback {
	private final static int SDK_PAY_FLAG = 1;
	private TextView tvb1, tvb2, tvb3, tvb4, tvb5, tvb7, txt_price;
	private Intent i;
	private CheckBox cb1, cb2;
	private StaticListView slv1, slv2, slv3;
	private OrderInfo orderInfo;
	private String shopid;// 商家id
	private Propertymoneybean okmoneybean;// 订单返回数据
	private DecimalFormat df;
	private AddressBean bean;
	private ArrayList<AddressBean> addrlist = new ArrayList<AddressBean>();// 地址list
	private String money;// 金额
	private String autroomguid, addrno;
	private String isOnlinePay = "";
	/**
	 * Starts as "Y", but restoreSavedVariables replaces it with the Intent extra and a delivery
	 * pick replaces it with that way's fee flag.
	 */
	private String isNeedDeliverFee = "Y";// 是否需要配送费用
	private String deliverway, delivername, payway, paywayname;
	private String docno = "";
	private Handler handler;
	/**
	 * For example, parent A with num 2 and parent B with num 1 give "A!2@B!1"; both the amount
	 * request and the order submission send this string.
	 */
	private String goods;// 商品传值
	private ArrayList<Good> list;
	private ArrayList<String> goodslist = new ArrayList<>();
	/**
	 * Set by getGoodList: true only when the list is non-empty and no good has iffictitious "N";
	 * when true, the shop-info callback drops payment P3 and delivery S1.
	 */
	private boolean isf = false;
	private int totalNum;
	private String totalPrice;

	/**
	 * Reads back the extras written by keepSavedVariables; it is called from the shop-info
	 * callback, after the option adapters are set, and re-queries amounts when a delivery id was
	 * saved.
	 */
	private void restoreSavedVariables(Intent i) {
		isNeedDeliverFee = i.getStringExtra("isNeedDeliverFee");
		deliverway = i.getStringExtra("deliverid");
		delivername = i.getStringExtra("delivername");
		payway = i.getStringExtra("payid");
		paywayname = i.getStringExtra("payname");
		aq.find(R.id.et_memo).text(i.getStringExtra("bz"));
		aq.find(R.id.tv_deliver).text(delivername);
		aq.find(R.id.tv_pay).text(paywayname);
		// Amounts depend on the delivery way, so they are fetched only once one is known.
		if (deliverway != null) shopamtinfo(deliverway);
	}

	// 加载商品地址
	private void Address() {
		// Shows the address flagged default "Y" and keeps its addseq in addrno for submission; if
		// several are flagged, the last one in the list wins, and on failure the fields stay as
		// they were.
		Global.addresslist(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				// 获取所有地址
				addrlist.clear();
				try {
					String str = response.getString("data");
					addrlist = JsonUtils
							.parse2AddressBeanList(str);
					for (int i = 0; i < addrlist.size(); i++) {
						if (addrlist.get(i).getBldefault().equals("Y")) {
							aq.find(R.id.txt_1).text(
									addrlist.get(i).getCity() + "   "
											+ addrlist.get(i).getAddress());

							aq.find(R.id.txt_2).text(
									addrlist.get(i).getAddressno());
							aq.find(R.id.txt_3).text(
									addrlist.get(i).getContact() + "   "
											+ addrlist.get(i).getTelno());

							addrno = addrlist.get(i).getAddseq();

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 保存临时变量
	 */
	private void keepSavedVariables(Intent i) {
		i.putExtra("isNeedDeliverFee", isNeedDeliverFee);
		i.putExtra("deliverid", deliverway);
		i.putExtra("delivername", delivername);
		i.putExtra("payid", payway);
		i.putExtra("payname", paywayname);
		i.putExtra("bz", aq.find(R.id.et_memo).getText().toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// Messages sent to this handler are processed by this activity's handleMessage.
		handler = new Handler(this);

		Global.getInstances().addActivity2List(this);

		// This Intent is both the source of the restored choices and the one returned with result
		// 911.
		i = getIntent();
		shopid = i.getStringExtra("shopid");
		df = new DecimalFormat("0.00");
		initViews();
		initTitlebar();
		// Sets isf and goods, which the shop-info callback and every amount request read later.
		getGoodList();

		getOrderInfo(shopid);


		Address();
	}

	/**
	 * Expects the Intent extra "list" to hold an ArrayList of Good.
	 */
	private void getGoodList() {
		list = (ArrayList<Good>) i.getSerializableExtra("list");
		slv3.setAdapter(new OrderGoodAdapter(OrderActivity.this, list));

		for (int b = 0; b < list.size(); b++) {
			goodslist.add(list.get(b).getParent() + "!" + list.get(b).getNum());
		}
		for (int m = 0; m < list.size(); m++) {
			if (list.get(m).getIffictitious().equals("N")) {
				isf = false;
				break;
			}else {
				isf=true;
			}
		}

		goods = listToString(goodslist, "@");

	}

	/**
	 * Appends the separator after every item and then cuts only the last character, so it matches
	 * a one-character separator: ["a", "b"] with "@" gives "a@b".
	 */
	public String listToString(List list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i)).append(separator);
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}

	/**
	 * Builds the same "parent!num@..." encoding as goods and adds each num to totalNum, which
	 * keeps growing across calls; with no goods it shows a toast and returns "".
	 */
	private String getGoodsParams() {
		if (list != null && list.size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (Good g : list) {
				totalNum += g.getNum();
				sb.append(g.getParent()).append("!").append(g.getNum())
						.append("@");
			}
			return sb.substring(0, sb.length() - 1);
		} else {
			showToast("无商品");
			return "";
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the Intent used for restore and return changes; shopid and the goods list are not
		// re-read.
		i = intent;
	}

	private void initViews() {
		aq.find(R.id.tv_modify).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the current choices back to the caller with result code 911 and closes
				// this screen.
				keepSavedVariables(i);
				setResult(911, i);
				finish();
			}
		});
		tvb1 = (TextView) findViewById(R.id.tv_b1);// 商家
		tvb2 = (TextView) findViewById(R.id.tv_b2);// 配送费用
		tvb3 = (TextView) findViewById(R.id.tv_b3);// 商品金额
		tvb4 = (TextView) findViewById(R.id.tv_b4);// 减免金额
		tvb5 = (TextView) findViewById(R.id.tv_b5);// 注意事项
		tvb7 = (TextView) findViewById(R.id.tv_b7);// 实付金额
		txt_price = (TextView) findViewById(R.id.tv_b6);// 应付金额

		cb1 = (CheckBox) findViewById(R.id.cb_arrow1);
		cb2 = (CheckBox) findViewById(R.id.cb_arrow2);

		slv1 = (StaticListView) findViewById(R.id.slv_1);// 缴费方式
		slv2 = (StaticListView) findViewById(R.id.slv_2);// 配送方式
		slv3 = (StaticListView) findViewById(R.id.slv_3);// 药品列表

		cb1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				slv2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		cb2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				slv1.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		aq.find(R.id.rl_deliver).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row toggles the checkbox, and its listener shows or hides the delivery list.
				cb1.setChecked(!cb1.isChecked());
			}
		});

		aq.find(R.id.rl_pay).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cb2.setChecked(!cb2.isChecked());
			}
		});

		slv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list given to the adapter, so the P3/S1 filtering
				// applied earlier carries over.
				PayWay pw = orderInfo.getPayarray().get(position);
				aq.find(R.id.tv_pay).text(pw.getPaymentname());
				payway = pw.getPayment();
				paywayname = pw.getPaymentname();
				// Toggling again collapses the payment list after a pick.
				cb2.setChecked(!cb2.isChecked());
				isOnlinePay = pw.getIfonlinepay();
			}
		});

		slv2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DeliverWay dw = orderInfo.getSendwayarray().get(position);
				aq.find(R.id.tv_deliver).text(dw.getShipmetname());
				deliverway = dw.getShipmet();
				delivername = dw.getShipmetname();
				cb1.setChecked(!cb1.isChecked());
				// The fee flag and the amounts follow the chosen delivery way, so the amount
				// request is repeated on every pick.
				isNeedDeliverFee = dw.getIfdisfeeamt();
				shopamtinfo(deliverway);
			}
		});

		aq.find(R.id.btn_ok).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				makesureord(shopid);
			}
		});

		// 地址管理
		aq.find(R.id.lin_address).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is the one onActivityResult checks for the chosen address.
				goToForResult(AddressActivity.class, new Intent().putExtra(
						"type", "order"), 1);
			}
		});
	}

	/**
	 * 获取订单
	 */
	private void getOrderInfo(String shop) {

		Global.shopinfo(aq, shop, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.print("我的订单信息" + response);
				try {
					String str = response.getString("data");
					orderInfo = JsonUtils.parse2Obj(str, OrderInfo.class);
					// For goods where none is flagged "N", payment P3 and delivery S1 are removed
					// before the adapters are built.
					if (isf) {
						for (int n = 0; n < orderInfo.getPayarray().size(); n++) {
							if (orderInfo.getPayarray().get(n).getPayment().equals("P3")) {
								orderInfo.getPayarray().remove(n);

							}
						}

						for (int f = 0; f < orderInfo.getSendwayarray().size(); f++) {
							if (orderInfo.getSendwayarray().get(f).getShipmet().equals("S1")) {
								orderInfo.getSendwayarray().remove(f);

							}
						}
					}


					slv1.setAdapter(new PayWayAdapter(OrderActivity.this,
							orderInfo.getPayarray()));
					slv2.setAdapter(new DeliverWayAdapter(OrderActivity.this,
							orderInfo.getSendwayarray()));


					shopinfo(orderInfo);

					// Runs after the adapters are set so restored names and amounts appear
					// together with the loaded options.
					restoreSavedVariables(i);

					// Message 1 leads handleMessage to show the shop's notice dialog.
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 赋值
	 */
	private void shopinfo(OrderInfo info) {
		tvb1.setText(info.getCurtrang()); // 商家
		tvb5.setText(info.getSubordmark1()); // 注意事项
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("订单确认");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.baike_fanhui);
		itv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * 成功之后事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code for request 1 that carries data replaces the shown address and addrno.
		if (requestCode == 1 && data != null) {
			bean = (AddressBean) data.getSerializableExtra("address");

			// 获取所选的地址类
			aq.find(R.id.txt_1).text(bean.getCity() + "   " + bean.getAddress());
			aq.find(R.id.txt_2).text(bean.getAddressno());
			aq.find(R.id.txt_3).text(
					bean.getContact() + "   " + bean.getTelno());
			addrno = bean.getAddseq();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 查询金额信息
	 */
	private void shopamtinfo(String shipmet) {
		// Returns the goods amount, delivery fee, reduction and payable money for this goods
		// string and shipping method.
		Global.shopamtinfo(aq, goods, shipmet, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					Moneybean obj = JsonUtils
							.parse2Obj(str, Moneybean.class);

					MoneyText(obj);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	private void MoneyText(Moneybean obj) {
		tvb3.setText("商品金额: ￥" + obj.getOrderamt()); // 商品金额
		tvb2.setText("配送费用: ￥" + obj.getDisfeeamt()); // 配送
		tvb4.setText("减免金额: ￥" + obj.getCurtamt()); // 减免
		tvb7.setText("实付金额: ￥" + obj.getMoney()); // 实际付款
		txt_price.setText("￥" + obj.getMoney());
		aq.find(R.id.price).text("￥" + obj.getOrderamt());// 购物车商品总价
		// money is sent as-is on submission; it stays null until an amount request has completed.
		money = obj.getMoney();
	}

	// 订单提交
	private void makesureord(final String shopid) {
		System.out.println("我的商家ID" + shopid);
		// Delivery is checked before payment, so only one toast shows per attempt.
		if (deliverway == null || deliverway.equals("")) {
			showToast("请选择配送方式");
			return;
		}
		if (payway == null || payway.equals("")) {
			showToast("请选择支付方式");
			return;
		}

		String bz = aq.find(R.id.et_memo).getText().toString().trim();
		Global.makesureord(aq, autroomguid, bz, goods, deliverway, payway,
				money, addrno, new OnResultReturnListener() {
					@Override
					public void onFault(int resultcode) {
					}
					@Override
					public void onError(MAppException e) {
					}
					@Override
					public void onComplete(JSONObject response) {
						System.out.println("提交订单");
						try {
							String msg = response.getString("msg");
							String str = response.getString("data");
							okmoneybean = JsonUtils.parse2Obj(str,
									Propertymoneybean.class);
							showToast(msg);
							// P3 opens order details with request code 1 and closes this screen;
							// P0 opens the pay screen and keeps this one; any other payment way
							// only shows the server message.
							if (payway.equals("P3")) {
								goToForResult(
										OrderDetailActivity.class,
										new Intent()
												.putExtra("docno",
														okmoneybean.getDocno())
												.putExtra("position", 1)
												.putExtra("shoptype", "shop")
												.putExtra("type", "1")
												.putExtra("shop", shopid), 1);
								finish();
							} else if (payway.equals("P0")) {
								Intent intent = new Intent();
								intent.putExtra("ifonline", "Y");
								intent.putExtra("type", "shop");
								intent.putExtra("docno", okmoneybean.getDocno());
								// Adding "" turns the value into a string for the extra.
								intent.putExtra("money", okmoneybean.getMoney()+ "");
								intent.putExtra("title", okmoneybean.getTitle());
								goTo(PayActivity.class, intent);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Carriage returns in subordmark2 are turned into newlines for display; both dialog
			// callbacks are empty.
			ShopAleanDialog dislog = new ShopAleanDialog(this, orderInfo.getSubordmark2().replace("\r","\n"), new MDialogListener() {
				@Override
				public void onYes() {
				}
				@Override
				public void onNO() {
				}
			});
			dislog.show();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback as well.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
