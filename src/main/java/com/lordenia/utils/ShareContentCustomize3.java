/*
 * Rewrites share parameters per platform at share time. For WeChat friends and Moments it sets a
 * local image path only when non-empty, the supplied text and share type 2. For Sina Weibo it only
 * swaps in the Weibo text. Other platforms keep the parameters the caller placed on the
 * OnekeyShare.
 */
package com.lordenia.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareContentCustomize3 implements ShareContentCustomizeCallback {
	private String imageUrl;
	private String contentThumbnail;
	private String weiboThumbnail;

	public ShareContentCustomize3(String imageUrl, String contentThumbnail,
			String weiboThumbnail) {
		super();
		this.imageUrl = imageUrl;
		this.contentThumbnail = contentThumbnail;
		this.weiboThumbnail = weiboThumbnail;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (Wechat.NAME.equals(platform.getName())) {
			if (imageUrl != null && !"".equals(imageUrl)) {
				// The value is passed as a file path, not a URL, so callers must hand this class a
				// local image path.
				paramsToShare.setImagePath(imageUrl);
			}
			paramsToShare.setText(contentThumbnail);
			paramsToShare.setShareType(2);
		} else if (WechatMoments.NAME.equals(platform.getName())) {
			if (imageUrl != null && !"".equals(imageUrl)) {
				paramsToShare.setImagePath(imageUrl);
			}
			paramsToShare.setText(contentThumbnail);
			paramsToShare.setShareType(2);
		} else if (SinaWeibo.NAME.equals(platform.getName())) {
			paramsToShare.setText(weiboThumbnail);
		}

	}

}
