/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.brarivex.app.appmobile.application;

public final class AppMarker {

}
