/*
 * Builds the contact panel shown for a closed claim: it inflates a layout, chooses which advisor
 * number the first button dials, wires two call buttons and fills two pairs of mention and
 * opening-hours texts. The number comes from a priority chain over the societaire held by the
 * application and the claim's own advisor. Both click handlers log an analytics event built from
 * the claim's domain code before dialling through the activity. Texts are first set from the
 * societaire's phone records and only then read back and normalised, so this order matters.
 */
package disaster.detail;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseActivity;
import app.disaster.message.AppHelpersKt;
import app.util.UiUtils;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.disaster.entity.SinistreDetailEntity;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Conseiller;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.maafetmoi.R;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DisasterTerminateView extends ConstraintLayout {

    public static final Companion companion = new Companion(null);

    /**
     * All three arguments must be non-null or the checks throw before inflation; the societaire
     * read below is captured by the second button's listener.
     */
    public DisasterTerminateView(BaseActivity baseActivity, SinistreDetailEntity item, Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(baseActivity, "baseActivity");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(context, "context");
        inflate(context, R.layout.disaster_fragment_detail_terminate_item, this);
        ConstraintLayout disasterDetailTerminateAdvisorBtn = findViewById(
                R.id.disaster_detail_terminate_advisor_btn
        );
        TextView disasterDetailTerminateMention1 = findViewById(
                R.id.disaster_detail_terminate_mention1
        );
        TextView disasterDetailTerminateHoraire1 = findViewById(
                R.id.disaster_detail_terminate_horaire1
        );
        TextView disasterDetailMention2 = findViewById(
                R.id.disaster_detail_terminate_mention2
        );
        TextView disasterDetailTerminateHoraire2 = findViewById(
                R.id.disaster_detail_terminate_horaire2
        );
        ConstraintLayout disasterDetailTerminate3015Btn = findViewById(
                R.id.disaster_detail_terminate_3015_btn
        );
        String codeDomaine;

        Societaire societaire = MaafApp.getSocietaire();
        // Domain code of the claim, lowercased later into analytics screen names, so it must be
        // non-null when a button is tapped.
        codeDomaine = item.getSinistreDetailNew().getDomaineSinistre();

        String numTelConseiler;
        // Number priority: an employee gets the general advisor line; otherwise a non-empty phone
        // on the claim's own advisor; otherwise the claims follow-up line if present; otherwise
        // the general line for the retirement category; otherwise the literal fallback. Example: a
        // non-employee whose claim advisor has an empty phone and who has a follow-up line dials
        // that follow-up number.
        if (AppHelpersKt.isMaafEmployee(societaire)) {
            Log.d("DisasterTerminateView", "btn_first salarie");
            numTelConseiler = societaire.getTelConseiller().getNumero();
        } else {

            String numeroTelephone = null;
            Conseiller conseiller = item.getSinistreDetailNew().getConseiller();
            if (conseiller != null) {
                numeroTelephone = conseiller.getNumeroTelephone();
            }

            if (numeroTelephone != null && numeroTelephone.length() != 0) {
                Log.d("DisasterTerminateView", "btn_first sinistre conseiller gestionnaire");
                Intrinsics.checkNotNull(disasterDetailTerminateMention1);
                // Only this branch hides the first mention; its text is still set below but stays
                // invisible.
                disasterDetailTerminateMention1.setVisibility(View.GONE);
                Conseiller conseillerGestionnaire = item.getSinistreDetailNew().getConseiller();
                // Fetched again rather than reusing the earlier reference; the check throws if
                // this second call returns null.
                Intrinsics.checkNotNull(conseillerGestionnaire);
                numTelConseiler = conseillerGestionnaire.getNumeroTelephone();

            } else {
                if (societaire.getTelConseillerSuiviSinistre() != null) {
                    Log.d("DisasterTerminateView", "btn_first telConseillerSuiviSinistre");
                    numTelConseiler = societaire.getTelConseillerSuiviSinistre().getNumero();

                } else if (AppHelpersKt.isRetirementCategory(societaire, context)) {
                    Log.d("DisasterTerminateView", "btn_first isSalarieOrRetired");
                    numTelConseiler = societaire.getTelConseiller().getNumero();

                } else {
                    Log.d("DisasterTerminateView", "btn_first CALL_0000");
                    numTelConseiler = "0000";
                }
            }
        }

        // The advisor number is fixed at construction, while the second handler reads the
        // societaire's general number only when tapped.
        disasterDetailTerminateAdvisorBtn.setOnClickListener(view -> callAdvisor(codeDomaine, baseActivity, numTelConseiler, view));
        disasterDetailTerminate3015Btn.setOnClickListener(view -> callClientele(codeDomaine, societaire, baseActivity, view));

        // The first mention and hours prefer the follow-up line and fall back to the general line,
        // which is then dereferenced without a null check.
        if (societaire.getTelConseillerSuiviSinistre() != null) {
            disasterDetailTerminateMention1.setText(societaire.getTelConseillerSuiviSinistre().getMention());
            disasterDetailTerminateHoraire1.setText(societaire.getTelConseillerSuiviSinistre().getHoraires());
        } else {
            disasterDetailTerminateMention1.setText(societaire.getTelConseiller().getMention());
            disasterDetailTerminateHoraire1.setText(societaire.getTelConseiller().getHoraires());
        }

        // The second pair always uses the general line; a null mention or null hours leaves the
        // layout's own text in place.
        final String telConseillerMention = societaire.getTelConseiller().getMention();
        if (telConseillerMention != null) {
            disasterDetailMention2.setText(telConseillerMention);
        }
        final String telConseillerHoraires = societaire.getTelConseiller().getHoraires();
        if (telConseillerHoraires != null) {
            disasterDetailTerminateHoraire2.setText(telConseillerHoraires);
        }

        // Each text is read back from its view, so a layout default kept above is normalised too;
        // the hours texts pass through capitalizeFirst before withTrailingDot.
        disasterDetailTerminateMention1.setText(AppHelpersKt.withTrailingDot(disasterDetailTerminateMention1.getText().toString()));
        disasterDetailMention2.setText(AppHelpersKt.withTrailingDot(disasterDetailMention2.getText().toString()));
        String capitalizeString = UiUtils.capitalizeFirst(disasterDetailTerminateHoraire1.getText().toString());
        Intrinsics.checkNotNullExpressionValue(capitalizeString, "capitalizeString(...)");
        disasterDetailTerminateHoraire1.setText(AppHelpersKt.withTrailingDot(capitalizeString));
        String capitalizeString2 = UiUtils.capitalizeFirst(disasterDetailTerminateHoraire2.getText().toString());
        Intrinsics.checkNotNullExpressionValue(capitalizeString2, "capitalizeString(...)");
        disasterDetailTerminateHoraire2.setText(AppHelpersKt.withTrailingDot(capitalizeString2));
    }

    /**
     * Logs the tap under a screen name derived from the domain, then dials the number chosen at
     * construction. Example: domain "HAB" gives "detail_sinistre_hab"; Locale.ROOT keeps the
     * lowercasing the same whatever the device language.
     */
    private static void callAdvisor(String codeDomaine, BaseActivity baseActivity, String numTelConseiler, View view) {
        Intrinsics.checkNotNullParameter(codeDomaine, "$codeDomaine");
        Intrinsics.checkNotNullParameter(baseActivity, "$baseActivity");
        String lowerCase = codeDomaine.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        AppHelpersKt.trackClickEvent(codeDomaine, "detail_sinistre_" + lowerCase, "bt_appel_dossier_termine_conseiller_sinistre");
        baseActivity.dialPhone(numTelConseiler);
    }

    private static void callClientele(String codeDomaine, Societaire societaire, BaseActivity baseActivity, View view) {
        Intrinsics.checkNotNullParameter(codeDomaine, "$codeDomaine");
        Intrinsics.checkNotNullParameter(baseActivity, "$baseActivity");
        String lowerCase = codeDomaine.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        AppHelpersKt.trackClickEvent(codeDomaine, "detail_sinistre_" + lowerCase, "bt_appel_dossier_termine_conseiller_clientele");
        // Read at tap time; a null or empty general number dials the literal fallback instead.
        CharSequence numero = societaire.getTelConseiller().getNumero();
        if (numero == null || numero.length() == 0) {
            baseActivity.dialPhone("0000");
        } else {
            baseActivity.dialPhone(societaire.getTelConseiller().getNumero());
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
