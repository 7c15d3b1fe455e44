// Stand-in for ShareSDK's Wechat platform (sharing service SDK, not available here): the
// WeChat (friends) share target, known by its NAME.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
