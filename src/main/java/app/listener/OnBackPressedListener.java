package app.listener;

/**
 * A screen that handles the back key itself while it is shown (BaseActivity.setDevisCallback).
 */
public interface OnBackPressedListener {
    void onBackPressed();
}
