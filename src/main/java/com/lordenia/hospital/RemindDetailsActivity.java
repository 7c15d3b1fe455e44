/*
 * Shows a screen for adding or editing a reminder: a name, a start date, a list of reminder times,
 * a frequency and an on/off switch. The "type" intent extra chooses the mode; when it is present,
 * the fields are filled from a serialized RemindlistBean and saving calls modremind with its
 * remid, otherwise it calls addremind. Date and time popups report back through the listener
 * methods, and the time list is shared with RemindDetailsAdapter, which calls OnDelete. The save
 * button checks the fields, then sends everything through Global and closes the screen on success.
 */
package com.lordenia.hospital;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.adapter.RemindDetailsAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.RemindlistBean;
import com.lordenia.ui.DatePickerPopWindow;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.PickerView;
import com.lordenia.ui.PickerView.onSelectListener;
import com.lordenia.ui.StaticListView;
import com.lordenia.ui.SwitchButton;
import com.lordenia.ui.TimePickerPopWindow;
import com.lordenia.utils.MDialogListener;
import com.lordenia.utils.YangshengDialiog;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/** 添加/修改养生提醒
 * @ClassName RemindDetailsActivity
 */
public class RemindDetailsActivity extends BaseActivity implements DatePickerPopWindow.OnButtonListenet,TimePickerPopWindow.OnButtonTimeListenet,RemindDetailsAdapter.OnDeteleLitener{
	private DatePickerPopWindow popWindow;
	private TimePickerPopWindow timeWindow;
	private StaticListView lv;
	private RemindDetailsAdapter adapter;
	/**
	 * Reminder times in display order; the adapter, the duplicate check and the save step all read
	 * this same list.
	 */
	private ArrayList<String>  timelist=new ArrayList<String>();
	private String title ;

	/**
	 * Null means add mode; any value means edit mode, and the fields are then filled from the
	 * "context" extra.
	 */
	private String type;
	private String remid;
	private TextView txt_edt;
	private YangshengDialiog dialog;
	/**
	 * Frequency code, "ED" or "OD", or null until one is chosen; saving is refused while it is
	 * null.
	 */
	private String pinlu ;
	private SwitchButton switchbutton;
	/**
	 * "Y" or "N", kept in step with the switch by its listener; it defaults to "Y" to match the
	 * initial checked state.
	 */
	private String isopen="Y";
	/**
	 *初始化
	 *
	 */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_remind_details);
    // The picker options must be filled here, before any click can open PicView, which hands this
    // list to the PickerView.
    listbean.add("每天");
    listbean.add("仅一次");
   inittitlebar();
    initview();
  }
  private TextView txt_name;

  /**
   * 初始化view
   *
   */
