/*
 * Opens the ShareSDK one-key share sheet in two forms. showHDShare shares an Ad with its title and
 * a caller-supplied link, and showShare shares an invitation link. The invitation link is built
 * from the stored server URL and the current user's mobile number. Both paths initialise ShareSDK
 * with the AQuery's context, then fill an OnekeyShare with the app name as title and site, the
 * link as title, site and share URL, and the text.
 */
package com.lordenia.utils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidquery.AQuery;
import com.lordenia.lm.Global;
import com.lordenia.model.Ad;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

public class ShareUtils {

	@SuppressWarnings("deprecation")
	private static void shareAd(AQuery aq, Ad ad, String url) {
		ShareSDK.initSDK(aq.getContext());
		OnekeyShare oks = new OnekeyShare();
		oks.setTitleUrl(url);
		oks.setSiteUrl(url);
		oks.setSite(aq.getContext().getResources().getString(R.string.app_name));
		oks.setTitle(aq.getContext().getResources().getString(R.string.app_name));
		String imageUrl = ad.getImage();
		// A null or empty ad image leaves the share without an image URL instead of passing an
		// empty one.
		if (imageUrl != null && !"".equals(imageUrl)) {
			oks.setImageUrl(imageUrl);
		}
		oks.setUrl(url);
		StringBuilder sb = new StringBuilder();
		sb.append(ad.getTitle() + "\n");
		sb.append(url);
		oks.setText(sb.toString());
		// The per-platform callback gets the same title-plus-link text for WeChat and Weibo, and
		// re-applies the image URL only when the ad has one.
		oks.setShareContentCustomizeCallback(new ShareContentCustomize2(imageUrl, sb.toString(), sb.toString()));
		oks.show(aq.getContext());
	}

	private static void shareInvite(AQuery aq) {
		String abouttext = "我正在使用示例诊所手机客户端，一个装在口袋里的医院。";
		// With a stored base B and mobile number M the link is B + "s.jsp?m=" + M, so the base
		// must end where that path can be appended.
		String url = new StringBuilder(String.valueOf(SharedPreferencesUtils.readURL(aq.getContext()))).append("s.jsp?m=")
				.append(Global.getUserInstance().getMobilephone()).toString();
		ShareSDK.initSDK(aq.getContext());
		OnekeyShare oks = new OnekeyShare();
		oks.setTitleUrl(url);
		oks.setSiteUrl(url);
		oks.setSite(aq.getContext().getResources().getString(R.string.app_name));
		oks.setTitle(aq.getContext().getResources().getString(R.string.app_name));
		String path = "http://share.example/userdata/fileupload/form/icon.png";
		oks.setImageUrl(path);
		oks.setUrl(url);
		StringBuilder sb = new StringBuilder();
		sb.append(abouttext + "\n");
		sb.append(url);
		// No per-platform callback is set for the invitation, so this code gives every platform
		// the same text and fixed icon.
		oks.setText(sb.toString());
		oks.show(aq.getContext());
	}

	public static void showShare(AQuery aq) {
		shareInvite(aq);
	}

	public static void showHDShare(AQuery aq, Ad a, String url) {
		shareAd(aq, a, url);
	}
}
