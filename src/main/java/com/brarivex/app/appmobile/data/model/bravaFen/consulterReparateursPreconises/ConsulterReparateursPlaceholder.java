/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises;

public class ConsulterReparateursPlaceholder {
}
