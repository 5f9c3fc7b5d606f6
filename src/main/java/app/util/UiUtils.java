package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.agence.PlageHoraire;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.app.appmobile.ui.widget.URLSpanNoUnderline;
import com.brarivex.maafetmoi.R;

import java.util.Locale;

/**
 * Classe util pour l'UI
 * */
public final class UiUtils{

    /**
     * Splits a ten-digit number into pairs, so "0612345678" becomes "06 12 34 56 78". Input
     * shorter than 8 characters is returned unchanged, and exactly 8 characters gives a trailing
     * space.
     */
    public static String formatPairs(String number) {
        try{
            return number.substring(0, 2) + " " +
                    number.substring(2, 4) + " " +
                    number.substring(4, 6) + " " +
                    number.substring(6, 8) + " " +
                    number.substring(8, number.length());
        }catch(IndexOutOfBoundsException exception){
            return number;
        }
    }

    /**
     * Lowercases everything except the first character, so "jEAN" becomes "Jean". Empty input is
     * returned as is.
     */
    public static String capitalizeFirst(String str) {
        String s = str;
        if (!s.isEmpty()) {
            char[] arr = s.toLowerCase().toCharArray();
            arr[0] = Character.toUpperCase(arr[0]);
            s = String.valueOf(arr);
        }
        return s;
    }

    /**
     * capitalizeNext is true while inside a word. Whitespace, '-', '.' and apostrophes start a new
     * word, so "jean-pierre d'arc" becomes "Jean-Pierre D'Arc".
     */
    public static String titleCase(String str) {
        char[] arr = str.toLowerCase().toCharArray();
        boolean capitalizeNext = false;

        // On parcourt chaque caractère
        for (int i = 0; i < arr.length; i++) {
            // Cas 1 : Le premier caractère d'un mot est une lettre
            if (!capitalizeNext && Character.isLetter(arr[i])) {
                arr[i] = Character.toUpperCase(arr[i]);
                capitalizeNext = true; // On a capitalisé le premier caractère d'un mot
            }
            // Cas 2 : On a un espace ou un tiret, donc prochain mot à capitaliser
            else if (Character.isWhitespace(arr[i]) || arr[i] == '-' || arr[i] == '.' ||  arr[i] == '\'') {
                capitalizeNext = false; // prochain mot va pouvoir être capitalisé
            }
        }
        return String.valueOf(arr);
    }

    /**
     * Same as titleCase, but a hyphen does not start a new word, so "jean-pierre" becomes
     * "Jean-pierre".
     */
    public static String titleCaseNoHyphen(String str) {
        char[] arr = str.toLowerCase().toCharArray();
        boolean capitalizeNext = false;

        // On parcourt chaque caractère
        for (int i = 0; i < arr.length; i++) {
            // Cas 1 : Le premier caractère d'un mot est une lettre
            if (!capitalizeNext && Character.isLetter(arr[i])) {
                arr[i] = Character.toUpperCase(arr[i]);
                capitalizeNext = true; // On a capitalisé le premier caractère d'un mot
            }
            // Cas 2 : On a un espace, un point ou une apostrophe, donc prochain mot à capitaliser
            else if (Character.isWhitespace(arr[i]) || arr[i] == '.' ||  arr[i] == '\'') {
                capitalizeNext = false; // prochain mot va pouvoir être capitalisé
            }
        }
        return String.valueOf(arr);
    }


    /**
     * "06 12-34" and "061234" compare equal. Neither argument may be null.
     */
    public static boolean equalsIgnoringSpacesAndHyphens(String string1, String string2) {
        return string1.replace(" ", "").replace("-", "")
                .equals(string2.replace(" ", "").replace("-", ""));
    }


    /**
     * Formate un nombre Double en entier avec espaces comme séparateurs de milliers,
     * garanti sans décimale, même quelle que soit la locale par défaut.
     *
     * @param montant Le nombre à formater
     * @return Une chaîne formatée sans séparateur décimal
     */
    public static String formatIntegerWithSpaces(Double montant) {
        // Utilise la locale US pour s'assurer que le "," est bien le séparateur de milliers
        return String.format(Locale.US, "%,.0f", montant)
                .replaceAll(",", " "); // Remplace les virgules par des espaces
    }


    /**
     * Formate une chaîne de chiffres en groupes de 4 caractères,
     * séparés par des espaces.
     *

     * @param num Chaîne de caractères à formater (ex. "1234567890123456")
     * @return Chaîne formatée (ex. "1234 5678 9012 3456") ou l'entrée d'origine si invalide
     */
    public static String formatGroupedBy4(String num) {
        // Each insert index counts the spaces already inserted. Input under 12 characters is
        // returned unchanged, and characters past the sixteenth stay in the last group.
        StringBuilder result = new StringBuilder(num);
        try {
            result.insert(4, ' ');
            result.insert(9, ' ');
            result.insert(14, ' ');
        } catch (Exception e) {
            return num;
        }
        num = result.toString();
        return num;
    }

