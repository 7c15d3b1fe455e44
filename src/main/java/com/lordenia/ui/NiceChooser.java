/*
 * Dialog that shows a title, a list of strings supplied by an IChooser, and a button that only
 * closes it. Tapping a row passes its position and text back through onChoosed and then dismisses
 * the dialog.
 */
package com.lordenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lordenia.adapter.TelAdapter;
import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.List;

public class NiceChooser extends Dialog {


	IChooser listener=null;
	
	private String title;

	private NiceChooser(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * The listener supplies the options when the dialog is created, so it has to be given here,
	 * before show().
	 */
	public NiceChooser(Context context,String title,IChooser listener) {
		super(context, R.style.Translucent_NoTitle);
		this.listener=listener;
		this.title=title;
	}
	private NiceChooser(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_tel);
		StaticListView lv = (StaticListView) findViewById(R.id.lv);
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(title);
		Button btn = (Button) findViewById(R.id.btn_ok);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		lv.setBackgroundColor(getContext().getResources().getColor(R.color.app_white));

		lv.setSelector(R.drawable.app_listselector4layout);
		// setOptionList must return an ArrayList, since the result is cast to one for TelAdapter.
		lv.setAdapter(new TelAdapter(getContext(), (ArrayList<String>) listener.setOptionList()));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(listener==null){
					dismiss();
				}else{
					// setOptionList is called again here and indexed by position, so it must
					// return the same items in the same order as when the list was built.
					listener.onChoosed(position, listener.setOptionList().get(position));
					dismiss();
				}
			}
		});
	}
	
	public interface IChooser{
		public void onChoosed(int position,String result);
		
		public List<String> setOptionList();
	}

}
