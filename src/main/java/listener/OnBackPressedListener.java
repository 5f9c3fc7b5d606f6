package listener;

/**
 * Screens that handle Back themselves register this through BaseActivity.setDevisCallback.
 */
public interface OnBackPressedListener {

    void onBackPressed();
}
