/*
 * Builds a five-tab bottom bar by inflating view_bottombar into itself and making each tab
 * container a click target. A tap on tab 1 selects it directly; taps on tabs 2 to 5 first check
 * for a stored employee number and open LoginActivity instead when it is empty, and tab 2 also
 * requires the user's authentication state to be "2" or it offers to open Patient_visitsActivity.
 * setSelection lets an optional listener veto the change, then resets the previously selected tab
 * to its normal colours and icon and highlights the new one, remembering the index in
 * currentSelected.
 */
package com.lordenia.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.hospital.LoginActivity;
import com.lordenia.hospital.Patient_visitsActivity;
import com.lordenia.lm.Global;
import com.lordenia.utils.AlertDialog;
import com.lordenia.utils.MDialogListener;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

public class BottomNaviView extends FrameLayout implements View.OnClickListener{
	/**
	 * The four colours are read from resources once in initView: two for label text and two for
	 * container background, normal and selected.
	 */
	private int selectedcolor;
	private int normalcolor;

	private int selectedbgcolor;
	private int normalbgcolor;
	private RelativeLayout rl1, rl2, rl3, rl4, rl5;

	private ImageView ib1, ib2, ib3, ib4, ib5;
	private ImageView ivHome;
	
	private TextView tv1,tv2,tv3,tv4,tv5;
	
	public void setOnBottomItemClickListener(OnBottomNaviViewClickListener listener) {
		this.listener = listener;
	}

