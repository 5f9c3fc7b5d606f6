package app.pdf;

/**
 * Outcome of saving and opening a PDF document (PdfFileHelper.savePdfAndOpen).
 */
public interface PdfCallback {
    void onSuccess();

    void onError();
}
