/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package com.brarivex.app.appmobile.util.validator;

public class ValidatorException extends Exception { }
