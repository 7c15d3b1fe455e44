package com.lordenia.utils;

import static org.junit.Assert.assertEquals;

import com.lordenia.model.HotlineBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** PhoneActivity's hotline order under its letter index. */
public class PinyinComparatorPhoneTest {

	/** "@" first, A-Z, "#" last, each group in the server's order, also with 32+ entries. */
	@Test
	public void hotlineSortKeepsGroupsAndOrderWithManyEntries() {
		List<HotlineBean> list = new ArrayList<HotlineBean>();
		for (char c : "@##@###@@#@@#@##@#@A@@@###A@@#A#".toCharArray()) {
			HotlineBean b = new HotlineBean();
			b.setEmplnoflet(String.valueOf(c));
			list.add(b);
		}
		List<HotlineBean> expected = new ArrayList<HotlineBean>(list);
		Collections.sort(expected, Comparator.comparing((HotlineBean b) -> b.getEmplnoflet().replace('@', ' ').replace('#', '~')));
		Collections.sort(list, new PinyinComparatorPhone());
		assertEquals(expected, list);
	}
}
