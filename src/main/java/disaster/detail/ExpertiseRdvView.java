/*
 * Builds the card for an expertise appointment by assembling one description string and showing it
 * through appendNewlines. buildDescription starts from the appointment label and appends up to
 * three optional sentences, each on its own line, chosen from the appointment state, its type, the
 * mission type and the deductible.
 */
package disaster.detail;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.EtatRendezVous;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.MISSION_TYPE;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.RendezVous;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.TypeRendezVous;
import com.brarivex.maafetmoi.R;

import java.util.Date;

import app.disaster.message.AppHelpersKt;
import kotlin.jvm.internal.Intrinsics;

public final class ExpertiseRdvView extends ConstraintLayout {

    /**
     * The deductible may be null; the appointment and the mission type must not be.
     */
    public ExpertiseRdvView(Context context, RendezVous rdv, String typeMission, Double franchise) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(rdv, "rdv");
        Intrinsics.checkNotNullParameter(typeMission, "typeMission");
        inflate(context, R.layout.disaster_fragment_detail_expertise_rdv_item, this);
        TextView disasterDetailExpertiseRdvTitle = (TextView) findViewById(
                R.id.disaster_detail_expertise_rdv_title
        );
        String buildDescription = buildDescription(rdv, typeMission, franchise);
        disasterDetailExpertiseRdvTitle.setText(AppHelpersKt.appendNewlines(buildDescription));
    }

    /**
     * Matches the type's string form against the enum names and returns a fixed sentence, or an
     * empty string for any other type.
     */
    private String describeType(String type) {
        if (Intrinsics.areEqual(type, TypeRendezVous.SITE.toString())) {
            return "Il aura lieu à l'adresse du sinistre.";
        }
        else if (Intrinsics.areEqual(type, TypeRendezVous.VISIO.toString())) {
            return "Il aura lieu en visio-expertise.\nPour vous y connecter un lien vous sera envoyé par e-mail ou SMS.";
        }
        else if (Intrinsics.areEqual(type, TypeRendezVous.TELEPHONIQUE.toString())) {
            return "Il aura lieu par téléphone.";
        }
        return "";
    }

    private String buildDescription(RendezVous rdv, String typeMission, Double franchise) {
        String sb;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(rdv.getLibelle());

        // Ajoute description si le RDV est pris ou modifié.
        if ((rdv.getEtat() == EtatRendezVous.PRIS || rdv.getEtat() == EtatRendezVous.MODIFIE) &&
            (rdv.getTypeRendezVous() == TypeRendezVous.VISIO || rdv.getTypeRendezVous() == TypeRendezVous.SITE)) {
            // Reached only for a taken or modified appointment on site or by video, so
            // describeType never returns empty here.
            sb2.append("\n" + describeType(rdv.getTypeRendezVous().toString()));
        }

            // Ajoute la franchise si le rendez-vous est pris ou modifié.
        if ((rdv.getEtat() == EtatRendezVous.PRIS || rdv.getEtat() == EtatRendezVous.MODIFIE) &&
            (Intrinsics.areEqual(typeMission, MISSION_TYPE.REN.toString()) || Intrinsics.areEqual(typeMission, MISSION_TYPE.RDF.toString())) &&
            (franchise != null && !Intrinsics.areEqual(franchise, 0.0))
        ) {
            // Needs a taken or modified appointment, a REN or RDF mission and a deductible other
            // than null or 0.0. Example: PRIS, SITE, REN and 150.0 give the label, the on-site
            // sentence, then this sentence with formatAmount(150.0).
            sb2.append("\nLa franchise de " + AppHelpersKt.formatAmount(franchise) + " € est prévue à votre contrat. Elle pourra vous être demandée dès le jour du rendez-vous et au plus tard avant le démarrage des travaux.");
        }

        // Ajout de la ligne 'Annulé'
        if (rdv.getEtat() == EtatRendezVous.ANNULE && rdv.getDateRecontact() != null) {
            // The recontact value is taken as milliseconds since the epoch; a cancelled
            // appointment without one adds nothing after the label.
            sb2.append("\nL'expert vous contactera à partir du " + AppHelpersKt.formatDate(new Date(rdv.getDateRecontact().longValue())) + ".");
        }
        sb = sb2.toString();
        Intrinsics.checkNotNullExpressionValue(sb, "toString(...)");
        return sb;
    }
}
