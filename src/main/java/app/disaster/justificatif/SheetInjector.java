/*
 * Hilt component contract that injects a CoordinateSheet; HiltBottomSheetBase casts its component
 * to it.
 */
package app.disaster.justificatif;

public interface SheetInjector {
    void inject(CoordinateSheet sheet);
}
