/*
 * Builds the declaration row of a claim detail, choosing its content from the claim's domain code.
 * For the AUTO domain the title is hidden, and the event and category codes decide whether a
 * button opens a vehicle-diagram damage dialog or a misc-damage text dialog. For IRD, the button
 * either opens an indemnification web page or is hidden, and the title becomes an insured-person
 * sentence or a multi-line risk address. A domain matching neither code leaves the inflated layout
 * unchanged.
 */
package disaster.detail;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseActivity;
import app.base.WebViewFragment;
import app.disaster.message.AppHelpersKt;
import app.disaster.message.DisasterMessages;
import app.disaster.message.ExpertiseDialogs;
import app.disaster.message.ProfileType;
import app.disaster.message.VehicleType;

import com.brarivex.app.appmobile.data.model.disaster.entity.CodeDomaine;
import com.brarivex.app.appmobile.data.model.disaster.entity.SinistreDetailEntity;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DommageExpert;
import com.brarivex.maafetmoi.R;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * All content is set up in the constructor; the class keeps no instance fields and only holds an
 * empty Companion.
 */
public final class DeclarationItem extends ConstraintLayout {
    public static final Companion Companion = new Companion(null);

    /**
     * baseActivity is used to open dialogs and fragments, while context supplies inflation and
     * string resources. All three arguments are checked non-null before any work starts.
     */
    public DeclarationItem(final BaseActivity baseActivity, final SinistreDetailEntity item, final Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(baseActivity, "baseActivity");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(context, "context");

        ConstraintLayout.inflate(context, R.layout.disaster_fragment_detail_declaration_item, this);

        final View titleView = findViewById(R.id.disaster_detail_declaration_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        final TextView titleTextView = (TextView) titleView;
        final View btnLabelView = findViewById(R.id.disaster_detail_declaration_btn_label);
        Intrinsics.checkNotNullExpressionValue(btnLabelView, "findViewById(...)");
        final TextView btnLabelTextView = (TextView) btnLabelView;
        final View btnView = findViewById(R.id.disaster_detail_declaration_btn);
        Intrinsics.checkNotNullExpressionValue(btnView, "findViewById(...)");
        final ConstraintLayout btnLayout = (ConstraintLayout) btnView;

        // The domain code is compared with enum toString values. A null or unknown domain
        // therefore matches neither branch, and the row keeps its layout defaults.
        final String codeDomaine = item.getSinistreDetailNew().getDomaineSinistre();
        Log.d("DeclarationViewHolder", "item.codeDomaine  = " + codeDomaine);
        if (Intrinsics.areEqual(codeDomaine, CodeDomaine.AUTO.toString())) {
            // The AUTO branch never fills the title text, so the title is hidden.
            titleTextView.setVisibility(View.GONE);
            btnLabelTextView.setText(context.getString(R.string.disaster_detail_declaration_dammage));
            final List<DommageExpert> dommagesDeclares = item.getSinistreDetailNew().getDommagesDeclares();
            // Damages that are not drawn on the diagram are flattened into one text. That text is
            // passed to every dialog and also decides whether the misc-vehicle button is shown.
            final String dommagesNonRepresentes = DisasterMessages.INSTANCE.buildDamagePointsText(item.getSinistreDetailNew().getDommagesDeclaresNonRepresentes());

            Log.d("DeclarationViewHolder", "setDeclarationUI dommages: " + dommagesDeclares + " non representif: " + dommagesNonRepresentes);
            // Event code "0010" skips all button setup, so the button keeps whatever visibility
            // the layout gives it.
            if (!Intrinsics.areEqual(item.getSinistreDetailNew().getCodeEvenement(), "0010")) {
                // The diagram button appears whenever a declared-damage list exists, including a
                // non-null empty list.
                if (dommagesDeclares != null) {
                    // Event "0002" selects the window variants of the car and moto diagrams. Any
                    // other event uses the plain variants.
                    if (Intrinsics.areEqual(item.getSinistreDetailNew().getCodeEvenement(), "0002")) {
                        btnLayout.setVisibility(View.VISIBLE);
                        // The category is read again when the button is clicked. "01" and "02"
                        // open the car dialog and "03" opens the moto one, while a null or any
                        // other category makes the click do nothing.
                        btnLayout.setOnClickListener(v -> {
                            final String codeCategorie = item.getSinistreDetailNew().getCodeCategorie();
                            if (codeCategorie != null) {
                                switch (codeCategorie) {
                                    case "01":
                                    case "02":
                                        ExpertiseDialogs.showDamageDialog(baseActivity, VehicleType.CAR_WINDOW, ProfileType.CLIENT, dommagesDeclares, dommagesNonRepresentes);
                                        break;
                                    case "03":
                                        ExpertiseDialogs.showDamageDialog(baseActivity, VehicleType.MOTO_WINDOW, ProfileType.CLIENT, dommagesDeclares, dommagesNonRepresentes);
                                        break;
                                }
                            }
                        });
                    } else {
                        // Same visibility and dispatch as the branch above, but with the plain car
                        // and moto diagrams.
                        btnLayout.setVisibility(View.VISIBLE);
                        btnLayout.setOnClickListener(v -> {
                            final String codeCategorie = item.getSinistreDetailNew().getCodeCategorie();
                            if (codeCategorie != null) {
                                switch (codeCategorie) {
                                    case "01":
                                    case "02":
                                        ExpertiseDialogs.showDamageDialog(baseActivity, VehicleType.CAR, ProfileType.CLIENT, dommagesDeclares, dommagesNonRepresentes);
                                        break;
                                    case "03":
                                        ExpertiseDialogs.showDamageDialog(baseActivity, VehicleType.MOTO, ProfileType.CLIENT, dommagesDeclares, dommagesNonRepresentes);
                                        break;
                                }
                            }
                        });
                    }
                }

                // Categories "04", "05", "06" and "09" use the misc-damage dialog, but only when
                // the undrawn-damage text is non-empty. For these categories the diagram listener
                // set above would do nothing on click, and this listener replaces it.
                if (Intrinsics.areEqual(item.getSinistreDetailNew().getCodeCategorie(), "04") ||
                        Intrinsics.areEqual(item.getSinistreDetailNew().getCodeCategorie(), "05") ||
                        Intrinsics.areEqual(item.getSinistreDetailNew().getCodeCategorie(), "06") ||
                        Intrinsics.areEqual(item.getSinistreDetailNew().getCodeCategorie(), "09")) {
                    Log.d("DeclarationViewHolder", "véhicule diver");
                    if (dommagesNonRepresentes.length() > 0) {
                        btnLayout.setVisibility(View.VISIBLE);
                        btnLayout.setOnClickListener(v -> ExpertiseDialogs.showDiverDialog(baseActivity, dommagesNonRepresentes, ProfileType.CLIENT));
                    }
                }
            }
        } else if (Intrinsics.areEqual(codeDomaine, CodeDomaine.IRD.toString())) {
            // Only event "0076" relabels and wires the button, leaving its visibility as inflated.
            // Every other IRD event hides the button.
            if (Intrinsics.areEqual(item.getSinistreDetailNew().getCodeEvenement(), "0076")) {
                btnLabelTextView.setText(context.getString(R.string.disaster_detail_declaration_indemnisation));
                // On click, a page view is recorded under the domain code before the web page is
                // pushed.
                btnLayout.setOnClickListener(v -> {
                    AppHelpersKt.trackPageView(codeDomaine, "bt_solution_indemnisation");
                    openFollowUpPage(baseActivity);
                });
            } else {
                btnLayout.setVisibility(View.GONE);
            }

            // These contract branches describe the insured person instead of a risk address
            switch (item.getSinistreDetailNew().getCodeBrancheContrat()) {
                // For these four branch codes, the title becomes one sentence built from the
                // contract label and the risk designation. The constructor then returns without
                // building an address.
                case "IAC":
                case "TRF":
                case "ENF":
                case "JEU":
                    // The pieces are joined with single spaces and end with a trailing space. For
                    // example, label L and designation D give "concernant L dont l'assuré(e) est D
                    // ".
                    final StringBuilder sb = new StringBuilder();
                    sb.append("concernant ");
                    sb.append(item.getSinistreDetailNew().getLibelleContrat());
                    sb.append(" ");
                    sb.append("dont l'assuré(e) est ");
                    sb.append(item.getSinistreDetailNew().getDesignationDuRisque());
                    sb.append(" ");
                    Intrinsics.checkNotNullExpressionValue(sb.toString(), "toString(...)");
                    titleTextView.setText(sb.toString());
                    return;
            }
            // Each of the four address lines that is non-null and non-empty is capitalised and
            // prefixed with a newline. The text therefore starts with a newline whenever any part
            // is present.
            final StringBuilder stringBuilder = new StringBuilder();
            if (item.getSinistreDetailNew().getAdresse1Risque() != null && item.getSinistreDetailNew().getAdresse1Risque().length() != 0) {
                stringBuilder.append("\n" + AppHelpersKt.getCapitalize(item.getSinistreDetailNew().getAdresse1Risque()));
            }
            if (item.getSinistreDetailNew().getAdresse2Risque() != null && item.getSinistreDetailNew().getAdresse2Risque().length() != 0) {
                stringBuilder.append("\n" + AppHelpersKt.getCapitalize(item.getSinistreDetailNew().getAdresse2Risque()));
            }
            if (item.getSinistreDetailNew().getAdresse3Risque() != null && item.getSinistreDetailNew().getAdresse3Risque().length() != 0) {
                stringBuilder.append("\n" + AppHelpersKt.getCapitalize(item.getSinistreDetailNew().getAdresse3Risque()));
            }
            if (item.getSinistreDetailNew().getAdresse4Risque() != null && item.getSinistreDetailNew().getAdresse4Risque().length() != 0) {
                stringBuilder.append("\n" + AppHelpersKt.getCapitalize(item.getSinistreDetailNew().getAdresse4Risque()));
            }
            // Postal code and locality are added together as "code locality" only when both are
            // present. If either one is missing, neither is shown.
            if (item.getSinistreDetailNew().getLocaliteRisque() != null && item.getSinistreDetailNew().getLocaliteRisque().length() != 0 && item.getSinistreDetailNew().getCodePostalRisque() != null && item.getSinistreDetailNew().getCodePostalRisque().length() != 0) {
                stringBuilder.append("\n" + item.getSinistreDetailNew().getCodePostalRisque() + " " + item.getSinistreDetailNew().getLocaliteRisque());
            }
            Intrinsics.checkNotNullExpressionValue(stringBuilder.toString(), "toString(...)");
            // The raw address is written to the view first and read back in the check below.
            titleTextView.setText(stringBuilder.toString());
            // A blank address, for example when every field is empty, leaves the title blank
            // instead of wrapping it in the heading string.
            if (!StringsKt.isBlank(titleTextView.getText())) {
                // The heading format receives the risk designation and the address already in the
                // view, so the address keeps its leading newline.
                titleTextView.setText(context.getString(R.string.sinistre_risque_adresse_title, item.getSinistreDetailNew().getDesignationDuRisque(), titleTextView.getText()));
            }
        }
    }

    /**
     * Replaces the container's fragment with a web page fragment and adds the transaction to the
     * back stack under that fragment's tag, so Back pops it.
     */
    private void openFollowUpPage(final BaseActivity baseActivity) {
        baseActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container, WebViewFragment.newInstance("https://www.assurio.example/fr/habitation/info_suivi_degat_eaux-MM?popin=true", "Dégâts des eaux")).addToBackStack(WebViewFragment.fragmentTag()).commit();
    }

    /**
     * Empty companion holder with no members; the marker constructor only delegates to the private
     * one.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(final DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