@SuppressLint("NewApi")
private void initview() {
	lv=(StaticListView)findViewById(R.id.lv);
	txt_edt=(TextView)findViewById(R.id.txt_edt);
	txt_name=(TextView)findViewById(R.id.txt_name);
	switchbutton=(SwitchButton)findViewById(R.id.switchbutton);
	// Set before the change listener is attached at the end of the setup block, so this and the
	// edit-mode setChecked calls do not pass through it; isopen is set directly instead.
	switchbutton.setChecked(true);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String today = formatter.format(curDate);
		
			// The start date defaults to today as "yyyy-MM-dd"; in edit mode the bean's start date
			// replaces it.
			aq.find(R.id.txt2).text(today);
			type=getIntent().getStringExtra("type");
			if(type!=null){
			RemindlistBean remindlistbean=(RemindlistBean)getIntent().getSerializableExtra("context");
	           for(int i=0;i<remindlistbean.getRemtime().size();i++){
	        	 timelist.add(remindlistbean.getRemtime().get(i).time);  
	           }
	           // Removing the backgrounds of the two filled fields matches what happens after the
	           // user fills them by hand in onYes and in the frequency sheet.
	           txt_name.setBackground(null);
	           txt_edt.setBackground(null);
	           adapter=new RemindDetailsAdapter(timelist,RemindDetailsActivity.this,RemindDetailsActivity.this);
	            lv.setAdapter(adapter);
	           aq.find(R.id.txt2).text(remindlistbean.getStartdate());
	           aq.find(R.id.txt_edt).text(remindlistbean.getRemname());
	           // pinlu takes the stored code even when it is neither "ED" nor "OD"; in that case
	           // the label text is not changed.
	           pinlu=remindlistbean.getFrequency();
	           isopen=remindlistbean.getIsopen();
	           remid=remindlistbean.getRemid();
	          if(remindlistbean.getFrequency().equals("ED"))
	        	  aq.find(R.id.txt_name).text("每天");
	          else if(remindlistbean.getFrequency().equals("OD"))
	        	  aq.find(R.id.txt_name).text("仅一次");
	          if(remindlistbean.getIsopen().equals("Y"))
	        	  switchbutton.setChecked(true);
	          else if(remindlistbean.getIsopen().equals("N"))
	        	  switchbutton.setChecked(false);
			}
			 switchbutton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if(arg1)
						isopen="Y";
					else
						isopen="N";
				}
			});
		aq.find(R.id.txt2).clicked(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Date date = new Date();
				// The popup is seeded with the current moment as a 14-digit string of year, month,
				// day, hour, minute and second.
				DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				popWindow = new DatePickerPopWindow(
						RemindDetailsActivity.this,df.format(date),RemindDetailsActivity.this);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Dims the activity to half opacity while the popup is open; the dismiss listener
				// sets it back to 1.
				lp.alpha = 0.5f;
				getWindow().setAttributes(lp);
				//横向在中间显示，距离底部为offset
				popWindow.showAtLocation(
						(View) findViewById(R.id.txt2), Gravity.BOTTOM, 0, 0);
				
				popWindow.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						lp.alpha = 1;
						getWindow().setAttributes(lp);
					}
				});
				
			}
		});
		aq.find(R.id.image_add).clicked(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Date date = new Date();
				DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				// Seeds the time picker the same way as the date picker and uses the same
				// dim-then-restore step.
				timeWindow = new TimePickerPopWindow(
						RemindDetailsActivity.this,df.format(date),RemindDetailsActivity.this);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.5f;
				getWindow().setAttributes(lp);
				//横向在中间显示，距离底部为offset
				timeWindow.showAtLocation(
						(View) findViewById(R.id.txt2), Gravity.BOTTOM, 0, 0);
				
				timeWindow.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						lp.alpha= 1;
						getWindow().setAttributes(lp);
					}
				});
			}
		});
		
      txt_name.setOnClickListener(new OnClickListener() {
  		
			@Override
			public void onClick(View arg0) {
				PicView();
			
			}
		});
      txt_edt.setOnClickListener(new OnClickListener() {
      		
  			@Override
  			public void onClick(View arg0) {
  				 dialog = new YangshengDialiog(RemindDetailsActivity.this,"请输入您的养生项目","取消","确定",new MDialogListener() {
		  	  			
		  			@SuppressLint("NewApi")
					@Override
		  			public void onYes() {
		  				// Clears the background, then copies the text returned by
		  				// YangshengDialiog.Wd() into the name field.
		  				txt_edt.setBackground(null);
		  				txt_edt.setText(YangshengDialiog.Wd());
		  				dialog.dismiss();
		  			}
		  			
		  			@Override
		  			public void onNO() {
		  				dialog.dismiss();
		  			}
	  				 });
  				 dialog.show();
  			
  			}
  		});
}
/**
 * 初始化标题栏
 *
 */
