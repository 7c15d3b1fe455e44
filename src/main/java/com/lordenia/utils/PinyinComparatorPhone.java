/*
 * Sorts HotlineBean entries by getEmplnoflet, with "@" first, "#" last and all other values in
 * String.compareTo order.
 */
package com.lordenia.utils;

import com.lordenia.model.HotlineBean;

import java.util.Comparator;

public class PinyinComparatorPhone implements Comparator<HotlineBean> {
	public int compare(HotlineBean o1, HotlineBean o2) {
		if (o1.getEmplnoflet().equals(o2.getEmplnoflet())) {
			return 0;
		} else if (o1.getEmplnoflet().equals("@")
				|| o2.getEmplnoflet().equals("#")) {
			return -1;
		} else if (o1.getEmplnoflet().equals("#")
				|| o2.getEmplnoflet().equals("@")) {
			return 1;
		} else {
			return o1.getEmplnoflet().compareTo(o2.getEmplnoflet());
		}
	}
}
