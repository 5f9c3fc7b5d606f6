package com.zentatix.lib.consent.models;

/**
 * Told when a TCScrollView is scrolled to the end of its content.
 */
public interface ScrollViewListener {
    void onBottomReached();
}
