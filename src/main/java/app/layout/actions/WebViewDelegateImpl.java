/*
 * Supplies what a layout's web views need for one activity: a config, an enabled flag, factories
 * for the web view client and the chrome client, a URL handler, and a check that an activity is
 * the one it was built for. Null factories or handlers passed to the constructor are replaced with
 * defaults.
 */
package app.layout.actions;

import android.app.Activity;
import android.webkit.WebChromeClient;

import com.urbanairship.webkit.AirshipWebChromeClient;
import com.urbanairship.webkit.AirshipWebViewClient;

import app.common.Filter;
import app.config.LayoutConfig;
import app.constraint.StringMapper;
import app.constraint.ValueProvider;

public class WebViewDelegateImpl implements WebViewDelegate {

  private final Activity activity;
  private final LayoutConfig config;
  private final boolean enabled;
  private final StringMapper urlHandler;
  private final ValueProvider<AirshipWebViewClient> webViewFactory;
  private final ValueProvider<WebChromeClient> webChromeClientFactory;

  public WebViewDelegateImpl(Activity activity, LayoutConfig config, ValueProvider<AirshipWebViewClient> webViewFactory, StringMapper urlHandler, boolean enabled) {
    this.activity = activity;
    this.config = config;
    // Each call to this factory builds a new AirshipWebChromeClient bound to the activity given at
    // construction.
    this.webChromeClientFactory = () -> WebViewDelegateImpl.createWebChromeClient(activity);
    // Null arguments fall back to defaults: a new AirshipWebViewClient for each call, and a URL
    // handler that maps every URL to null.
    if (webViewFactory != null) {
      this.webViewFactory = webViewFactory;
    } else {
      this.webViewFactory = AirshipWebViewClient::new;
    }
    if (urlHandler != null) {
      this.urlHandler = urlHandler;
    } else {
      this.urlHandler = url -> WebViewDelegateImpl.resolveUrl(url);
    }
    this.enabled = enabled;
  }

  private boolean isSameActivity(Activity act) {
    // Uses reference comparison, so a recreated activity instance doesn't match even if it shows
    // the same screen.
    return act == this.activity;
  }

  private static WebChromeClient createWebChromeClient(Activity activity) {
    return new AirshipWebChromeClient(activity);
  }

  private static String resolveUrl(String url) {
    return null;
  }

  @Override
  public LayoutConfig getConfig() {
    return this.config;
  }

  @Override
  public ValueProvider<WebChromeClient> getWebChromeClientFactory() {
    return this.webChromeClientFactory;
  }

  @Override
  public Filter<Activity> getActivityChecker() {
    return activity -> this.isSameActivity(activity);
  }

  @Override
  public ValueProvider<AirshipWebViewClient> getWebViewFactory() {
    return this.webViewFactory;
  }

  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public StringMapper getUrlHandler() {
    return this.urlHandler;
  }
}
