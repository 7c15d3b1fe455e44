/*
 * Builds the personal-centre tab. initViews binds the views, measures rl_ad, registers the
 * fragment as myScrollView's scroll listener, loads the avatar when Global holds a user, then
 * calls viewinit to wire each row's click handler. The handlers call goTo with a target activity
 * and optional extras. Six of them first check Global.getUserInstance() and open LoginActivity
 * when it is null, and four of those also require the user's auth state to be "2". onResume reads
 * the same global user again, so the name, avatar and visit number follow it each time the
 * fragment comes back.
 */
package com.lordenia.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lordenia.activity.MainActivity;
import com.lordenia.hospital.AddressActivity;
import com.lordenia.hospital.EditProfileActivity;
import com.lordenia.hospital.FavListActivity;
import com.lordenia.hospital.FeedbackActivity;
import com.lordenia.hospital.LoginActivity;
import com.lordenia.hospital.MyOrderActivity;
import com.lordenia.hospital.Patient_visitsActivity;
import com.lordenia.hospital.WebViewActivity;
import com.lordenia.lm.Global;
import com.lordenia.ui.CircleUserImageViews;
import com.lordenia.ui.MyScrollView;
import com.lordenia.ui.TiaoDialog;
import com.lordenia.utils.AlertDialog;
import com.lordenia.utils.MDialogListener;
import com.lordenia.utils.ShareUtils;
import com.prilabex.BaseFragment;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.AboutActivity;
import com.rentatec.thm.Hospital_queryActivity;
import com.rentatec.thm.InspectionActivity;
import com.rentatec.thm.R;
import com.rentatec.thm.WebActivity;

/**
 * 我
 */
public class Fragment5 extends BaseFragment implements MyScrollView.OnScrollListener {
	private LinearLayout lin,lin_1,search01;
	private MyScrollView myScrollView;
	/**
	 * Holds rl_ad's measured height in pixels; it is set once, in initViews.
	 */
	private int searchLayoutTop;
	private RelativeLayout rl_ad;
	private CircleUserImageViews image_head;

	@Override
	public void refreshUI(Intent intent) {

	}

	@Override
	public String setParentTitle() {
		return null;
	}

	@Override
	protected void initViews(View containerView) {
		lin = (LinearLayout) containerView.findViewById(R.id.lin);
		lin_1 = (LinearLayout) containerView.findViewById(R.id.lin_1);
		search01=(LinearLayout) containerView.findViewById(R.id.search01);
		rl_ad=(RelativeLayout) containerView.findViewById(R.id.rl_ad);
		// Both specs are UNSPECIFIED with size 0, so measure() lets rl_ad take its full wanted
		// size. This gives a height before the first layout pass, while getHeight() would still be
		// 0.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		rl_ad.measure(w, h);
		searchLayoutTop = rl_ad.getMeasuredHeight();
		myScrollView=(MyScrollView) containerView.findViewById(R.id.myScrollView);
		myScrollView.setOnScrollListener(this);
		image_head=(CircleUserImageViews) containerView.findViewById(R.id.image_head);
		// With no global user the avatar keeps what the layout gives it. onResume repeats this
		// load, so a user set later still appears.
		if(Global.getUserInstance()!=null){
			image_head.setImageUrl2(Global.getUserInstance().getImageurl());
		}
		// viewinit needs the views above to be bound. Handlers that need the user read
		// Global.getUserInstance() when they fire, not at setup.
		viewinit();
	}

	@Override
	protected int getContainerView() {
		return R.layout.frag5;
	}

