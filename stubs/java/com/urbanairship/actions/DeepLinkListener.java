package com.urbanairship.actions;

/**
 * Stand-in: receives the deep links of notifications; true when the app handled the link.
 */
public interface DeepLinkListener {

    boolean onDeepLink(String deepLink);
}
