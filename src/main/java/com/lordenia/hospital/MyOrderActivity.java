/*
 * Shows the user's orders in one pull-to-refresh list, loading each sub-tab's rows through a
 * Global request and rebinding a matching adapter. A click sets subTab, and shopatt on the right
 * tab, then calls a loader. The loader's onComplete replaces list or registerlist with the parsed
 * "data" array, posts message 0 for no rows or 1 for rows, and stops the refresh header.
 * handleMessage then shows or hides the empty view and binds a new adapter chosen by subTab as it
 * stands when the message runs, so subTab must be set before the reply arrives. Adapter callbacks
 * confirm with an AlertDialog, call a Global action, toast its "msg" and reload.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.adapter.JiuzhenAdaoter;
import com.lordenia.adapter.OrderAdapter;
import com.lordenia.adapter.RegisterAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.Order;
import com.lordenia.model.OrderInfo;
import com.lordenia.model.RegisterOrderBean;
import com.lordenia.ui.NiceChooser;
import com.lordenia.ui.XListView;
import com.lordenia.utils.AlertDialog;
import com.lordenia.utils.MDialogListener;
import com.prilabex.BaseActivity;
import com.prilabex.DateUtils;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SystemUtils;
import com.rentatec.thm.DoctorOrderActivity;
import com.rentatec.thm.R;
import com.rentatec.thm.RegisterOrderDsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order list screen with two top tabs that share one XListView. The left tab (tv1) has the
 * sub-tabs rel_1, rel_2 and rel_6, and the right tab (tv2) has rel_3, rel_4 and rel_5. The field
 * subTab holds the selected sub-tab as 1 to 6. It decides which request pull-to-refresh
 * repeats, which adapter handleMessage binds and where a row click leads, so a new sub-tab has to
 * be added in all three places.
 */
