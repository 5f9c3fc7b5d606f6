/*
 * Builds one indemnification-proposal row of a claim detail, setting the title from the proposal
 * message in every case. The claim state and the proposal state code then decide what else is
 * shown. An open claim with proposal "002" shows a notice. Proposal "001" shows a subtitle and
 * content plus either call and mail buttons, for a closed claim, or accept and refuse buttons
 * otherwise. The accept and refuse sheets receive wrappers whose invoke runs onRefresh, so the
 * caller can be notified.
 */
package disaster.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseActivity;
import app.disaster.acceptance.DisasterAcceptPropSheet;
import app.disaster.acceptance.DisasterDetailRefusPropSheet;
import app.disaster.message.AppHelpersKt;
import app.disaster.message.DisasterMessages;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.disaster.entity.SinistreDetailEntity;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Conseiller;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PropositionIndemnisation;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.Sinistre;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SinistreIRD;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SousThemeContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.SendMailMessageFragment;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Everything is configured in the constructor, and the class holds no fields. The click listeners
 * capture item, prop, baseActivity, context and onRefresh.
 */
public final class PropositionItem extends ConstraintLayout {
    public PropositionItem(final BaseActivity baseActivity, final SinistreDetailEntity item,
            final PropositionIndemnisation prop, final Context context, final Function0<Unit> onRefresh) {
        super(context);
        Intrinsics.checkNotNullParameter(baseActivity, "baseActivity");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(prop, "prop");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onRefresh, "onRefresh");

        ConstraintLayout.inflate(context, R.layout.disaster_fragment_detail_proposition_item, this);

        final TextView titleTextView = findViewById(R.id.disaster_detail_proposition_title);
        // The title is set before any state checks, so every proposal state shows it.
        titleTextView.setText(DisasterMessages.INSTANCE.buildPropositionMessage(prop));

        // The notice and the button block test separate conditions. The notice needs claim state
        // "EN_COURS" with proposal "002", while the buttons need proposal "001". Any other code
        // shows only the title.
        if (Intrinsics.areEqual(item.getSinistreDetailNew().getEtatSinistre(), "EN_COURS") && Intrinsics.areEqual(prop.getCodeEtatProposition(), "002")) {
            final View titleNoticeTextView = findViewById(R.id.disaster_detail_proposition_title_notice);
            Intrinsics.checkNotNullExpressionValue(titleNoticeTextView, "findViewById(...)");
            titleNoticeTextView.setVisibility(View.VISIBLE);
        }

