/*
 * Builds one expertise section of a claim detail screen by inflating a layout and filling it in
 * the constructor from the claim, expert and expertise data. The label and document rows depend on
 * the claim's domain. AUTO shows the expert's state label. IRD shows the given label, an optional
 * synthesis PDF row and attachment rows, plus a mention for two expertise types. Unless the event
 * code is one of two excluded values, a non-empty expert damage list makes a button visible, and
 * its click opens a car or motorbike damage dialog chosen by category. Some categories may also
 * open a dialog right away. All binding happens once at construction, and nothing here rebinds it
 * later.
 */
package disaster.detail;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseActivity;
import app.disaster.message.DisasterDetailItems;
import app.disaster.message.DisasterMessages;
import app.disaster.message.ExpertiseDialogs;
import app.disaster.message.ProfileType;
import app.disaster.message.VehicleType;

import com.brarivex.app.appmobile.data.model.disaster.entity.CodeDomaine;
import com.brarivex.app.appmobile.data.model.disaster.entity.SinistreDetailEntity;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DommageExpert;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Expert;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Expertise;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.TypeDocument;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.TypeExpertise;
import com.brarivex.maafetmoi.R;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

/**
 * Expertise view section
 */
public final class ExpertiseItemView extends InjectableConstraintLayout {
    public static final Companion Companion = new Companion(null);

    // Default-argument constructor: bits 0x10 and 0x20 of the mask select the default expertise and label
    public ExpertiseItemView(BaseActivity baseActivity, SinistreDetailEntity item, Context context, Expert expert, Expertise expertise, String str, Function1 downloadDocDarva, int i, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // A zero mask keeps the passed expertise and label. Setting only bit 16, for example,
        // passes a null expertise, so the IRD branch shows just the label.
        this(baseActivity, item, context, expert, (i & 16) != 0 ? null : expertise, (i & 32) != 0 ? "" : str, downloadDocDarva);
    }

