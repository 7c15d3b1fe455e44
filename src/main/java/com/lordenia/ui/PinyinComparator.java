/*
 * Orders DeartentBean objects by getEmplnoflet: "@" sorts before everything, "#" after everything,
 * and other values by String.compareTo, so "@", "A", "B", "#" come out in that order.
 */
package com.lordenia.ui;

import com.lordenia.model.DeartentBean;

import java.util.Comparator;

/**
 * “@”
 * -》key
 * -》#
 * 
 */
public class PinyinComparator implements Comparator<DeartentBean> {
	@Override
	public int compare(DeartentBean o1, DeartentBean o2) {
		if (o1.getEmplnoflet().equals(o2.getEmplnoflet())) {
			return 0;
		} else if (o1.getEmplnoflet().equals("@") || o2.getEmplnoflet().equals("#")) {
			return -1;
		} else if (o1.getEmplnoflet().equals("#") || o2.getEmplnoflet().equals("@")) {
			return 1;
		} else {
			return o1.getEmplnoflet().compareTo(o2.getEmplnoflet());
		}
	}
}