        if (Intrinsics.areEqual(prop.getCodeEtatProposition(), "001")) {
            final View subtitleTextView = findViewById(R.id.disaster_detail_proposition_subtitle);
            Intrinsics.checkNotNullExpressionValue(subtitleTextView, "findViewById(...)");
            subtitleTextView.setVisibility(View.VISIBLE);

            final View contentTextView = findViewById(R.id.disaster_detail_proposition_content);
            Intrinsics.checkNotNullExpressionValue(contentTextView, "findViewById(...)");
            contentTextView.setVisibility(View.VISIBLE);

            // Member data is read once here. It feeds the hours text and is captured by the call
            // listener for its fallback number.
            final Societaire socEntity = MaafApp.getSocietaire();
            // A closed claim gets call and mail buttons, and any other claim state gets accept and
            // refuse buttons.
            if (Intrinsics.areEqual(item.getSinistreDetailNew().getEtatSinistre(), "CLOS")) {
                final TextView btnHorairesTextView = findViewById(R.id.disaster_detail_proposition_call_btn_horaires);
                Intrinsics.checkNotNull(btnHorairesTextView);
                btnHorairesTextView.setVisibility(View.VISIBLE);

                // The hours text is set only when the member has a follow-up advisor phone entry;
                // otherwise the view keeps its layout text.
                if (socEntity.getTelConseillerSuiviSinistre() != null) {
                    btnHorairesTextView.setText(socEntity.getTelConseillerSuiviSinistre().getHoraires());
                }

                final View btnMentionTextView = findViewById(R.id.disaster_detail_proposition_call_btn_mention);
                Intrinsics.checkNotNullExpressionValue(btnMentionTextView, "findViewById(...)");
                // The mention is only shown when no advisor phone number is available
                final Conseiller conseiller = item.getSinistreDetailNew().getConseiller();
                final CharSequence numeroTelephone = conseiller != null ? conseiller.getNumeroTelephone() : null;
                // The mention is hidden when the claim advisor has a non-empty number. A null
                // advisor, a null number or an empty number makes it visible.
                btnMentionTextView.setVisibility((numeroTelephone != null && numeroTelephone.length() != 0) ? View.GONE : View.VISIBLE);

                final ConstraintLayout btnCallLayout = findViewById(R.id.disaster_detail_proposition_call_btn);
                Intrinsics.checkNotNull(btnCallLayout);
                btnCallLayout.setVisibility(View.VISIBLE);
                // The advisor is read again at click time, and the number is chosen in a fixed
                // order. The claim advisor's number is used if it is non-empty. Otherwise the
                // member's advisor number is used when isRetirementCategory holds, and a fixed
                // default number is used in every other case.
                btnCallLayout.setOnClickListener(v -> {
                    AppHelpersKt.trackClickEvent("ird", "detail_sinistre_ird", "btn_propo_appeler_conseiller");
                    final Conseiller conseillerSuivi = item.getSinistreDetailNew().getConseiller();
                    final CharSequence numeroConseiller = conseillerSuivi != null ? conseillerSuivi.getNumeroTelephone() : null;
                    if (numeroConseiller != null && numeroConseiller.length() != 0) {

                        baseActivity.dialPhone(item.getSinistreDetailNew().getConseiller().getNumeroTelephone());
                    } else {
                        if (AppHelpersKt.isRetirementCategory(socEntity, context)) {
                            baseActivity.dialPhone(socEntity.getTelConseiller().getNumero());
                        } else {
                            baseActivity.dialPhone("0199000000");
                        }
                    }
                });

                final ConstraintLayout btnMailLayout = findViewById(R.id.disaster_detail_proposition_mail_btn);
                Intrinsics.checkNotNull(btnMailLayout);
                btnMailLayout.setVisibility(View.VISIBLE);
                // The listener casts baseActivity to DashboardActivity, so the mail button relies
                // on the row being hosted by that activity.
                btnMailLayout.setOnClickListener(v -> {
                    AppHelpersKt.trackClickEvent("ird", "bi_reparateur_agree", "btn_propo_envoyer_mail");
                    // A claim summary for the mail form, holding the reference, the occurrence
                    // date, the client event label and an IRD part carrying the risk designation.
                    final Sinistre sinistreEntity = new Sinistre();
                    sinistreEntity.setNumero(item.getRefSinistre());
                    sinistreEntity.setDateSurvenance(item.getSinistreDetailNew().getDateSurvenanceSinistre());
                    sinistreEntity.setLibelleEvenement(item.getSinistreDetailNew().getLibelleEvenementClient());
                    final SinistreIRD sinistreIRDEntity = new SinistreIRD();
                    sinistreIRDEntity.setLibelleObjetDeRisque(item.getSinistreDetailNew().getDesignationDuRisque());
                    sinistreEntity.setSinistreIRD(sinistreIRDEntity);

                    // Fixed theme and sub-theme codes that preset the contact topic passed to the
                    // mail fragment.
                    final ThemeContact theme = new ThemeContact("039", "Mes sinistres", "sinistres");
                    final SousThemeContact sousTheme = new SousThemeContact("006", "Mon indeminisation", "documents");
                    // mode and source are both "DISASTER" and progressBar starts at 0. The claim
                    // summary is passed as a Serializable under "disaster".
                    final Bundle bundle = new Bundle();
                    bundle.putString("mode", "DISASTER");
                    bundle.putSerializable("theme", theme);
                    bundle.putSerializable("sousTheme", sousTheme);
                    bundle.putSerializable("KEY_BUNDLE_MOTIF", "VENTE_VEHICULE");
                    bundle.putString("source", "DISASTER");
                    bundle.putInt("progressBar", 0);
                    bundle.putSerializable("disaster", sinistreEntity);

                    ((DashboardActivity) baseActivity).executeAction(SendMailMessageFragment.getFragmentTag(), bundle);
                });
            } else {
                final ConstraintLayout btnYesLayout = findViewById(R.id.disaster_detail_proposition_yes_btn);
                Intrinsics.checkNotNull(btnYesLayout);
                btnYesLayout.setVisibility(View.VISIBLE);
                btnYesLayout.setOnClickListener(v -> {
                    // Each click builds a new sheet from the claim reference and the proposal.
                    // onRefresh is wrapped in AcceptRefreshCallback, whose invoke runs it and
                    // returns Unit.
                    final DisasterAcceptPropSheet acceptPropSheet = new DisasterAcceptPropSheet(item.getRefSinistre(), prop, new AcceptRefreshCallback(onRefresh));
                    acceptPropSheet.show(baseActivity.getSupportFragmentManager(), "disaster_detail_AcceptProp_sheet_fragment");
                });

                final ConstraintLayout btnNoLayout = findViewById(R.id.disaster_detail_proposition_no_btn);
                Intrinsics.checkNotNull(btnNoLayout);
                btnNoLayout.setVisibility(View.VISIBLE);
                btnNoLayout.setOnClickListener(v -> {
                    // The refusal sheet is built the same way, with RefuseRefreshCallback wrapping
                    // onRefresh and its own fragment tag.
                    final DisasterDetailRefusPropSheet refuseSheet = new DisasterDetailRefusPropSheet(item.getRefSinistre(), prop, new RefuseRefreshCallback(onRefresh));
                    refuseSheet.show(baseActivity.getSupportFragmentManager(), "disaster_detail_RefusProp_sheet_fragment");
                });
            }
        }
    }
}