public class MyOrderActivity extends BaseActivity implements Handler.Callback,
		XListView.IXListViewListener, OrderAdapter.OrderListener,RegisterAdapter.RegisterListener,JiuzhenAdaoter.RegisterListener {

	/**
	 * The one list every sub-tab reuses; only its adapter changes.
	 */
	private XListView lv;
	/**
	 * Built with this activity as its Callback, so every message the request callbacks post ends
	 * up in handleMessage.
	 */
	private Handler handler;
	/**
	 * Holds the last OrderAdapter bound; handleMessage replaces it on each message for sub-tabs 3
	 * to 6.
	 */
	private OrderAdapter adapter;
	private RelativeLayout rel_1,rel_2, rel_3, rel_4, rel_5,rel_6;
	/**
	 * txt_1 to txt_6 are the sub-tab labels whose text turns purple when selected; txt_11 to
	 * txt_66 are the matching views whose background is #664599 when selected and #f0f0f0
	 * otherwise.
	 */
	private TextView txt_1,txt_2, txt_3, txt_4, txt_5,txt_6,txt_11,txt_22, txt_33, txt_44, txt_55,txt_66;
	private TextView tv1, tv2;
	/**
	 * Filled by onOrderTelCancel from the shop lookup and read by getTels when message 11 opens
	 * the phone chooser.
	 */
	private OrderInfo orderInfo;
	/**
	 * Parameter passed to myorder: sub-tabs 3, 4 and 5 set "1", "2" and "4", and onRefresh resends
	 * the current value, so it has to stay in step with subTab.
	 */
	private String shopatt = "1";
	/**
	 * Rows for sub-tabs 3 to 6; each load replaces the whole list rather than appending.
	 */
	private ArrayList<Order> list = new ArrayList<Order>();
	/**
	 * Rows for sub-tabs 1 and 2.
	 */
	private ArrayList<RegisterOrderBean> registerlist= new ArrayList<RegisterOrderBean>();
	private int tag = 1;
	// 当前选中的列表页签
	private int subTab = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initview looks up its views.
		setContentView(R.layout.activity_my_order);

		initview();
	}

	private void initview() {
		// Created before any loader runs because every loader posts its result here.
		handler = new Handler(this);

		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		// Only pull-to-refresh is enabled; onLoadMore does nothing.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);

		this.rel_1 = (RelativeLayout) findViewById(R.id.rel_1);
		this.rel_2 = (RelativeLayout) findViewById(R.id.rel_2);
		this.rel_3 = (RelativeLayout) findViewById(R.id.rel_3);
		this.rel_4 = (RelativeLayout) findViewById(R.id.rel_4);
		this.rel_5 = (RelativeLayout) findViewById(R.id.rel_5);
		this.rel_6 = (RelativeLayout) findViewById(R.id.rel_6);
		
		this.txt_1 = (TextView) findViewById(R.id.txt_1);
		this.txt_2 = (TextView) findViewById(R.id.txt_2);
		this.txt_3 = (TextView) findViewById(R.id.txt_3);
		this.txt_4 = (TextView) findViewById(R.id.txt_4);
		this.txt_5 = (TextView) findViewById(R.id.txt_5);
		this.txt_6 = (TextView) findViewById(R.id.txt_6);
		this.txt_11 = (TextView) findViewById(R.id.txt_11);
		this.txt_22 = (TextView) findViewById(R.id.txt_22);
		this.txt_33 = (TextView) findViewById(R.id.txt_33);
		this.txt_44 = (TextView) findViewById(R.id.txt_44);
		this.txt_55 = (TextView) findViewById(R.id.txt_55);
		this.txt_66 = (TextView) findViewById(R.id.txt_66);
		// First load of sub-tab 1, which matches subTab's default of 1, so the first bind uses
		// RegisterAdapter.
		register_order(true);
		this.tv1 = (TextView) findViewById(R.id.tv1);
		this.tv2 = (TextView) findViewById(R.id.tv2);
 
		// The back image closes this screen.
		aq.find(R.id.image).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				MyOrderActivity.this.finish();
			}

		});
		// Selecting the left tab always resets to sub-tab 1, shows lin, hides lin1 and highlights
		// rel_1 while dimming rel_2 and rel_6.
		aq.find(R.id.tv1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tag = 1;
				subTab = 1;
				tv1.setBackgroundResource(R.drawable.order_white_left);
				tv1.setPadding(10, 0, 10, 0);
				tv2.setPadding(10, 0, 10, 0);
				tv1.setTextColor(Color.rgb(255, 255, 255));
				tv2.setBackgroundResource(R.drawable.order_bule_right);
				tv2.setTextColor(Color.rgb(102, 69, 153));
				aq.find(R.id.lin).visible();
				aq.find(R.id.lin1).gone();
				register_order(true);
				txt_1.setTextColor(Color.rgb(102, 69, 153));
				txt_2.setTextColor(Color.rgb(0, 0, 0));
				txt_6.setTextColor(Color.rgb(0, 0, 0));
				txt_11.setBackgroundColor(Color.parseColor("#664599"));
				txt_22.setBackgroundColor(Color.parseColor("#f0f0f0"));
				txt_66.setBackgroundColor(Color.parseColor("#f0f0f0"));
			
			}

		});

		// Selecting the right tab always resets to sub-tab 3 with shopatt "1", matching rel_3's
		// own click.
		aq.find(R.id.tv2).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tag = 2;
				subTab = 3;
				tv1.setPadding(10, 0, 10, 0);
				tv2.setPadding(10, 0, 10, 0);
				tv2.setBackgroundResource(R.drawable.order_white_right);
				tv2.setTextColor(Color.rgb(255, 255, 255));
				tv1.setBackgroundResource(R.drawable.order_bule_left);
				tv1.setTextColor(Color.rgb(102, 69, 153));
				aq.find(R.id.lin1).visible();
				aq.find(R.id.lin).gone();
				shopatt = "1";
				txt_3.setTextColor(Color.rgb(102, 69, 153));
				txt_4.setTextColor(Color.rgb(0, 0, 0));
				txt_5.setTextColor(Color.rgb(0, 0, 0));
				txt_33.setBackgroundColor(Color.parseColor("#664599"));
				txt_44.setBackgroundColor(Color.parseColor("#f0f0f0"));
				txt_55.setBackgroundColor(Color.parseColor("#f0f0f0"));

				myorder(true, shopatt);
				  
			}

		});
		rel_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tag = 1;
				subTab = 1;
                register_order(true);
				txt_1.setTextColor(Color.rgb(102, 69, 153));
				txt_2.setTextColor(Color.rgb(0, 0, 0));
				txt_6.setTextColor(Color.rgb(0, 0, 0));
				txt_11.setBackgroundColor(Color.parseColor("#664599"));
				txt_22.setBackgroundColor(Color.parseColor("#f0f0f0"));
				txt_66.setBackgroundColor(Color.parseColor("#f0f0f0"));
			}

		});
		// Sub-tab 2 loads through register_pay_order, which takes no loading flag.
		rel_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				subTab =2;
               txt_2.setTextColor(Color.rgb(102, 69, 153));
				
				txt_1.setTextColor(Color.rgb(0, 0, 0));
				txt_6.setTextColor(Color.rgb(0, 0, 0));
				txt_22.setBackgroundColor(Color.parseColor("#664599"));
				txt_11.setBackgroundColor(Color.parseColor("#f0f0f0"));
				txt_66.setBackgroundColor(Color.parseColor("#f0f0f0"));
				register_pay_order();
			}

		});
		// Sub-tab 6 loads home orders into list, the same field sub-tabs 3 to 5 use.
		rel_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				subTab =6;
				txt_6.setTextColor(Color.rgb(102, 69, 153));
				
				txt_1.setTextColor(Color.rgb(0, 0, 0));
				txt_2.setTextColor(Color.rgb(0, 0, 0));
				txt_66.setBackgroundColor(Color.parseColor("#664599"));
				txt_11.setBackgroundColor(Color.parseColor("#f0f0f0"));
				txt_22.setBackgroundColor(Color.parseColor("#f0f0f0"));
				homeorder(true);
			}

		});
		rel_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				subTab = 3;
				shopatt = "1";
				txt_3.setTextColor(Color.rgb(102, 69, 153));
				txt_4.setTextColor(Color.rgb(0, 0, 0));
				txt_5.setTextColor(Color.rgb(0, 0, 0));
				txt_33.setBackgroundColor(Color.parseColor("#664599"));
				txt_44.setBackgroundColor(Color.parseColor("#f0f0f0"));
				txt_55.setBackgroundColor(Color.parseColor("#f0f0f0"));

				myorder(true, shopatt);
			}

		});
		rel_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				subTab = 4;
				// For example, after this click myorder and any later pull-to-refresh query with
				// shopatt "2".
				shopatt = "2";

				txt_4.setTextColor(Color.rgb(102, 69, 153));
				txt_3.setTextColor(Color.rgb(0, 0, 0));
				txt_5.setTextColor(Color.rgb(0, 0, 0));
				txt_44.setBackgroundColor(Color.parseColor("#664599"));
				txt_33.setBackgroundColor(Color.parseColor("#f0f0f0"));
				txt_55.setBackgroundColor(Color.parseColor("#f0f0f0"));

				myorder(true, shopatt);
			}

		});
		rel_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				subTab = 5;
				shopatt = "4";

				txt_5.setTextColor(Color.rgb(102, 69, 153));
				txt_3.setTextColor(Color.rgb(0, 0, 0));
				txt_4.setTextColor(Color.rgb(0, 0, 0));
				txt_55.setBackgroundColor(Color.parseColor("#664599"));
				txt_33.setBackgroundColor(Color.parseColor("#f0f0f0"));
				txt_44.setBackgroundColor(Color.parseColor("#f0f0f0"));

				myorder(true, shopatt);
			}

		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The list header takes position 0, hence arg2 - 1 as the row index. Sub-tabs 1
				// and 2 index registerlist and sub-tabs 3 to 6 index list, chosen by subTab at
				// click time.
				if (MyOrderActivity.this.subTab == 1) {
					// Request code 2 pairs with onActivityResult, which reloads sub-tab 1 when the
					// detail screen returns result code 2.
					goToForResult(RegisterOrderDsActivity.class,new Intent().putExtra(
                            "docno", registerlist.get(arg2 - 1).getDocno()), 2);
				} else if (MyOrderActivity.this.subTab == 3 || MyOrderActivity.this.subTab == 4
						|| MyOrderActivity.this.subTab == 5) {
					Order order = list.get(arg2 - 1);
					// Sub-tabs 3 to 5 open the detail with shoptype "shop" and type "1"; sub-tab 6
					// below uses "jiuyi" and "6".
					goToForResult(OrderDetailActivity.class,
							new Intent().putExtra("docno", order.getDocno())
                                    .putExtra("position", arg2 - 1)
                                    .putExtra("shoptype", "shop")
					                .putExtra("type", "1")
                                    .putExtra("shop", order.getShop()), 1);
				}else if (MyOrderActivity.this.subTab == 2) {
					// Sub-tab 2 opens without waiting for a result and passes the docno under the
					// key "order".
					goTo(DoctorOrderActivity.class, new Intent().putExtra(
							"order", registerlist.get(arg2 - 1).getDocno()));
				}else if (MyOrderActivity.this.subTab == 6) {
					Order order = list.get(arg2 - 1);
					goToForResult(OrderDetailActivity.class,
							new Intent().putExtra("docno", order.getDocno())
                                    .putExtra("position", arg2 - 1)
                                    .putExtra("shoptype", "jiuyi")
					                .putExtra("type", "6")
                                    .putExtra("shop", order.getShop()), 1);
				}
			}

		});
	}

	/**
	 * Sends two empty strings plus shopatt to Global.myorder. onFault and onError do nothing, so
	 * only onComplete changes the list or posts a message.
	 */
	private void myorder(Boolean isNeedLoading, String shopatt) {
		Global.myorder(isNeedLoading, aq, "", "", shopatt, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject response) {
				list.clear();
				try {
					// getString throws JSONException when "data" is absent, which takes the catch
					// path and shows the empty view.
					String str = response.getString("data");
					list = JsonUtils.parse2OrderList(str);

					// An empty array posts 0 and returns early; the finally block still stops the
					// refresh header.
					if (list.size() == 0) {
						handler.sendEmptyMessage(0);
                        return ;
					}
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}finally {
					// Runs on all three paths, so the header stops whether rows, no rows or a
					// parse error came back.
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}
			
		});
	} 

	/**
	 * Message 0 shows tv_empty, 1 shows the list and 11 opens the phone chooser. Whatever the
	 * message, it then builds a fresh adapter for the current subTab over the current list or
	 * registerlist field, which is how the newly parsed list objects reach the view. Example:
	 * after rel_4, subTab is 4, so message 1 binds an OrderAdapter over list. Returns false.
	 */
	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			aq.find(R.id.lv).gone();
			break;
		case 1:
			aq.find(R.id.lv).visible();
			aq.find(R.id.tv_empty).gone();
			break;
		case 11:
			// The chosen phone number is dialled through SystemUtils.dialNumber.
			new NiceChooser(this, "电话取消", new NiceChooser.IChooser() {

				@Override
				public void onChoosed(int index, String value) {
					
					SystemUtils.dialNumber(MyOrderActivity.this, value);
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
		// Sub-tabs 3 to 6 bind OrderAdapter over list, sub-tab 1 RegisterAdapter and sub-tab 2
		// JiuzhenAdaoter over registerlist.
		if (subTab==3) {
			adapter = new OrderAdapter(this, list, this);
			lv.setAdapter(adapter);
			lv.setRefreshTime(DateUtils.getTimeLabel(this));
		}else if (subTab==1) {
			RegisterAdapter orderadapter = new RegisterAdapter(this, registerlist, MyOrderActivity.this);
			lv.setAdapter(orderadapter);
			lv.setRefreshTime(DateUtils.getTimeLabel(this));
			
		}else if (subTab==4) {
			adapter = new OrderAdapter(this, list, this);
			lv.setAdapter(adapter);
			lv.setRefreshTime(DateUtils.getTimeLabel(this));
		}else if (subTab==5) {
			adapter = new OrderAdapter(this, list, this);
			lv.setAdapter(adapter);
			lv.setRefreshTime(DateUtils.getTimeLabel(this));
		}else if (subTab==2) {
			JiuzhenAdaoter adapter = new JiuzhenAdaoter(MyOrderActivity.this, registerlist, this);
			lv.setAdapter(adapter);
			lv.setRefreshTime(DateUtils.getTimeLabel(this));
		}else if (subTab==6) {
			adapter = new OrderAdapter(this, list, this);
			lv.setAdapter(adapter);
			lv.setRefreshTime(DateUtils.getTimeLabel(this));
		}
		
		return false;
	}

	/**
	 * Collects each telphone from orderInfo's tel array in order; it needs orderInfo set by
	 * onOrderTelCancel before message 11 is posted.
	 */
	private ArrayList<String> getTels() {
		ArrayList<String> list = new ArrayList<String>();

		ArrayList<OrderInfo.TelArray> tels = orderInfo.getTelarray();

		for (OrderInfo.TelArray t : tels) {
			list.add(t.getTelphone());
		}

		return list;
	}

	/**
	 * Asks for confirmation, and on "yes" deletes through Global.docnodelete, toasts the reply's
	 * "msg" and reloads the current sub-tab through onRefresh. A reply without "msg" throws inside
	 * the try, so the reload is skipped.
	 */
	@Override
	public void onOrderDel(String command, final String orderno, int position) {
		AlertDialog dialog = new AlertDialog(this, "您是否删除该订单?","否", "是",
				new MDialogListener() {
					public void onYes() {
						Global.docnodelete(aq, orderno, new OnResultReturnListener() {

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
									onRefresh();
								} catch (Exception e) {}
							}
							
						});
					}

					public void onNO() {
					};
				});
		dialog.show();
	}

	/**
	 * Same confirm, toast and reload sequence as onOrderDel, but calls Global.docnocancel.
	 */
	@Override
	public void onOrderCancel(String command, final String orderno, int position) {
		AlertDialog dialog = new AlertDialog(this, "您是否要取消该订单?", "否", "是",
				new MDialogListener() {
					public void onYes() {
						Global.docnocancel(aq, orderno, new OnResultReturnListener() {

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
									onRefresh();
								} catch (Exception e) {}
							}
						});
					};

					public void onNO() {
					};
				}) {
		};
		dialog.show();
	}

	/**
	 * The pay type is "jiazheng" on sub-tab 6 and "shop" otherwise; money goes as a string built
	 * from the float, so 12.5f becomes "12.5" and 12f becomes "12.0".
	 */
	@Override
	public void onOrderPay(String command, String orderno, float money,
			String title, int position) {
		Intent intent = new Intent();
		intent.putExtra("ifonline", "Y");
		intent.putExtra("type", subTab == 6 ? "jiazheng" : "shop");
		intent.putExtra("docno", orderno);
		intent.putExtra("money", money + "");
		intent.putExtra("title", title);
		goTo(PayActivity.class, intent);
	}

	@Override
	public void onOrderTelCancel(String command, String orderno, int position) {
		// Looks up the shop of the list row at position, fetches its details, and stores the
		// parsed "data" in orderInfo.
		Global.shopinfo(aq, list.get(position).getShop(), new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {	
			}
			
			@Override
			public void onError(MAppException e) {
			}
			
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的商家信息"+response);
			try {
			String str=response.getString("data");
			orderInfo = JsonUtils.parse2Obj(str, OrderInfo.class);
			// Opening the chooser goes through the handler as message 11; a JSONException posts
			// nothing, so no chooser appears.
			handler.sendEmptyMessage(11);
			} catch (JSONException e) {
			e.printStackTrace();
			}
			}
		});
		
	}

	/**
	 * Marks the order as arrived with no confirmation dialog, then toasts and reloads like the
	 * other actions.
	 */
	@Override
	public void onOrderArrive(String command, final String orderno, int position) {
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
					onRefresh();
				} catch (Exception e) {}
				
			}
		});
		
	}

	@Override
	public void onOrderComm(String command, String orderno, int position) {
		// Opens the screen for writing a review, keyed by orderno.
		goTo(OrderdocnoappraisedoActivity.class, new Intent().putExtra("orderno", orderno));
	}

	@Override
	public void onOrderLookComm(String command, String orderno, int position) {
		// Opens the screen showing an existing review for orderno.
		goTo(LookCommActivity.class, new Intent().putExtra("orderno", orderno));

	}
	/**
	 * Repeats the current sub-tab's load without the loading flag; sub-tabs 3, 4 and 5 all call
	 * myorder and differ only through shopatt, and sub-tab 2 reuses register_pay_order.
	 */
	@Override
	public void onRefresh() {	
		if (subTab == 1) {
			register_order(false);	
        } else if (subTab == 3) {
        	myorder(false,shopatt);
        }else if (subTab == 6) {
			homeorder(false);
         }else if (subTab == 5) {
			myorder(false,shopatt);
        }else if (subTab == 4) {
			myorder(false,shopatt);
		}else if (subTab == 2) {
			register_pay_order();
		}
		
	}
	@Override
	public void onLoadMore() {
		
	}

	/**
	 * Same parse-and-post pattern as myorder, but calls Global.homeorder with one empty string and
	 * supplies sub-tab 6's rows.
	 */
	private void homeorder(boolean isNeedLoading) {
		Global.homeorder(isNeedLoading, aq, "", new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject response) {
				list.clear();
				try {
					String str = response.getString("data");
					list = JsonUtils.parse2OrderList(str);
					
					if (list.size() == 0) {
						handler.sendEmptyMessage(0);
                        return ;
					}
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}finally {
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}
			
		});
	}

