/*
 * Saves a base64-encoded PDF in a Downloads subfolder named after the app, then opens it in a
 * viewer. savePdfAndOpen decodes the document and creates the folders. On Android Q and later it
 * writes through MediaStore; on older versions it writes to a plain file exposed through a
 * FileProvider. It then sends a VIEW intent that grants read access. If no app can show PDFs,
 * showPdfReaderPrompt asks the user whether to install a reader. The listener gets onError only
 * when a folder can't be created, and onSuccess after the viewer has been tried; other failures
 * show the download error without calling it.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.base.BaseActivity;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.pdf.PdfCallback;

import com.brarivex.maafetmoi.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PdfFileHelper {

    public static void showPdfReaderPrompt(final AppCompatActivity activity) {

        final String message = activity.getString(R.string.certificate_no_app_pdf);
        final AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(
                message,
                activity.getString(R.string.yes_upper_case),
                activity.getString(R.string.no_upper_case), null, null);

        alertDialog.show(activity.getSupportFragmentManager(), "");
        // The dialog can't be cancelled, so the user must press yes or no.
        alertDialog.setCancelable(false);
        alertDialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick() {
                String appPackageName = activity.getString(R.string.certificate_link_adobe_reader);

                try {
                    // The market: scheme targets an installed store app; if none handles it, the
                    // same listing opens as a web page.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }

            @Override
            public void onNegativeClick() {
                // do nothing
            }

            @Override
            public void onNeutralClick() {
                // do nothing
            }
        });
    }

    public static void savePdfAndOpen(BaseActivity activity, String document, String fileName, PdfCallback listener) {

        try {

            // mkdir makes only one level, so the Downloads folder is checked first and the app
            // folder inside it second.
            File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/");

            if (!storageDir.exists()) {
                if (!storageDir.mkdir()) {
                    activity.showPdfDownloadError();
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
            }

            File appStorageDir = new File(storageDir, activity.getString(R.string.name_app));
            File file = new File(appStorageDir, fileName);
            // Flag 0 is Base64.DEFAULT. A malformed string throws IllegalArgumentException, which
            // the outer catch turns into the download error without calling the listener.
            byte[] pdfAsBytes = Base64.decode(document, 0);

            if (!appStorageDir.exists()) {
                if (!appStorageDir.mkdir()) {
                    activity.showPdfDownloadError();
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
            }

            Uri fileUri = null;

            // From Q on, the bytes go through MediaStore under Downloads/<app name>/, so the File
            // built above is used only on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                ContentResolver resolver = activity.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.name_app) + "/");
                Uri externalUri = MediaStore.Files.getContentUri("external");
                fileUri = resolver.insert(externalUri, contentValues);

                // The early returns in this branch show the error but skip both the viewer and the
                // listener.
                try (OutputStream fos = resolver.openOutputStream(fileUri)) {
                    try {
                        fos.write(pdfAsBytes);
                    } catch (IOException e) {
                        activity.showPdfDownloadError();
                        return;
                    } finally {
                        fos.flush();
                        fos.close();
                    }
                } catch (FileNotFoundException e1) {
                    // If the MediaStore entry cannot be opened for writing, the download error is
                    // shown instead.
                    activity.showPdfDownloadError();
                    return;
                }

            } else {
                FileOutputStream os = new FileOutputStream(file, false);
                try {
                    os.write(pdfAsBytes);
                } catch (IOException e) {
                    activity.showPdfDownloadError();
                    return;
                } finally {
                    os.flush();
                    os.close();
                }
                // An older-version file must be shared as a content URI. The authority must match
                // the FileProvider declared for the app, or getUriForFile throws, which the outer
                // catch reports.
                fileUri = FileProvider.getUriForFile(activity, "com.brarivex.maafetmoi.fileprovider", file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Read permission lets the viewer app open the content URI, whichever branch produced
            // it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(fileUri, "application/pdf");

            try {
                // The activity gets the viewer's result under request code 150.
                activity.startActivityForResult(intent, 150);
            } catch (ActivityNotFoundException e) {
                showPdfReaderPrompt(activity);
            }

            // onSuccess runs even when the reader prompt was shown because no viewer was found.
            if (listener != null) {
                listener.onSuccess();
            }

        } catch (Exception e1) {
            activity.showPdfDownloadError();
        }
    }
}