    /**
     * Formate une chaîne représentant un nombre décimal pour n’afficher que deux chiffres après la virgule,
     * en utilisant un point (.) comme séparateur décimal. Si la chaîne n’est pas convertible en nombre,
     * elle est retournée telle quelle.
     *
     * @param value La chaîne à formater (ex. "1000.5", "1000.567", "abc")
     * @return La chaîne formatée (ex. "1000.50", "1000.57") ou l’entrée d’origine si invalide
     */
    public static String formatDecimalString(String value) {
        try {
            double num = Double.parseDouble(value);
            // The default locale may use a comma as decimal separator, and this replace turns it
            // back into a dot.
            return String.format("%.2f", num).replace(",", ".");
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Formate un nombre Double pour n’afficher que deux chiffres après la virgule,
     * en utilisant un point (.) comme séparateur décimal.
     *
     * @param value La valeur à formater
     * @return La chaîne formatée (ex. "1000.50", "1000.57")
     */
    public static String formatDecimal(Double value) {
        return String.format("%.2f", value).replace(",", ".");
    }


    /**
     * Formate un montant
     * - Arrondit à deux décimales.
     * - Sépare les milliers par des espaces.
     * - Utilise une virgule pour les décimales.
     * - Si le nombre n'a pas de chiffres après la virgule, n'affiche pas de décimales.
     *
     * @param montant Chaîne représentant le montant à formater (ex. "1234.487", "1234,486", "1234").
     * @return La chaîne formatée (ex. "1 234,49", "1 234,49", "1 234"), ou la chaîne originale en cas d'erreur.
     */
    public static String formatAmount(String montant) {
        // An integer value loses its decimals, so "1234" becomes "1 234". Null input is returned
        // as null.
        String result;
        try {
            // Remplacer la virgule par un point pour la conversion en nombre
            if (montant.contains(",")) {
                montant = montant.replace(",", ".");
            }

            // The whole-number test uses the unrounded value, so "1234.999" still takes the
            // two-decimal branch and gives "1 235,00".
            if (Double.parseDouble(montant) % 1 == 0) {
                result = String.format(Locale.US, "%,.0f", Double.parseDouble(montant))
                        .replaceAll(",", " ");
            } else {
                // Commas must become spaces before dots become commas, otherwise the two
                // replacements would collide.
                result = String.format(Locale.US, "%,.2f", Double.parseDouble(montant))
                        .replace(",", " ").replace(".", ",");
            }

        } catch (NumberFormatException | NullPointerException e) {
            // En cas d'erreur (ex. chaîne non valide ou null), retourner la chaîne originale
            result = montant;
        }
        return result;
    }

    /**
     * Formate un Double en entier, sans décimale.
     *
     * @param montant Le nombre à formater
     * @return Une chaîne formatée (ex. 1531 → "1531")
     */
    public static String formatIntegerDot(Double montant) {
        // Uses the default locale and rounds half up, so 1531.5 gives "1532".
        return String.format("%.0f", montant).replace(",", ".");
    }

    /**
     * Joins the non-null slots in P1, P2, P3 order with " / ". For example, P1 "9h-12h" and P3
     * "14h-18h" give "9h-12h / 14h-18h". A null argument gives " - " and all-null slots give "".
     */
    public static String formatTimeSlots(PlageHoraire plageHoraire) {
        if (plageHoraire == null) return " - ";
        String horairesAgence = "";
        if (plageHoraire.getP1() != null) {
            horairesAgence = horairesAgence.concat(plageHoraire.getP1());
            if (plageHoraire.getP2() != null) {
                horairesAgence = horairesAgence.concat(" / ").concat(plageHoraire.getP2());
            }
            if (plageHoraire.getP3() != null) {
                horairesAgence = horairesAgence.concat(" / ").concat(plageHoraire.getP3());
            }
        } else if (plageHoraire.getP2() != null) {
            horairesAgence = horairesAgence.concat(plageHoraire.getP2());
            if (plageHoraire.getP3() != null) {
                horairesAgence = horairesAgence.concat(" / ").concat(plageHoraire.getP3());
            }
        } else if (plageHoraire.getP3() != null) {
            horairesAgence = horairesAgence.concat(plageHoraire.getP3());
        }
        return horairesAgence;
    }

    /**
     * Raccourcit une chaîne d'heure au format "HHhMM" en "HHh" si MM vaut "00".
     *
     * @param heure Chaîne de caractères représentant l'heure (ex. "12h00")
     * @return La chaîne raccourcie (ex. "12h") si MM = "00", sinon l'entrée d'origine
     */
    public static String shortenHour(String heure) {
        // split drops trailing empty parts, so "12h" yields one part and is returned unchanged.
        String[] parts = heure.split("h");
        if (parts.length == 2 && parts[1].contains("00")) {
            return parts[0] + "h";
        }
        return heure;
    }

    /**
     * Each non-blank line ends with a newline, the postal code is followed by a space, and the
     * commune is uppercased. A null address gives "".
     */
    public static String formatPostalAddress(Societaire societaire) {
            StringBuilder adresseBuilder = new StringBuilder();

            adresseBuilder.append("");
            if (societaire.getAdresse() != null) {
                if (UiUtils.isNotBlank(societaire.getAdresse().getComplement())) {
                    adresseBuilder.append(UiUtils.titleCaseNoHyphen(societaire.getAdresse().getComplement().trim().toLowerCase()));
                    adresseBuilder.append("\n");
                }
                if (UiUtils.isNotBlank(societaire.getAdresse().getBatimentEtage())) {
                    adresseBuilder.append(UiUtils.titleCaseNoHyphen(societaire.getAdresse().getBatimentEtage().trim().toLowerCase()));
                    adresseBuilder.append("\n");
                }
                if (UiUtils.isNotBlank(societaire.getAdresse().getRue())) {
                    adresseBuilder.append(UiUtils.titleCaseNoHyphen(societaire.getAdresse().getRue().trim().toLowerCase()));
                    adresseBuilder.append("\n");
                }
                if (UiUtils.isNotBlank(societaire.getAdresse().getBpLieuDit())) {
                    adresseBuilder.append(UiUtils.titleCaseNoHyphen(societaire.getAdresse().getBpLieuDit().trim().toLowerCase()));
                    adresseBuilder.append("\n");
                }
                if (UiUtils.isNotBlank(societaire.getAdresse().getCodePostal())) {
                    adresseBuilder.append(UiUtils.titleCaseNoHyphen(societaire.getAdresse().getCodePostal().trim().toLowerCase()));
                    adresseBuilder.append(" ");
                }
                if (UiUtils.isNotBlank(societaire.getAdresse().getCommune())) {
                    adresseBuilder.append(societaire.getAdresse().getCommune().trim().toUpperCase());
                }
                //Affichage du CEDEX
                if (UiUtils.isNotBlank(societaire.getAdresse().getCodeCedex()) && societaire.getAdresse().getCodeCedex().equals("O")) {
                    adresseBuilder.append("\n");
                    adresseBuilder.append("CEDEX ");
                    if (UiUtils.isNotBlank(societaire.getAdresse().getCedex())) {
                        adresseBuilder.append(UiUtils.titleCaseNoHyphen(societaire.getAdresse().getCedex().trim()));
                    }
                }
            }
            return adresseBuilder.toString();
    }

    /**
     * Masque les chiffres situés à 3, 5 à 11, 14 et 15 caractères de la fin,
     * puis regroupe le résultat par blocs de 4 séparés par des tirets.
     *
     * @param rib Numéro de compte, avec ou sans tirets
     * @return Numéro de compte avec les chiffres masqués
     */
    public static String maskAccountNumber(String rib) {

        // Positions count back from the end, so the input needs at least 15 characters after
        // dashes are removed.
        String maskedRib = "";
        String ribWithoutDashes = rib.replaceAll("-", "");
        StringBuilder str = new StringBuilder(ribWithoutDashes);
        int[] positions = {3, 5, 6, 7, 8, 9, 10, 11, 14, 15};

        for(int position : positions) {
            str.setCharAt(ribWithoutDashes.length() - position, '*');
        }
        ribWithoutDashes = str.toString();
        // Full 4-character groups are followed by a dash. The first character of the final group
        // is always replaced by '*'. With 23 characters this gives five groups of 4 and a last
        // group of 3.
        for (int i = 0; ; i++) {
            if((4*(i+1))<ribWithoutDashes.length()){
                maskedRib += ribWithoutDashes.substring(i*4, (4*(i+1))) + "-";
            } else {
                maskedRib += "*" + ribWithoutDashes.substring(i*4+1);
                break;
            }
        }
        return maskedRib;
    }
    public static String stripHtml(String html) {
        return Html.fromHtml(html).toString();
    }


    /**
     * Masks indices 1, 4 to 7 from the start and skips indices past the end, so "0612345678"
     * becomes "0*12****78".
     */
    public static String maskSensitiveDigits(String data) {

        StringBuilder str = new StringBuilder(data);
        int[] positions = {1, 4, 5, 6, 7};

        for(int position : positions) {
            if(position<str.length()) {
                str.setCharAt(position, '*');
            }
        }

        return str.toString();
    }

    public static boolean isNotBlank(String str){
        return str!= null && ! str.trim().isEmpty();
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static Spannable replaceUrlSpans(Spannable spanString) {
        // Spans are collected before the loop starts, so spans added inside the loop are never
        // revisited. The same Spannable is modified and returned.
        URLSpan[] urls = spanString.getSpans(0, spanString.length(), URLSpan.class);

        for (URLSpan span : urls) {
            int start = spanString.getSpanStart(span);
            int end = spanString.getSpanEnd(span);
            // The span is removed and replaced over the same range, keeping the URL but changing
            // the span type.
            spanString.removeSpan(span);

            URLSpanNoUnderline noUnderline = new URLSpanNoUnderline(span.getURL());
            spanString.setSpan(noUnderline, start, end, 0);
        }
        return spanString;
    }

    /**
     * Applique la background tint à l'autocomplete
     */
    public static void setAutoCompleteTint(AppCompatAutoCompleteTextView autoCompleteTextView, int id) {
        // Resolves the color list through the application context, not the view's own context.
        autoCompleteTextView.setSupportBackgroundTintList(ContextCompat
                .getColorStateList(MaafApp.getContext(), id));
    }

    public static void setWidgetTint(androidx.appcompat.widget.AppCompatEditText jWidget, int id) {
        jWidget.setSupportBackgroundTintList(ContextCompat
                .getColorStateList(MaafApp.getContext(), id));
    }

    /**
     * Affiche un BottomSheetDialog réutilisable
     */
    public static void showInfoBottomSheet(String title, String message, Activity context, Integer image) {
        // The single-element array lets the lambdas read and clear the dialog reference.
        final BottomSheetDialog[] dialog = {new BottomSheetDialog(context)};
        View sheetView = context.getLayoutInflater().inflate(R.layout.bottom_sheet_info, null);

        TextView tvTitle = sheetView.findViewById(R.id.tvBottomSheetInfoTitle);
        TextView tvMessage = sheetView.findViewById(R.id.tvBottomSheetInfoMessage);
        ImageView btnClose = sheetView.findViewById(R.id.imgBottomSheetInfoClose);
        ImageView btnImage = sheetView.findViewById(R.id.tvBottomSheetInfoImage);

        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        Log.d("showBottomDialog", "message = " + message);
        // HTML is parsed only for <b> or <br>, other markup shows as text. A null message throws.
        if (message.contains("<b>") || message.contains("<br>")) {
            tvMessage.setText(Html.fromHtml(message));
        } else {
            tvMessage.setText(message);
        }

        btnClose.setOnClickListener(v -> dialog[0].dismiss());

        dialog[0].setContentView(sheetView);
        dialog[0].show();

        // Clears the array slot on dismiss so the lambdas no longer reference the dialog.
        dialog[0].setOnDismissListener((DialogInterface d) -> dialog[0] = null);

        if (image != null) {
            btnImage.setVisibility(View.VISIBLE);
            btnImage.setImageResource(image);
        }
    }

    public static void showGuaranteeInfoSheet(String title, String message, boolean mentionCallVisibility, Activity context) {
        final BottomSheetDialog[] dialog = {new BottomSheetDialog(context)};

        View sheetView = context.getLayoutInflater().inflate(R.layout.contract_trf_garanties_item_bulle, null);

        TextView tvTitle = sheetView.findViewById(R.id.tvBottomSheetInfoTitle);
        TextView tvMessage = sheetView.findViewById(R.id.tvBottomSheetInfoMessage);
        ImageView btnClose = sheetView.findViewById(R.id.imgBottomSheetInfoClose);
        ImageView btnCallImage = sheetView.findViewById(R.id.image_call);
        TextView tvMentionCall = sheetView.findViewById(R.id.tvBottomSheetInfoMentionCall);

        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // Only "<b>" triggers HTML parsing here, not "<br>".
        if (message.contains("<b>")) {
            tvMessage.setText(Html.fromHtml(message));
        } else {
            tvMessage.setText(message);
        }

        if (mentionCallVisibility) {
            btnCallImage.setVisibility(View.VISIBLE);
            tvMentionCall.setVisibility(View.VISIBLE);
        } else {
            btnCallImage.setVisibility(View.GONE);
            tvMentionCall.setVisibility(View.GONE);
        }

        btnClose.setOnClickListener(v -> dialog[0].dismiss());

        dialog[0].setContentView(sheetView);
        dialog[0].show();

        // Libère la référence au dialog à sa fermeture
        dialog[0].setOnDismissListener((DialogInterface d) -> dialog[0] = null);
    }
}
