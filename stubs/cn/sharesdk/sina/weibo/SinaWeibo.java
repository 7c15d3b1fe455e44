// Stand-in for ShareSDK's SinaWeibo platform (sharing service SDK, not available here): the
// Sina Weibo share target, known by its NAME.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
