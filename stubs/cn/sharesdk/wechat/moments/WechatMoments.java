// Stand-in for ShareSDK's WechatMoments platform (sharing service SDK, not available here): the
// WeChat Moments share target, known by its NAME.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
