/*
 * Customizes share parameters per platform right before ShareSDK sends them. For WeChat friends
 * and Moments it sets a remote image URL when one was given, plus the supplied text and share type
 * 4. For Sina Weibo it sets only the Weibo-specific text. Any other platform is left as the
 * OnekeyShare was configured.
 */
package com.lordenia.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareContentCustomize2 implements ShareContentCustomizeCallback {
	private String imageUrl;
	private String contentThumbnail;
	private String weiboThumbnail;

	public ShareContentCustomize2(String imageUrl, String contentThumbnail,
			String weiboThumbnail) {
		super();
		this.imageUrl = imageUrl;
		this.contentThumbnail = contentThumbnail;
		this.weiboThumbnail = weiboThumbnail;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (Wechat.NAME.equals(platform.getName())) {
			// A null or empty URL skips the call, so the image parameter stays as the caller set
			// it.
			if (imageUrl != null && !"".equals(imageUrl)) {
				paramsToShare.setImageUrl(imageUrl);
			}
			paramsToShare.setText(contentThumbnail);
			paramsToShare.setShareType(4);
		} else if (WechatMoments.NAME.equals(platform.getName())) {
			if (imageUrl != null && !"".equals(imageUrl)) {
				paramsToShare.setImageUrl(imageUrl);
			}
			paramsToShare.setText(contentThumbnail);
			paramsToShare.setShareType(4);
		} else if (SinaWeibo.NAME.equals(platform.getName())) {
			// ShareUtils.shareAd passes the same title-and-link text here as for WeChat.
			paramsToShare.setText(weiboThumbnail);
		}

	}

}
