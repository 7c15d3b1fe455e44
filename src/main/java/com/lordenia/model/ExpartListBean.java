package com.lordenia.model;

import java.util.List;

/**
 * One day of the register.experttime.list reply: dayvalue is sent back with the booking,
 * spanlist holds that day's slots; weekday and dayname label the day.
 */
public class ExpartListBean{
	private String dayvalue;
	private List<Spanlist> spanlist;
	private String weekday;
	private String dayname;
	public String getDayvalue() {
		return dayvalue;
	}
	public List<Spanlist> getSpanlist() {
		return spanlist;
	}
	public String getWeekday() {
		return weekday;
	}
	public String getDayname() {
		return dayname;
	}
	/**
	 * One slot: range ("HH:mm-HH:mm") is sent with the booking, rangedesc is shown, slnumdesc is
	 * the availability text ("约满" when full) shown in slnumcolor ("#RRGGBB").
	 */
	public static class Spanlist{
		private String range;
		private String rangedesc;
		private String slnumdesc;
		private String slnumcolor;
		public String getRange() {
			return range;
		}
		public String getRangedesc() {
			return rangedesc;
		}
		public String getSlnumdesc() {
			return slnumdesc;
		}
		public String getSlnumcolor() {
			return slnumcolor;
		}
	}
}
