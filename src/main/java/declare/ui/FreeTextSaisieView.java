package declare.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Label;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Text;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.TextAreaMaaf;

import kotlin.jvm.internal.Intrinsics;

/**
 * View Group d'une  saisie libre pour la déclaration de sinistre.
 */
public final class FreeTextSaisieView extends LinearLayoutCompat {
    private final Text text;
    private final String preText;
    private final TextAreaMaaf textArea;

    /**
     * Instancie un `FreeTextSaisieView`.
     *
     * @param context      Le contexte d'exécution de la vue.
     * @param saisieLibre  Le modèle de la saisie libre
     * @param preTextValue La valeur du champs textArea si déjà remplie par l'utilisateur
     */
    public FreeTextSaisieView(
            Context context,
            Text saisieLibre,
            String preTextValue) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(saisieLibre, "saisieLibre");

        text = saisieLibre;
        preText = preTextValue;
        View.inflate(context, R.layout.declare_disaster_saisie_libre, this);
        TextAreaMaaf textAreaMaaf = findViewById(R.id.textAreaMaaf);
        textAreaMaaf.setHint(saisieLibre.getLabel().getLabel());
        Number maxChar = saisieLibre.getMaxChar();
        // Without maxChar, no counter limit is set on the text area.
        if (maxChar != null) {
            textAreaMaaf.setCounterMaxLength(maxChar.intValue());
        }
        textAreaMaaf.setText(preTextValue);
        textArea = textAreaMaaf;
    }

    /**
     * @return true si la saisie est optionnelle ou remplie; sinon affiche l'erreur et renvoie false
     */
    public final boolean validate() {
        Label error;
        // An optional field passes even when empty, so its error label is never shown.
        if (text.getOptional()) {
            return true;
        }
        // Any non-empty text passes, including text made only of spaces.
        if (textArea.getEditTextResult().length() > 0) {
            Log.d("PelsaDexSaisie", "text resutl = " + textArea.getEditTextResult());
            return true;
        }
        // A required empty field always fails. The message appears only if the model defines an
        // error label.
        error = text.getError();
        if (error != null) {
            textArea.setErrorMessage(error.getLabel());
        }
        return false;
    }

    /**
     * @return le texte saisi
     */
    public final String getResult() {
        String editTextResult = textArea.getEditTextResult();
        return editTextResult;
    }
}
