package com.lordenia.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Bottom popup (wheel_date_picker) with year, month and day wheels, starting at the date given as
 * yyyyMMddHHmmss. The day wheel follows the month's length. 取消 calls onDisLitener; 确定 calls
 * onOkLitener with the date as yyyy-MM-dd. The listener dismisses the window.
 */
public class DatePickerPopWindow extends PopupWindow {

	/** Years offered on each side of the starting year. */
	private static final int YEAR_SPAN = 10;

	private PickerView pvDay;
	private String year, month, day;
	private OnButtonListenet listener;

	public DatePickerPopWindow(Context context, String now, OnButtonListenet listener) {
		super(context);
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is needed for a touch outside to close the window.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));

		PickerView pvYear = (PickerView) view.findViewById(R.id.year);
		PickerView pvMonth = (PickerView) view.findViewById(R.id.month);
		pvDay = (PickerView) view.findViewById(R.id.day);

		year = now.substring(0, 4);
		month = now.substring(4, 6);
		day = now.substring(6, 8);

		int startYear = Integer.parseInt(year);
		List<String> years = new ArrayList<String>();
		for (int y = startYear - YEAR_SPAN; y <= startYear + YEAR_SPAN; y++) {
			years.add(String.valueOf(y));
		}
		List<String> months = new ArrayList<String>();
		for (int m = 1; m <= 12; m++) {
			months.add(twoDigits(m));
		}
		pvYear.setData(years);
		pvYear.setSelected(YEAR_SPAN);
		pvMonth.setData(months);
		pvMonth.setSelected(Integer.parseInt(month) - 1);
		fillDays();

		pvYear.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				year = text;
				fillDays();
			}
		});
		pvMonth.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				month = text;
				fillDays();
			}
		});
		pvDay.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				day = text;
			}
		});

		view.findViewById(R.id.txt_quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerPopWindow.this.listener.onDisLitener();
			}
		});
		view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerPopWindow.this.listener.onOkLitener(year + "-" + month + "-" + day);
			}
		});
	}

	/**
	 * Refills the day wheel with the days of the chosen month, keeping the chosen day or the
	 * month's last day if it is shorter (31 March to February gives the 28th or 29th).
	 */
	private void fillDays() {
		Calendar c = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		List<String> days = new ArrayList<String>();
		for (int d = 1; d <= max; d++) {
			days.add(twoDigits(d));
		}
		int chosen = Math.min(Integer.parseInt(day), max);
		day = twoDigits(chosen);
		pvDay.setData(days);
		pvDay.setSelected(chosen - 1);
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	public interface OnButtonListenet {
		void onDisLitener();

		void onOkLitener(String date);
	}
}