private void inittitlebar() {
	ImageTextView itv_1=(ImageTextView)findViewById(R.id.itv_1);
	ImageTextView itv_2=(ImageTextView)findViewById(R.id.itv_2);
	TextView titlebar_title=(TextView)findViewById(R.id.titlebar_title);
	itv_1.setImageResource(R.drawable.baike_fanhui);
	itv_2.setText("保存");
	titlebar_title.setText("服药提醒");
	itv_1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Closes the screen without saving anything.
			RemindDetailsActivity.this.finish();
		}
	});
	itv_2.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Checks run in this order: name, then at least one time, then frequency. pinlu stays
			// null in add mode until a frequency is chosen in the sheet.
			if(txt_edt.getText().toString().equals(""))
				showToast("请填写您的养生项目名称");
			else if(timelist.size()==0)
				showToast("请添加提醒时间");
			else if(pinlu==null)
				showToast("请选择提醒频率");
			else{
			// Passes all chosen times to Global.listToString as one string, with "@" as the
			// separator argument.
			String remtime=Global.listToString(timelist,"@");
			// Edit mode also sends the remid read from the intent bean.
			if(type!=null)
			modremind(txt_edt.getText().toString(),aq.find(R.id.txt2).getText().toString(),remtime,pinlu,isopen,remid);
			else
			addremind(txt_edt.getText().toString(),aq.find(R.id.txt2).getText().toString(),remtime,pinlu,isopen);	
			}
			
		}
	});	
}
/**
 * 选择日期取消
 *
 */
	@Override
	public void onDisLitener() {
		// Dismissing the popup also triggers the dismiss listener set in initview, which restores
		// the window alpha.
		popWindow.dismiss();
	}
	/**
	 * 选择日期确定
	 *
	 */
	@Override
	public void onOkLitener(String day) {
		aq.find(R.id.txt2).text(day);
		popWindow.dismiss();
	}
	/**
	 * 选择时间取消
	 *
	 */
	@Override
	public void onTimeDisLitener() {
		timeWindow.dismiss();
		
	}
	/**
	 * 选择时间确定
	 *
	 */
	@Override
	public void onTimeOkLitener(String day) {
		// If the chosen value already appears in the list, a toast is shown and the method returns
		// before dismissing, so the picker stays open. For example, picking the same time twice
		// adds it only once.
		for(int i=0;i<timelist.size();i++){
             	 if(timelist.get(i).equals(day)){
             		 showToast("您添加的时间重复了");
             		 return;         		  
            	 } 
        }
		timeWindow.dismiss();
		timelist.add(day);
		// A new adapter is built on every add. In add mode this is also where the adapter is first
		// created, because initview builds one only in edit mode.
		adapter=new RemindDetailsAdapter(timelist,RemindDetailsActivity.this,RemindDetailsActivity.this);
        lv.setAdapter(adapter);
	}
	/**
	 * 删除一条数据
	 *
	 */
	@Override
	public void OnDelete(int position) {
		// Removes the entry from the list the adapter was built with, then asks the adapter to
		// redraw.
		timelist.remove(position);
		adapter.notifyDataSetChanged();
	}
	 ArrayList<String> listbean = new ArrayList<String>();
	private void PicView(){
		 // Reset on each opening, so pressing OK without a selection event maps to "每天" and sets
		 // pinlu to "ED".
		 title="每天";
		final Dialog dialog = new Dialog(this,
				R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.pickview_home2, null);
		// An oversized minimum width, so the sheet layout is not shrunk to its content width.
		layout.setMinimumWidth(10000);	
		PickerView pic1 = (PickerView) layout.findViewById(R.id.pick1);
		TextView dis=(TextView)layout.findViewById(R.id.dis);
		TextView ok=(TextView)layout.findViewById(R.id.ok);
		pic1.setData(listbean);
		pic1.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				title = text;
			}
		});
		dis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
						dialog.dismiss();
			}
		});
		ok.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Maps the label to the code sent to the server: "每天" gives "ED" and "仅一次" gives
				// "OD".
				if(title.equals("每天"))
					pinlu="ED";
				else if(title.equals("仅一次"))
					pinlu="OD";
				 txt_name.setBackground(null);
				txt_name.setText(title);
				dialog.dismiss();
			}
		});
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// With bottom gravity, this large negative y offset pushes the sheet down against the
		// bottom edge.
		final int cMakeBottomMargin = -1000;
		lp.y = cMakeBottomMargin;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		// The sheet can only close through its two buttons; only OK sets pinlu.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		dialog.show();
	}
	
	private void addremind(String remname,String startdate,String remtime,String frequency,String isopen){
		Global.addremind(aq, remname, startdate, remtime, frequency, isopen, new OnResultReturnListener() {
			
			@Override
			public void onFault(int arg0) {
				
			}
			
			@Override
			public void onError(MAppException arg0) {
				showToast("添加失败");
			}
			
			@Override
			public void onComplete(JSONObject arg0) {
				 // The success toast is shown after finish is called; modremind shows its toast
				 // first and then finishes.
				 finish();
				 showToast("添加成功");
			}
		});
	}
	private void modremind(String remname,String startdate,String remtime,String frequency,String isopen,String remid){
		Global.modremind(aq, remname, startdate, remtime, frequency, isopen, remid, new OnResultReturnListener() {
			
			@Override
			public void onFault(int arg0) {
				

			}
			
			@Override
			public void onError(MAppException arg0) {
				showToast("修改失败");
			}
			
			@Override
			public void onComplete(JSONObject arg0) {
				// On success the screen closes; on error it stays open so the user can try again.
				showToast("修改成功");
				finish();
			}
		});
	}
}
