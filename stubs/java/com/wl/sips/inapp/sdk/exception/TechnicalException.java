/*
 * Stand-in for the in-app payment SDK (billing, not available here): thrown when the payment server answered with an error.
 */
package com.wl.sips.inapp.sdk.exception;

public class TechnicalException extends Exception {
}
