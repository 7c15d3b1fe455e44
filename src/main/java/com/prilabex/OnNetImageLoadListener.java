package com.prilabex;

/**
 * Listener the network image views keep for an image load.
 */
public interface OnNetImageLoadListener {
}
