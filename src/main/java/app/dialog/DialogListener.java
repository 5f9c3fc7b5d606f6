package app.dialog;

/**
 * Clicks on the buttons of an AlertDialogFragment.
 */
public interface DialogListener {
    void onPositiveClick();

    void onNegativeClick();

    void onNeutralClick();
}
