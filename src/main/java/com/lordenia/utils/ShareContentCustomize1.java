/*
 * Adjusts ShareSDK one-key-share parameters per target platform just before sharing. For WeChat
 * friends and Moments it sets a local image path, the supplied text and share type 4. For Sina
 * Weibo it replaces only the text, and other platforms keep what the caller configured.
 */
package com.lordenia.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareContentCustomize1 implements ShareContentCustomizeCallback {
	private String imageUrl;
	private String contentThumbnail;
	private String weiboThumbnail;

	public ShareContentCustomize1(String imageUrl, String contentThumbnail,
			String weiboThumbnail) {
		super();
		this.imageUrl = imageUrl;
		this.contentThumbnail = contentThumbnail;
		this.weiboThumbnail = weiboThumbnail;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (Wechat.NAME.equals(platform.getName())) {
			// The image path is set with no null or empty check, unlike the URL-based variants.
			paramsToShare.setImagePath(imageUrl);
			paramsToShare.setText(contentThumbnail);
			paramsToShare.setShareType(4);
		} else if (WechatMoments.NAME.equals(platform.getName())) {
			paramsToShare.setImagePath(imageUrl);
			paramsToShare.setText(contentThumbnail);
			paramsToShare.setShareType(4);
		} else if (SinaWeibo.NAME.equals(platform.getName())) {
			paramsToShare.setText(weiboThumbnail);
		}

	}

}
