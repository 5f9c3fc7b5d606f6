package app.webview;

/**
 * Receives the navigation keys of the drawer's menu items (DashboardActivity.navigateTo).
 */
public interface FragmentNavigator {

    void navigateTo(String key);
}