	/**
	 * Each row gets its handler through aq.find(id).clicked(listener). Most handlers navigate with
	 * goTo; rel_6 only shows a toast, image_erweima does nothing, and rel_1_1 switches a pager
	 * page instead.
	 */
	private void viewinit() {
		aq.find(R.id.rel_2).clicked(new View.OnClickListener() {//地址管理
			@Override
			public void onClick(View arg0) {
				Intent it=new Intent();
				// AddressActivity receives type "main" as its only extra.
				it.putExtra("type", "main");
				goTo(AddressActivity.class,it);
			}
		});
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {//我的订单
			@Override
			public void onClick(View arg0) {
				goTo(MyOrderActivity.class);
			}
		});
		aq.find(R.id.rel_8).clicked(new View.OnClickListener() {//满意度反馈
			@Override
			public void onClick(View arg0) {
				// WebActivity gets a title and a page key here, not a URL.
				goTo(WebActivity.class,new Intent().putExtra("title", "满意度反馈").putExtra("page", "satisfaction"));
			}
		});
		// rel_3, txt3 and qiehuan all open Patient_visitsActivity with no extras and no login
		// check.
		aq.find(R.id.rel_3).clicked(new View.OnClickListener() {//就诊病历
			@Override
			public void onClick(View arg0) {
				goTo(Patient_visitsActivity.class);
			}
		});
		aq.find(R.id.txt3).clicked(new View.OnClickListener() {//就诊病历
			@Override
			public void onClick(View arg0) {
				goTo(Patient_visitsActivity.class);
			}
		});
		aq.find(R.id.qiehuan).clicked(new View.OnClickListener() {//就诊病历
			@Override
			public void onClick(View arg0) {
				goTo(Patient_visitsActivity.class);
			}
		});
		aq.find(R.id.rel_13).clicked(new View.OnClickListener() {//关于我们
			@Override
			public void onClick(View arg0) {
				goTo(AboutActivity.class);
			}
		});
		aq.find(R.id.rel_6).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No screen opens from this row; the tap only shows a toast.
				showToast("暂未开放");
			}
		});
		aq.find(R.id.rel_4).clicked(new View.OnClickListener() {//收藏
			@Override
			public void onClick(View arg0) {
				goTo(FavListActivity.class);
			}
		});
		aq.find(R.id.rel_7).clicked(new View.OnClickListener() {//分享
			@Override
			public void onClick(View arg0) {
				ShareUtils.showShare(aq);
			}
		});
		aq.find(R.id.rel_12).clicked(new View.OnClickListener() {//意见反馈
			@Override
			public void onClick(View arg0) {
				goTo(FeedbackActivity.class);
			}
		});
		aq.find(R.id.image_head).clicked(new View.OnClickListener() {//头像
			@Override
			public void onClick(View arg0) {
				goTo(EditProfileActivity.class);
			}
		});
		aq.find(R.id.txt2).clicked(new View.OnClickListener() {//条形码
			@Override
			public void onClick(View arg0) {
				// With no user, login opens. An empty card number does nothing. Otherwise a TiaoDialog
				// is shown with the card number and the screen width in pixels.
				if(Global.getUserInstance()==null){
					goTo(LoginActivity.class);
				}else if(!Global.getUserInstance().getJzcardnum().equals("")){
					// txt2 is both this barcode trigger and the label onResume fills with the
					// visit number.
					WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					TiaoDialog dialog=new TiaoDialog(getContext(), Global.getUserInstance().getJzcardnum(),width);
					dialog.show();
				}
			}
		});
		aq.find(R.id.image_erweima).clicked(new View.OnClickListener() {//二维码
			@Override
			public void onClick(View arg0) {
			}
		});
		aq.find(R.id.rel_1_4).clicked(new View.OnClickListener() {//检验记录
			@Override
			public void onClick(View arg0) {
				// With no user, login opens. Only an auth state of exactly "2" opens the record. Any
				// other value asks the user to verify, and "认证" leads to Patient_visitsActivity. The
				// same checks guard rel_1_2, rel_1_3 and rel_1_1.
				if(Global.getUserInstance()==null){
					goTo(LoginActivity.class);
				}else if(!Global.getUserInstance().getAuthenstate().equals("2")){
					// A new dialog is built on every tap. onNO is empty, so choosing "取消" starts
					// nothing.
					AlertDialog dialog=new AlertDialog(getContext(), "您的就诊人还没有认证或正在认证中,是否去认证?", "取消","认证", new MDialogListener() {
						@Override
						public void onYes() {
							goTo(Patient_visitsActivity.class);
						}
						@Override
						public void onNO() {
						}
					});
					dialog.show();
				}else{
					goTo(InspectionActivity.class);
				}
			}
		});
		aq.find(R.id.rel_1_2).clicked(new View.OnClickListener() {//体检记录
			@Override
			public void onClick(View arg0) {
				if(Global.getUserInstance()==null){
					goTo(LoginActivity.class);
				}else if(!Global.getUserInstance().getAuthenstate().equals("2")){
					AlertDialog dialog=new AlertDialog(getContext(), "您的就诊人还没有认证或正在认证中,是否去认证?", "取消","认证", new MDialogListener() {
						@Override
						public void onYes() {
							goTo(Patient_visitsActivity.class);
						}
						@Override
						public void onNO() {
						}
					});
					dialog.show();
				}else{
					// No separator is added between the stored base and the path, so the base from
					// readURL has to end with "/". For example, base B, memid 7 and guid g give B
					// + "webpage/wx/tijianbaogao/list1.jsp?memid=7&guid=g". The values are not
					// URL-encoded.
					String url = SharedPreferencesUtils.readURL(getContext())
							+ "webpage/wx/tijianbaogao/list1.jsp?memid="
							+ Global.getUserInstance().getMemid() +"&guid="+ Global.getUserInstance().getGuid();
					goTo(WebViewActivity.class, new Intent().putExtra(
							"title", "体检记录").putExtra(
							"url", url));
				}
			}
		});
		aq.find(R.id.rel_1_3).clicked(new View.OnClickListener() {//住院记录
			@Override
			public void onClick(View arg0) {
				if(Global.getUserInstance()==null){
					goTo(LoginActivity.class);
				}else if(!Global.getUserInstance().getAuthenstate().equals("2")){
					AlertDialog dialog=new AlertDialog(getContext(), "您的就诊人还没有认证或正在认证中,是否去认证?", "取消","认证", new MDialogListener() {
						@Override
						public void onYes() {
							goTo(Patient_visitsActivity.class);
						}
						@Override
						public void onNO() {
						}
					});
					dialog.show();
				}else{
					// Hospital_queryActivity receives type "2" as its only extra.
					goTo(Hospital_queryActivity.class,new Intent().putExtra("type","2"));
				}
			}
		});
		aq.find(R.id.rel_11).clicked(new View.OnClickListener() {//智能设备
			@Override
			public void onClick(View arg0) {
				if(Global.getUserInstance()==null){
					goTo(LoginActivity.class);
				}else{
					// This row needs only a logged-in user; the auth state is not checked. The
					// mobile phone number is appended unencoded as the username query value.
					goTo(WebViewActivity.class, new Intent().putExtra(
							"url", "http://devices.example/?username="+Global.getUserInstance().getMobilephone()).putExtra(
							"title", "智能设备"));
				}
			}
		});
		aq.find(R.id.rel_1_1).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(Global.getUserInstance()==null){
					goTo(LoginActivity.class);
				}else if(!Global.getUserInstance().getAuthenstate().equals("2")){
					AlertDialog dialog=new AlertDialog(getContext(), "您的就诊人还没有认证或正在认证中,是否去认证?", "取消","认证", new MDialogListener() {
						@Override
						public void onYes() {
							goTo(Patient_visitsActivity.class);
						}
						@Override
						public void onNO() {
						}
					});
					dialog.show();
				}else{
					// No activity starts here. MainActivity's pager moves to index 1, which
					// requires MainActivity.getInstance() to return the running activity with its
					// viewPager set.
					MainActivity.getInstance().viewPager.setCurrentItem(1);
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Runs on every resume, so changes made to the global user while another screen was open
		// show on return. With no user, the texts from the last refresh stay. The visit number is
		// prefixed with "当前就诊号 :".
		if(Global.getUserInstance()!=null){
			aq.find(R.id.txt1).text(Global.getUserInstance().getName());
			image_head.setImageUrl2(Global.getUserInstance().getImageurl());
			aq.find(R.id.txt2).text("当前就诊号 :"+Global.getUserInstance().getMzh());
		}
		super.onResume();
	}

	@Override
	public void onScroll(int scrollY) {

	}
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		oks.setTitle("标题");
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText("我是分享文本");
		oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
		oks.setUrl("http://sharesdk.cn");
		
		oks.setComment("我是测试评论文本");
		oks.setSite("ShareSDK");
		oks.setSiteUrl("http://sharesdk.cn");
		
		// 启动分享GUI
		oks.show(getContext());
	}
}
