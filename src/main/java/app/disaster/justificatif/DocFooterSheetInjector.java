/*
 * Hilt component contract that injects a DocFooterSheet; HiltDialogBase casts its component to it.
 */
package app.disaster.justificatif;

public interface DocFooterSheetInjector {
    void inject(DocFooterSheet sheet);
}
