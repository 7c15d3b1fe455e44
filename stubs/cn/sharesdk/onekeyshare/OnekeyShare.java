// Stand-in for ShareSDK's OnekeyShare (sharing service SDK, not available here). show() hands the
// content to the customize callback for the system share target, then to Android's share sheet
// (ACTION_SEND chooser) as subject and text.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	/** Android's own share sheet, the only target this stand-in offers. */
	public static final Platform SYSTEM = new Platform() {
		@Override
		public String getName() {
			return "SystemShare";
		}
	};

	private Platform.ShareParams params = new Platform.ShareParams();
	private ShareContentCustomizeCallback customizeCallback;
	private boolean ssoWhenAuthorize = true;

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setComment(String comment) {
		params.setComment(comment);
	}

	public void setSite(String site) {
		params.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		params.setSiteUrl(siteUrl);
	}

	/** The share sheet signs in to nothing, so this only records the wish. */
	public void disableSSOWhenAuthorize() {
		ssoWhenAuthorize = false;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		if (customizeCallback != null) {
			customizeCallback.onShare(SYSTEM, params);
		}
		String text = params.getText() == null ? "" : params.getText();
		String url = params.getUrl();
		if (url != null && !"".equals(url) && !text.contains(url)) {
			text = "".equals(text) ? url : text + "\n" + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(send, params.getTitle()));
	}
}