/**
 * Parses "data" into registerlist with JsonUtils.RegisterOrderBean and posts 0 or 1 as the other
 * loaders do; used by sub-tab 1 and after its delete, revoke and result-code-2 reloads.
 */
private void register_order(boolean isNeedLoading) {
	Global.register_order(isNeedLoading, aq, "", new OnResultReturnListener() {
		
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
				registerlist = JsonUtils.RegisterOrderBean(str);
				if (registerlist.size()==0) {
					handler.sendEmptyMessage(0);
                    return ;
				}
				handler.sendEmptyMessage(1);

			} catch (JSONException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
				
			}finally {
				lv.stopRefresh();
				lv.stopLoadMore();
			}
			
		}
	});
	
}
	@Override
	public void onpaychecks(String command, String orderno, float money,
			String title, int position) {
		// A clinic-payment order is paid as a bill, as on the bills screen.
		goTo(PayActivity.class, new Intent().putExtra("type", "Bill").putExtra("docno", orderno).putExtra("money", money + ""));
	}

	/**
	 * Pays with type "Expar" and ifonline "Y", passing the same docno, money and title fields as
	 * onOrderPay.
	 */
	@Override
	public void onpaycheck(String command, String orderno, float money,
			String title, int position) {
		Intent intent = new Intent();
		intent.putExtra("ifonline", "Y");
		intent.putExtra("type", "Expar");
		intent.putExtra("docno", orderno);
		intent.putExtra("money", money + "");
		intent.putExtra("title", title);
		goTo(PayActivity.class, intent);	
	}

	/**
	 * After deleting through Global.register_pay_docnodelete, it reloads through
	 * register_pay_order directly rather than onRefresh.
	 */
	@Override
	public void ondocnodeletes(String command, final String orderno, int position) {
		AlertDialog dialog = new AlertDialog(this, "您是否删除该订单?","否", "是",
				new MDialogListener() {
					public void onYes() {
						Global.register_pay_docnodelete(aq, orderno, new OnResultReturnListener() {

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
									register_pay_order();
								} catch (Exception e) {}
							}
							
						});
					}

					public void onNO() {
					};
				});
		dialog.show();
	}

	/**
	 * Deletes through Global.register_docnodelete, then reloads through register_order(false)
	 * directly.
	 */
	@Override
	public void ondocnodelete(String command, final String orderno, int position) {
		
		AlertDialog dialog = new AlertDialog(this, "您是否删除该订单?","否", "是",
				new MDialogListener() {
					public void onYes() {
						Global.register_docnodelete(aq, orderno, new OnResultReturnListener() {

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
									register_order(false);
								} catch (Exception e) {}
							}
							
						});
					}

					public void onNO() {
					};
				});
		dialog.show();
	}

	@Override
	public void ondocnorevokes(String command, String orderno, int position) {
		
		
	}

	/**
	 * On confirmation, revokes the registration through Global.register_docnorevoke, toasts "msg"
	 * and reloads through register_order(false).
	 */
	@Override
	public void ondocnorevoke(String command, final String orderno, int position) {
		AlertDialog dialog = new AlertDialog(this, "您是否要退号?","否", "是",
				new MDialogListener() {
					public void onYes() {
						Global.register_docnorevoke(aq, orderno, new OnResultReturnListener() {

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
									register_order(false);
								} catch (Exception e) {}
							}
							
						});
					}

					public void onNO() {
					};
				});
		dialog.show();
		
		
	}
	protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data) {
		// A result code of 2 reloads sub-tab 1 whatever the request code was. subTab is left
		// unchanged, so handleMessage binds the current sub-tab's adapter.
		if (resultCode == 2) {
			register_order(true);
		}
		// Passed on to BaseActivity after the reload check.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Unlike register_order it clears registerlist before parsing and passes no loading flag; it
	 * supplies sub-tab 2's rows and posts 0 or 1 in the same way.
	 */
	private void register_pay_order() {
		
		Global.register_pay_order(aq, "", new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				registerlist.clear();
				try {
					String str = response.getString("data");
					registerlist = JsonUtils.RegisterOrderBean(str);
					if (registerlist.size()==0) {
						handler.sendEmptyMessage(0);
                        return ;
					}
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
					
				}finally {
					lv.stopRefresh();
					lv.stopLoadMore();
				}
				
			}
		});
		
	}

}
