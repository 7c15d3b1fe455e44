package com.lordenia.model;

import java.util.List;

/**
 * The whole home.charges.servicetime response: the dates, hours and minutes a service can be
 * booked at, read through public fields.
 */
public class Time1bean{
	public Data data;
	public static class Data{
		public List<Datearray> datearray;
		public List<Hourarray> hourarray;
		public List<Minutearray> minutearray;
		public static class Datearray{
			public String servicedate;
			public String getServicedate() {
				return servicedate;
			}
		}
		public static class Hourarray{
			public String servicehour;
			public String getServicehour() {
				return servicehour;
			}
		}
		public static class Minutearray{
			public String serviceminute;
			public String getServiceminute() {
				return serviceminute;
			}
		}
	}
}
