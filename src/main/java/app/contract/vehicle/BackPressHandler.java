package app.contract.vehicle;

/**
 * A screen that can consume the Back key itself; handleBackPressed returns true when it did.
 */
public interface BackPressHandler {

    boolean handleBackPressed();
}
