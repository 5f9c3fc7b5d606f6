/*
 * Checked exception with an optional message and cause; InvalidHMACException extends it, so
 * callers can catch both at once.
 */
package com.brarivex.app.appmobile.util.encrypter.aes;

public class CryptorException extends Exception {
    public CryptorException() {
    }
    public CryptorException(String detailMessage){
        super(detailMessage);
    }
    public CryptorException(String detailMessage, Throwable throwable){
        super(detailMessage,throwable);
    }
}
