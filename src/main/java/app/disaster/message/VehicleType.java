/*
 * Four vehicle kinds: CAR and MOTO, plus a _WINDOW variant of each.
 */
package app.disaster.message;

public enum VehicleType {
    CAR, MOTO,
    CAR_WINDOW, MOTO_WINDOW
}
