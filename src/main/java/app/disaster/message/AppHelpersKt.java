/*
 * Static helpers with no shared state: byte copying between streams and files, saving a Base64
 * document to disk and opening a file in another app, splitting a file into numbered parts, number
 * and text formatting, dp conversion, checks on a Societaire's personal info, and analytics calls.
 * The File that saveBase64Document returns can be passed to openFile. The tracking helpers build a
 * category list or map and hand it to the application's tracking calls. The I/O helpers differ on
 * failure: saveBase64Document returns null, while copyStream and splitFile let the exception
 * escape.
 */
package app.disaster.message;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.maafetmoi.R;

import app.util.CalendarHelper;
import app.util.PdfFileHelper;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppHelpersKt {
    /**
     * Copies every byte of inputStream into file, overwriting it, and closes both streams, so the
     * caller gives up ownership of inputStream. Data moves through a 5 MiB (5,242,880-byte)
     * buffer, and a read of -1 ends the loop. If an exception is already propagating, closeFinally
     * adds any close failure to it as suppressed instead of replacing it.
     */
    public static final void copyStream(File file, InputStream inputStream) throws IOException {
        Closeable input = inputStream;
        Throwable inputError = null;
        try {
            InputStream source = (InputStream) input;
            Closeable output = new FileOutputStream(file);
            Throwable outputError = null;
            try {
                FileOutputStream outputStream = (FileOutputStream) output;
                byte[] buffer = new byte[5242880];
                while (true) {
                    int read = source.read(buffer);
                    if (read < 0) {
                        break;
                    } else {
                        outputStream.write(buffer, 0, read);
                    }
                }
                outputStream.flush();
            } catch (Throwable e) {
                outputError = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(output, outputError);
            }
        } catch (Throwable e) {
            inputError = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(input, inputError);
        }
    }

    public static final String formatDate(Date date) {
        return CalendarHelper.formatDate(date);
    }

    /**
     * Uses the default locale's number format, and null gives an empty string. Whole values get no
     * decimals; others get at least two and at most the format's default three. In an English
     * locale 1500.0 gives "1,500", 12.5 gives "12.50" and 12.3456 gives "12.346".
     */
    public static final String formatAmount(Double d) {
        if (d == null) {
            return "";
        }
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        if (!isWhole(d)) {
            numberFormat.setMinimumFractionDigits(2);
        }
        return numberFormat.format(d.doubleValue());
    }

    // Appends a newline to every line, then joins the lines with newlines
    public static final String appendNewlines(String text) {
        // Kotlin's split with limit 0 keeps every piece, a trailing empty one included. So "a\nb"
        // becomes ["a","b"], then ["a\n","b\n"], and the join yields "a\n\nb\n".
        Iterable iterable = (Iterable) StringsKt.split(text, new String[]{"\n"}, false, 0);
        Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            collection.add((String) iterator.next() + "\n");
        }
        // A limit of -1 means no truncation, so the "..." marker is never added.
        return CollectionsKt.joinToString(collection, "\n", "", "", -1, "...", null);
    }

    /**
     * Whole floats go through an int cast and String.valueOf, so they get no grouping separators:
     * 1500f gives "1500", unlike formatAmount. Other values get at least two fraction digits, e.g.
     * 2.5f gives "2.50" in English.
     */
    public static final String formatFloat(float f) {
        if (f % 1 == 0.0f) {
            return String.valueOf((int) f);
        }
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format(Float.valueOf(f));
    }

    /**
     * An empty string comes back unchanged. Otherwise only the first character is titlecased and
     * the rest is kept as is, so "hELLO" becomes "HELLO".
     */
    public static final String uppercaseFirst(String str) {
        if (str.length() > 0) {
            String first = String.valueOf(CharsKt.titlecase(str.charAt(0)));
            String rest = str.substring(1);
            str = first + rest;
        }
        return str;
    }

    /**
     * Decodes contenuDocument from Base64 and writes it into a fixed subfolder of
     * pdfFolderDownloads. Returns that File, or null when a folder cannot be created or any
     * exception occurs, invalid Base64 included. mkdir creates one level only, so the parent of
     * pdfFolderDownloads must already exist.
     */
    public static final File saveBase64Document(String filePrefix, String contenuDocument, String label, String contentType, File pdfFolderDownloads) {
        try {
            if (!pdfFolderDownloads.exists() && !pdfFolderDownloads.mkdir()) {
                return null;
            }
            Log.e("convertFileBase64", "downloadFile label=" + label + " contentType=" + contentType + " pdfFolder: " + pdfFolderDownloads);
            File file = new File(pdfFolderDownloads, "MAAF et Moi");
            if (!file.exists() && !file.mkdir()) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(filePrefix);
            // Slashes in the label become underscores so it cannot add subdirectories. ".pdf" is
            // added only when contentType contains lowercase "pdf". Example: prefix "sinistre_",
            // label "a/b" and type "application/pdf" give "sinistre_a_b.pdf".
            sb.append(StringsKt.replace(label, "/", "_", false));
            if (StringsKt.contains(contentType, "pdf", false)) {
                sb.append(".pdf");
            }
            String fileName = sb.toString();
            File documentFile = new File(file, fileName);
            // With append set to false, an existing file of the same name is replaced.
            OutputStream outputStream = new FileOutputStream(documentFile, false);
            // Flag 0 is Base64.DEFAULT.
            byte[] decoded = Base64.decode(contenuDocument, 0);
            outputStream.write(decoded);
            outputStream.close();
            return documentFile;
        } catch (Exception e) {
            Log.e("convertFileBase64", "downloadFile error " + e.getMessage());
            return null;
        }
    }

    /**
     * Default-arguments bridge. When bit 1 of defaultsMask is set, the caller omitted filePrefix
     * and "sinistre_" is used; no other bit is read.
     */
    public static File saveBase64DocumentDefaults(String filePrefix, String contenuDocument, String label, String contentType, File pdfFolderDownloads, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            filePrefix = "sinistre_";
        }
        return AppHelpersKt.saveBase64Document(filePrefix, contenuDocument, label, contentType, pdfFolderDownloads);
    }

    /**
     * The content URI comes from the FileProvider, so file must lie under a path that provider
     * exposes, or getUriForFile throws IllegalArgumentException.
     */
    public static final void openFile(AppCompatActivity activity, File file, String fileType) {
        Uri uri = FileProvider.getUriForFile(activity, "com.brarivex.maafetmoi.fileprovider", file);
        Intent intent = new Intent("android.intent.action.VIEW");
        // 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the viewer read the URI; 268435456 below
        // is FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(1);
        intent.addFlags(268435456);
        intent.setDataAndType(uri, fileType);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles fileType, so the PDF reader prompt is shown instead of the
            // exception escaping.
            PdfFileHelper.showPdfReaderPrompt(activity);
        }
    }

    /**
     * "Done" becomes "Done.", and a string that already ends in a dot is returned as is.
     */
    public static final String withTrailingDot(String str) {
        return !StringsKt.endsWith(str, ".", false) ? str + "." : str;
    }

    /**
     * Gives the app-specific external Downloads directory. requireContext throws
     * IllegalStateException when the fragment is not attached.
     */
    public static final File downloadsFolder(Fragment fragment) {
        return new File(fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/");
    }

    /**
     * Uses the system display density rather than a context's, and truncates: 10 dp at density
     * 2.75 gives 27 px (27.5 cut down).
     */
    public static final int dpToPx(int dp) {
        Resources system = Resources.getSystem();
        return (int) (dp * system.getDisplayMetrics().density);
    }

    /**
     * 3.0 counts as whole and 3.5 does not.
     */
    public static final boolean isWhole(double d) {
        return d == (int) d;
    }

    /**
     * Returns false when the Societaire or its personal info is null; otherwise returns the
     * Societaire's flag accessor unchanged.
     */
    public static final boolean isMaafEmployee(Societaire societaire) {
        return (societaire == null || societaire.getInfosPersonnelles() == null) ? false : societaire.isSalarieMaaf();
    }

    /**
     * Returns true only when personal info is non-null and either that same flag is set or the
     * socio-professional category equals the retirement string resource. areEqual treats a null
     * category as unequal.
     */
    public static final boolean isRetirementCategory(Societaire societaire, Context context) {
        return societaire != null && societaire.getInfosPersonnelles() != null && (societaire.isSalarieMaaf() || Intrinsics.areEqual(societaire.getInfosPersonnelles().getCategorieSocioProf(), context.getString(R.string.my_account_categorie_domaine_retraite)));
    }

    /**
     * The category list always starts with the same three entries. A non-empty domaine is added as
     * a fourth, lowercased with Locale.ROOT so the result does not depend on the device language,
     * as it would for the Turkish dotted I.
     */
    public static final void trackPageView(String domaine, String pageName) {
        ArrayList<String> list = new ArrayList<>();
        list.add("espace_client");
        list.add("suivi_sinistre");
        list.add("divers");
        if (domaine.length() > 0) {
            String lowerDomaine = domaine.toLowerCase(Locale.ROOT);
            list.add(lowerDomaine);
        }
        MaafApp.trackEventList(MaafApp.HitType.PAGE, pageName, "2", list);
    }

    /**
     * Builds the same category list as trackPageView but sends it as a click hit carrying label.
     */
    public static final void trackClickEvent(String domaine, String pageName, String label) {
        ArrayList<String> list = new ArrayList<>();
        list.add("espace_client");
        list.add("suivi_sinistre");
        list.add("divers");
        if (domaine.length() > 0) {
            String lowerDomaine = domaine.toLowerCase(Locale.ROOT);
            list.add(lowerDomaine);
        }
        MaafApp.trackEvent(MaafApp.HitType.CLICK, pageName, label, list);
    }

    /**
     * LinkedHashMap keeps insertion order, so the debug log lists keys in the order they are put.
     * The four category values are fixed, and the rest come from the arguments unchanged, nulls
     * included.
     */
    public static final void trackDeclarationEvent(MaafApp.HitType type, String pageName, String label, String page4, String form_decla_evenement, String form_decla_circonstance, String form_decla_cplmt_circonstance) {
        Map map = new LinkedHashMap();
        map.put("env_template", "espace_client");
        map.put("page_cat1", "habitation");
        map.put("page_cat2", "sinistre");
        map.put("page_cat3", "decla_habitation");
        map.put("page_cat4", page4);
        map.put("page_name", pageName);
        map.put("label", label);
        map.put("form_decla_evenement", form_decla_evenement);
        map.put("form_decla_circonstance", form_decla_circonstance);
        map.put("form_decla_cplmt_circonstance", form_decla_cplmt_circonstance);
        Log.d("addTagSinistreDeclaIRD", "analyticsData = " + map);
        MaafApp.trackEventMap(type, map);
    }

    /**
     * Splits file into chunks of chunkSize bytes, written in the same directory as name.001,
     * name.002 and so on, and returns them in order. Exceptions, IOException included, escape
     * unchecked through sneakyThrow. An empty file or a chunkSize of 0 gives an empty list,
     * because read then returns -1 or 0 and the loop stops on anything not positive.
     */
    public static final List<File> splitFile(File file, int chunkSize) {
        try {
            List<File> parts = new ArrayList<>();
            byte[] buffer = new byte[chunkSize];
            String name = file.getName();
            FileInputStream fileInputStream = new FileInputStream(file);
            Throwable inputError = null;
            try {
                InputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                Throwable bufferedError = null;
                try {
                    int index = 1;
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        if (read > 0) {
                            // %03d pads the index to three digits (report.pdf.001) and grows to
                            // four past 999. A 2,500,000-byte file with chunkSize 1,000,000 gives,
                            // on full reads, three parts of 1,000,000, 1,000,000 and 500,000
                            // bytes. Existing part files with the same names are overwritten.
                            String partName = String.format("%s.%03d", Arrays.copyOf(new Object[]{name, Integer.valueOf(index)}, 2));
                            File partFile = new File(file.getParent(), partName);
                            Closeable partOutput = new FileOutputStream(partFile);
                            Throwable partError = null;
                            try {
                                ((FileOutputStream) partOutput).write(buffer, 0, read);
                            } catch (Throwable e) {
                                partError = e;
                                throw e;
                            } finally {
                                CloseableKt.closeFinally(partOutput, partError);
                            }
                            parts.add(partFile);
                            index++;
                        } else {
                            // Returning from inside the try still runs the finally blocks, which
                            // close both input streams.
                            return parts;
                        }
                    }
                } catch (Throwable e) {
                    bufferedError = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(bufferedInputStream, bufferedError);
                }
            } catch (Throwable e) {
                inputError = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(fileInputStream, inputError);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Needs a non-empty string, since substring(0, 1) throws on an empty one. Example: "hELLO"
     * gives "H" plus "ello", i.e. "Hello".
     */
    public static final String getCapitalize(String str) {
        String first = str.substring(0, 1);
        String upperFirst = AppHelpersKt.uppercaseFirst(first);
        String rest = str.substring(1);
        String lowerRest = rest.toLowerCase(Locale.ROOT);
        return upperFirst + lowerRest;
    }

    // Rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e) to end a
        // branch.
        throw (T) thrown;
    }
}
