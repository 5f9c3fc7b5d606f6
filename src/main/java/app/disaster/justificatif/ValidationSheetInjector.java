/*
 * Hilt component contract that injects a DocSaisieLibreSheet; HiltSheetBase casts its component to
 * it.
 */
package app.disaster.justificatif;

public interface ValidationSheetInjector {
    void inject(DocSaisieLibreSheet sheet);
}