    public ExpertiseItemView(final BaseActivity baseActivity, final SinistreDetailEntity item, final Context context, final Expert expert, Expertise expertise, String libelleExpertise, Function1<? super Document, kotlin.Unit> downloadDocDarva) {
        super(context);
        View.inflate(context, R.layout.disaster_fragment_detail_expertise_item, this);
        // The inflated layout must contain these four ids with the widget types the casts assume.
        final TextView libelleView = (TextView) findViewById(R.id.disaster_detail_expertise_libelle);
        final TextView libelleMentionView = (TextView) findViewById(R.id.disaster_detail_expertise_libelle_mention);
        final ConstraintLayout btnView = (ConstraintLayout) findViewById(R.id.disaster_detail_expertise_btn);
        final LinearLayoutCompat piecesLayout = (LinearLayoutCompat) findViewById(R.id.disaster_detail_expertise_ll_pieces);
        // Objects.equals accepts a null domain, which matches neither branch and leaves the label
        // text and document rows untouched.
        if (Objects.equals(item.getSinistreDetailNew().getDomaineSinistre(), CodeDomaine.AUTO.toString())) {
            libelleView.setText(expert.getLibelleEtatExpertise());
        } else if (Objects.equals(item.getSinistreDetailNew().getDomaineSinistre(), CodeDomaine.IRD.toString())) {
            libelleView.setText(libelleExpertise);
            if (expertise != null) {
                CharSequence lienPdf = expertise.getLienPdf();
                // A null or empty link adds no synthesis row. Otherwise the row is built from the
                // link with a PDF MIME type, and its last argument is true only when attachment
                // rows will follow it.
                if (!(lienPdf == null || lienPdf.length() == 0)) {
                    DisasterDetailItems.INSTANCE.addDocumentRow(piecesLayout, new Document(TypeDocument.DARVA, "", expertise.getLienPdf(), "", "la synthèse de l'expertise", null, null, "application/pdf"), downloadDocDarva, context, !expertise.getPiecesJointes().isEmpty());
                }
                if (!expertise.getPiecesJointes().isEmpty()) {
                    for (Document document : expertise.getPiecesJointes()) {
                        // The final flag is false only for the attachment equal to the result of
                        // lastOrNull on the list.
                        DisasterDetailItems.INSTANCE.addDocumentRow(piecesLayout, document, downloadDocDarva, context, !Objects.equals(kotlin.collections.CollectionsKt.lastOrNull(expertise.getPiecesJointes()), document));
                    }
                }
                // For any other expertise type the mention view keeps the visibility the layout
                // gives it.
                if (expertise.getTypeExpertise() == TypeExpertise.CONCLUSION_INFO || expertise.getTypeExpertise() == TypeExpertise.COMPTE_RENDU) {
                    libelleMentionView.setVisibility(View.VISIBLE);
                    libelleMentionView.setText(DisasterMessages.INSTANCE.getAttachmentsReceivedMessage(expertise));
                }
            }
        }
        // For the two excluded event codes, neither the damage button nor the category dialog is
        // set up.
        if (!Objects.equals(item.getSinistreDetailNew().getCodeEvenement(), "0010") && !Objects.equals(item.getSinistreDetailNew().getCodeEvenement(), "0002")) {
            Collection<DommageExpert> dommagesExpert = expert.getDommagesExpert();
            // A null or empty damage list leaves the button at its layout visibility and with no
            // click listener.
            if (dommagesExpert != null && !dommagesExpert.isEmpty()) {
                btnView.setVisibility(View.VISIBLE);

                List dommagesExpertList = expert.getDommagesExpert();
                Log.d("DisasterExpertiseView", "dommages = " + dommagesExpertList);
                // The non-represented damage text is built once here, so a click uses the text as
                // it was at construction.
                final String dommagesNonRepresentesText = DisasterMessages.INSTANCE.buildDamagePointsText(expert.getDommagesExpertNonRepresentes());
                btnView.setOnClickListener(clickedView -> openDommagesDocuments(item, baseActivity, dommagesExpertList, dommagesNonRepresentesText, clickedView));
            }
            // For these four category codes, the dialog opens during construction with no user
            // action whenever the non-represented list is non-null, even if it is empty.
            if (Objects.equals(item.getSinistreDetailNew().getCodeCategorie(), "04") || Objects.equals(item.getSinistreDetailNew().getCodeCategorie(), "05") || Objects.equals(item.getSinistreDetailNew().getCodeCategorie(), "06") || Objects.equals(item.getSinistreDetailNew().getCodeCategorie(), "09")) {
                List<DommageExpert> dommagesExpertNonRepresentes = expert.getDommagesExpertNonRepresentes();
                if (dommagesExpertNonRepresentes != null) {
                    ExpertiseDialogs.showDiverDialog(baseActivity, DisasterMessages.INSTANCE.buildDamagePointsText(dommagesExpertNonRepresentes), ProfileType.EXPERT);
                }
            }
        }
    }

    /**
     * Picks the vehicle type from the claim category. "01" or "02" opens the car damage dialog and
     * "03" the motorbike one. A null or any other category returns without showing anything, even
     * though the button was made visible.
     */
    private static final void openDommagesDocuments(SinistreDetailEntity item, BaseActivity baseActivity, List list, String dommagesNonRepresentesText, View view) {
        String codeCategorie = item.getSinistreDetailNew().getCodeCategorie();
        if (codeCategorie != null) {
            switch (codeCategorie) {
                case "01":
                case "02":
                    ExpertiseDialogs.showDamageDialog(baseActivity, VehicleType.CAR, ProfileType.EXPERT, list, dommagesNonRepresentesText);
                    return;
                case "03":
                    ExpertiseDialogs.showDamageDialog(baseActivity, VehicleType.MOTO, ProfileType.EXPERT, list, dommagesNonRepresentesText);
                    return;
                default:
                    return;
            }
        }
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