	public BottomNaviView(Context context) {
		super(context);
		initView();

	}
	public BottomNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public BottomNaviView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		
	}
	/**
	 * Inflating with this as root attaches the layout's children to this view and returns this, so
	 * lookups on flBottom and plain findViewById search the same tree.
	 */
	private void initView(){
		FrameLayout flBottom = 
				(FrameLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_bottombar, this);
		ib1 = (ImageView)flBottom.findViewById(R.id.ib_1);
		ib2 = (ImageView)flBottom.findViewById(R.id.ib_2);
		ib3 = (ImageView)flBottom.findViewById(R.id.ib_3);
		ib4 = (ImageView)flBottom.findViewById(R.id.ib_4);
		ib5 = (ImageView)flBottom.findViewById(R.id.ib_5);
		
		tv1 = (TextView)flBottom.findViewById(R.id.tv1);
		tv2 = (TextView)flBottom.findViewById(R.id.tv2);
		tv3 = (TextView)flBottom.findViewById(R.id.tv3);
		tv4 = (TextView)flBottom.findViewById(R.id.tv4);
		tv5 = (TextView)flBottom.findViewById(R.id.tv5);
		
		rl1 = (RelativeLayout) findViewById(R.id.btn_container_1);
		rl1.setOnClickListener(this);
		rl2 = (RelativeLayout) findViewById(R.id.btn_container_2);
		rl2.setOnClickListener(this);
		rl3 = (RelativeLayout) findViewById(R.id.btn_container_3);
		rl3.setOnClickListener(this);
		rl4 = (RelativeLayout) findViewById(R.id.btn_container_4);
		rl4.setOnClickListener(this);
		rl5 = (RelativeLayout) findViewById(R.id.btn_container_5);
		rl5.setOnClickListener(this);
		
		normalcolor = getResources().getColor(R.color.bottom_text_color_normal);
		selectedcolor = getResources().getColor(R.color.bottom_text_color_selected);
		
		normalbgcolor = getResources().getColor(R.color.bottom_bg_normal);
		selectedbgcolor = getResources().getColor(R.color.bottom_bg_selected);


	}
	
	/**
	 * -1 means no tab is selected yet, so the first setSelection has nothing to reset because no
	 * case matches -1.
	 */
	private int currentSelected = -1;
	/**
	 * The listener is asked before the duplicate check, so it is called even when the same tab is
	 * tapped again; a false reply leaves highlights and currentSelected untouched. Example:
	 * currentSelected 0, setSelection(3) with listener returning true resets tab 1 to normal
	 * background, menu_home_h and normal text, then gives tab 4 the selected background, menu_mine
	 * and selected text, and stores 3.
	 */
	public void setSelection(int index){
		if (listener != null) {
			if (listener.onItemClick(index) == false){
				return;
			}
		}
		
		if ( index == currentSelected) {
			return;
		}
		
		switch (currentSelected) {
		case 0:
			rl1.setBackgroundColor(normalbgcolor);
			ib1.setImageResource(R.drawable.menu_home_h);
			tv1.setTextColor(normalcolor);
			break;
		case 1:
			rl2.setBackgroundColor(normalbgcolor);
			ib2.setImageResource(R.drawable.menu_jiuzhen_h);
			tv2.setTextColor(normalcolor);
			
			break;
		case 2:
			rl3.setBackgroundColor(normalbgcolor);
			ib3.setImageResource(R.drawable.menu_shopping_h);
			tv3.setTextColor(normalcolor);
			break;
		case 3:
			rl4.setBackgroundColor(normalbgcolor);
			ib4.setImageResource(R.drawable.menu_mine_h);
			tv4.setTextColor(normalcolor);
			
			break;
		case 4:
			rl5.setBackgroundColor(normalbgcolor);
			ib5.setImageResource(R.drawable.menu_news_h);//消息
			tv5.setTextColor(normalcolor);
			
			break;
		}
		
		// An index outside 0 to 4 matches no case: the old tab is still reset, nothing is
		// highlighted, and that index is stored as currentSelected.
		switch (index) {
		case 0:
			rl1.setBackgroundColor(selectedbgcolor);
			ib1.setImageResource(R.drawable.menu_home);
			tv1.setTextColor(selectedcolor);
			break;
		case 1:
			rl2.setBackgroundColor(selectedbgcolor);
			ib2.setImageResource(R.drawable.menu_jiuzhen);
			tv2.setTextColor(selectedcolor);
			break;
		case 2:
			rl3.setBackgroundColor(selectedbgcolor);
			ib3.setImageResource(R.drawable.menu_shopping);
			tv3.setTextColor(selectedcolor);
			
			break;
		case 3:
			rl4.setBackgroundColor(selectedbgcolor);
			ib4.setImageResource(R.drawable.menu_mine);
			tv4.setTextColor(selectedcolor);			
			break;
		case 4:
			rl5.setBackgroundColor(selectedbgcolor);
			ib5.setImageResource(R.drawable.menu_news);
			tv5.setTextColor(selectedcolor);
			
			break;
		}
		
		currentSelected = index;
	}
	
	
	private OnBottomNaviViewClickListener listener;
	
	public static interface OnBottomNaviViewClickListener{
		/**
		 * @return false to keep the current selection
		 */
		public boolean onItemClick(int index);
	}

	@Override
	public void onClick(View v) {
		// Shared by the login branches below; each of them only opens LoginActivity and does not
		// change the selection.
		Intent i;
		switch (v.getId()) {
		// The first tab is the only one that needs no login check.
		case R.id.btn_container_1:
			setSelection(0);
			break;
		case R.id.btn_container_2:
			// An empty employee number read from shared preferences is treated as not logged in.
			if (SharedPreferencesUtils.readEmplno(getContext()).equals("")){
		  		i = new Intent(getContext(), LoginActivity.class);
		  		getContext().startActivity(i);	
			}else{
				// Unless the state equals "2", the tab is not selected; the dialog's confirm
				// button opens Patient_visitsActivity and its cancel button does nothing.
				if (!Global.getUserInstance().getAuthenstate().equals("2")){
					AlertDialog dialog = new AlertDialog(getContext(), "您的就诊人还没有认证或正在认证中,是否去认证?", "取消", "认证", new MDialogListener() {	
						@Override
						public void onYes() {
							 Intent i = new Intent(getContext(), Patient_visitsActivity.class);
							  getContext().startActivity(i);		
						}
						
						@Override
						public void onNO() {
						}
					});
					dialog.show();
				}else{
					setSelection(1);
				}
			}
			break;
		// Tabs 3 to 5 need only the login check, not the authentication state.
		case R.id.btn_container_3:
			if (SharedPreferencesUtils.readEmplno(getContext()).equals("")){
		  		i = new Intent(getContext(), LoginActivity.class);
		  		getContext().startActivity(i);	
			}else{
				setSelection(2);
			}
			break;
		case R.id.btn_container_4:
			if (SharedPreferencesUtils.readEmplno(getContext()).equals("")){
		  		i = new Intent(getContext(), LoginActivity.class);
		  		getContext().startActivity(i);	
			}else{
				setSelection(3);
			}
			break;
		case R.id.btn_container_5:
			if (SharedPreferencesUtils.readEmplno(getContext()).equals("")){
		  		i = new Intent(getContext(), LoginActivity.class);
		  		getContext().startActivity(i);	
			}else{
				setSelection(4);
			}
			break;
		}
	}
	
}
