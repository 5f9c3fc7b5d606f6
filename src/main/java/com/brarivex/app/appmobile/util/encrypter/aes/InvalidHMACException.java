/*
 * A CryptorException subtype with an optional message and no cause, which can be caught on its own
 * or as its parent.
 */
package com.brarivex.app.appmobile.util.encrypter.aes;

public class InvalidHMACException extends CryptorException {
    public  InvalidHMACException() {
    }
    public InvalidHMACException(String detailMessage){
        super(detailMessage);
    }
}
