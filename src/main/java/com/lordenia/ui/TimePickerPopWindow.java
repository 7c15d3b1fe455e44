package com.lordenia.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup (wheel_time_picker) with hour and minute wheels, starting at the time given as
 * yyyyMMddHHmmss. 取消 calls onTimeDisLitener; 确定 calls onTimeOkLitener with the time as HH:mm.
 * The listener dismisses the window.
 */
public class TimePickerPopWindow extends PopupWindow {

	private String hour, minute;
	private OnButtonTimeListenet listener;

	public TimePickerPopWindow(Context context, String now, OnButtonTimeListenet listener) {
		super(context);
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.wheel_time_picker, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is needed for a touch outside to close the window.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));

		PickerView pvHour = (PickerView) view.findViewById(R.id.time);
		PickerView pvMinute = (PickerView) view.findViewById(R.id.min);

		hour = now.substring(8, 10);
		minute = now.substring(10, 12);

		List<String> hours = new ArrayList<String>();
		for (int h = 0; h < 24; h++) {
			hours.add(twoDigits(h));
		}
		List<String> minutes = new ArrayList<String>();
		for (int m = 0; m < 60; m++) {
			minutes.add(twoDigits(m));
		}
		pvHour.setData(hours);
		pvHour.setSelected(Integer.parseInt(hour));
		pvMinute.setData(minutes);
		pvMinute.setSelected(Integer.parseInt(minute));

		pvHour.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				hour = text;
			}
		});
		pvMinute.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				minute = text;
			}
		});

		view.findViewById(R.id.txt_quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerPopWindow.this.listener.onTimeDisLitener();
			}
		});
		view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerPopWindow.this.listener.onTimeOkLitener(hour + ":" + minute);
			}
		});
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	public interface OnButtonTimeListenet {
		void onTimeDisLitener();

		void onTimeOkLitener(String time);
	}
}
