// Stand-in for ShareSDK's ShareContentCustomizeCallback (sharing service SDK, not available
// here): lets the app change the shared content for the chosen platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
