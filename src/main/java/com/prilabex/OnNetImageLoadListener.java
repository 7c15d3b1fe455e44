package com.prilabex;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Listener the network image views hand to the image loader with a url, to be told when its
 * picture has loaded or failed.
 */
public interface OnNetImageLoadListener extends ImageLoadingListener {
}
