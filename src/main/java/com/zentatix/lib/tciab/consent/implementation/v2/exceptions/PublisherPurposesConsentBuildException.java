package com.zentatix.lib.tciab.consent.implementation.v2.exceptions;

/**
 * The publisher purposes segment lacks a value it needs.
 */
public class PublisherPurposesConsentBuildException extends RuntimeException {

    public PublisherPurposesConsentBuildException(String message) {
        super(message);
    }
}
