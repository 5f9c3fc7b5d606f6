/*
 * Outcome flag carried by ResultWrapper: success or error.
 */
package app.disaster.message;

public enum ResultStatus {
    SUCCESS, ERROR
}
