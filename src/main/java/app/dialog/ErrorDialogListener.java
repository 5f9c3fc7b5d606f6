package app.dialog;

/**
 * Clicks on the buttons of an ErrorDialogFragment.
 */
public interface ErrorDialogListener {
    void onPositiveClick();

    void onNegativeClick();
}
