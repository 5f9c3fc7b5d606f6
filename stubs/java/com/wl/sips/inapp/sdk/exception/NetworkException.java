/*
 * Stand-in for the in-app payment SDK (billing, not available here): thrown when the payment server could not be reached.
 */
package com.wl.sips.inapp.sdk.exception;

public class NetworkException extends Exception {
}
