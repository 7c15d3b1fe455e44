package com.lordenia.ui;

/**
 * One page of FragmentHostPlus: the title shown in its tab, whether the tab shows an unread
 * count, that count, and the page's fragment (a support Fragment).
 */
public class FragItem {

	private String title;
	private boolean displayUnreadLabel;
	private int unreadCount;
	private Object fragment;

	public FragItem(String title, Object fragment, boolean displayUnreadLabel, int unreadCount) {
		this.title = title;
		this.fragment = fragment;
		this.displayUnreadLabel = displayUnreadLabel;
		this.unreadCount = unreadCount;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDisplayUnreadLabel() {
		return displayUnreadLabel;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public Object getFragment() {
		return fragment;
	}
}
