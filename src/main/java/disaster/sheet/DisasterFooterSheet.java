/*
 * Renders a bottom sheet detailing one claim's guarantees. It has an optional responsibility
 * section, an optional bonus section that opens DisasterBonusSheet, and either per-guarantee lines
 * with franchise and ceiling amounts or a one-line summary of guarantee names. onCreateView
 * inflates the layout into rootView. onViewCreated then finds the llGaranties container and builds
 * the content from sinistreDetail through addTextLine and addGuaranteeText. Info icons on
 * franchise lines open DisasterFranchiseSheet, while NoOpCallback fills the callback slot of plain
 * lines.
 */
package disaster.sheet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Garantie;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SinistreDetailNew;
import com.brarivex.app.appmobile.ui.widget.TextViewMediumMaaf;
import com.brarivex.app.appmobile.ui.widget.TextViewRegularMaaf;

import com.brarivex.maafetmoi.R;

import java.util.List;

import app.disaster.message.AppHelpersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DisasterFooterSheet extends BaseBottomSheet {

    /**
     * The claim whose details are rendered; it is null only when the no-argument constructor was
     * used.
     */
    private final SinistreDetailNew sinistreDetail;

    private View rootView;

    /**
     * Container that both line helpers append to; it is assigned in onViewCreated, so the helpers
     * may only run after that point.
     */
    private LinearLayoutCompat llGaranties;

    /**
     * item must be non-null and becomes the claim rendered in onViewCreated.
     */
    public DisasterFooterSheet(SinistreDetailNew item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.sinistreDetail = item;

    }

    /**
     * The fragment manager rebuilds the sheet with this constructor after a rotation or a process
     * restore. Its claim is then gone, so onCreate closes it.
     */
    public DisasterFooterSheet() {
        this.sinistreDetail = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) dismiss();
    }

    /**
     * Appends one 14sp regular-weight line to llGaranties. With hasInfoIcon true, the line gets an
     * info icon at its end, is centred vertically and runs noticeCallback on tap. Otherwise no
     * listener is set and the callback is never used.
     */
    private final void addGuaranteeText(String text, boolean hasInfoIcon, final Function0<Unit> noticeCallback) {
        Context context = requireContext();
        TextViewRegularMaaf textView = new TextViewRegularMaaf(context);
        textView.setTextSize(14.0f);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.disaster_normal_text));

        if (hasInfoIcon) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info, 0);
            // 5dp converted to pixels and truncated: at density 2.75 this gives 13.75, so 13px.
            int paddingDp = (int) (5 * getResources().getDisplayMetrics().density);
            textView.setCompoundDrawablePadding(paddingDp);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The listener keeps the callback, so every tap invokes it again.
            textView.setOnClickListener(it -> onNoticeClicked(noticeCallback, it));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayoutCompat llGaranties = this.llGaranties;
        if (llGaranties == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llGaranties");
            llGaranties = null;
        }
        llGaranties.addView(textView, layoutParams);
    }

    /**
     * Static target of the click lambda: checks that the captured callback is non-null, then runs
     * it.
     */
    private static final void onNoticeClicked(Function0 noticeCallback, View it) {

        Intrinsics.checkNotNullParameter(noticeCallback, "$noticeCallback");

        noticeCallback.invoke();
    }

    /**
     * Appends a 15sp medium-weight line with no icon or click handling, one size larger than the
     * detail lines; it is used for each guarantee's name.
     */
    private final void addTextLine(String text) {
        TextView textView = new TextViewMediumMaaf(requireContext());
        textView.setTextSize(15.0f);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.disaster_normal_text));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayoutCompat llGaranties = this.llGaranties;
        if (llGaranties == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llGaranties");
            llGaranties = null;
        }
        llGaranties.addView(textView, layoutParams);
    }

    /**
     * Tapping the header arrow closes this sheet.
     */
    private static final void onHeaderArrowClicked(DisasterFooterSheet this$0, View it) {

        Intrinsics.checkNotNullParameter(this$0, "this$0");

        this$0.dismiss();
    }

    /**
     * Opens the bonus sheet through the parent fragment manager without dismissing this one.
     */
    private static final void onBonusClicked(DisasterFooterSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        DisasterBonusSheet dialog = new DisasterBonusSheet();
        dialog.show(this$0.getParentFragmentManager(), "disaster_detail_bonus_sheet_fragment");
    }

    /**
     * Target of both franchise info-icon callbacks; each call creates and shows a new franchise
     * sheet.
     */
    private final void showFranchiseSheet() {
        DisasterFranchiseSheet dialog = new DisasterFranchiseSheet();
        dialog.show(getParentFragmentManager(), "disaster_detail_franchise_sheet_fragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        View rootView = this.rootView;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            rootView = null;
        }

        // llGaranties has to be assigned here, before any guarantee line is added below.
        View findViewById1 = rootView.findViewById(R.id.ll_garantie_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById1, "findViewById(...)");
        llGaranties = (LinearLayoutCompat) findViewById1;

        View headerArrow = rootView.findViewById(R.id.disaster_detail_sheet_header_arrow);
        headerArrow.setOnClickListener(it -> onHeaderArrowClicked(this, it));

        // The responsibility and bonus sections are only made visible for event codes 0001 and
        // 0009.
        if (Intrinsics.areEqual(sinistreDetail.getCodeEvenement(), "0001") || Intrinsics.areEqual(sinistreDetail.getCodeEvenement(), "0009")) {
            // A null or empty responsibility label leaves that section as the layout defines it.
            if (sinistreDetail.getLibelleResponsabilite() != null && sinistreDetail.getLibelleResponsabilite().length() != 0) {

                View responsibilityTitle = rootView.findViewById(R.id.disaster_detail_sheet_responsibility_title);
                Intrinsics.checkNotNullExpressionValue(responsibilityTitle, "findViewById(...)");
                responsibilityTitle.setVisibility(View.VISIBLE);

                TextView responsibilityTextView = rootView.findViewById(R.id.disaster_detail_sheet_responsibility_content);
                responsibilityTextView.setVisibility(View.VISIBLE);
                responsibilityTextView.setText(sinistreDetail.getLibelleResponsabilite());
            }

            // The bonus section also needs category 01, 02 or 03 and a non-empty bonus label;
            // tapping its title opens the bonus sheet.
            if (Intrinsics.areEqual(sinistreDetail.getCodeCategorie(), "01") || Intrinsics.areEqual(sinistreDetail.getCodeCategorie(), "02") || Intrinsics.areEqual(sinistreDetail.getCodeCategorie(), "03")) {
                if (sinistreDetail.getLibelleBonus() != null && sinistreDetail.getLibelleBonus().length() != 0) {

                    TextView bonusTitle = rootView.findViewById(R.id.disaster_detail_sheet_bonus_title);
                    bonusTitle.setVisibility(View.VISIBLE);

                    bonusTitle.setOnClickListener(it -> onBonusClicked(this, it));

                    TextView bonusContent = rootView.findViewById(R.id.disaster_detail_sheet_bonus_content);
                    bonusContent.setVisibility(View.VISIBLE);
                    bonusContent.setText(sinistreDetail.getLibelleBonus());
                }
            }
        }

        // With no guarantee list, the whole guarantee section is skipped.
        if (sinistreDetail.getGaranties() != null) {


            List<Garantie> garanties = sinistreDetail.getGaranties();

            TextView garantieTitle = rootView.findViewById(R.id.disaster_detail_sheet_garantie_title);
            garantieTitle.setVisibility(View.VISIBLE);

            // Two or more guarantees use title2b; one guarantee, or an empty list, uses title2a.
            if (garanties.size() > 1) {
                String string = garantieTitle.getContext().getString(R.string.disaster_detail_sheet_title2b);
                garantieTitle.setText(string);
            } else {
                String string = garantieTitle.getContext().getString(R.string.disaster_detail_sheet_title2a);
                garantieTitle.setText(string);
            }

            // areEqual is null-safe, so a missing rate counts as not "000" and takes the detailed
            // branch. Only the exact string "000" leads to the summary: "0" or "00" still gives
            // the detailed lines.
            boolean isTauxResponsabiliteNotZero = !Intrinsics.areEqual(sinistreDetail.getTauxResponsabiliteDroitCommun(), "000");
            if (isTauxResponsabiliteNotZero) {


                // In list order, each guarantee adds its name, then franchise lines by type, then
                // a ceiling line if there is one, then the fixed reminder text.
                for (Garantie garantie : garanties) {

                    String codeGarantie = garantie.getLibelleGarantie();
                    if (codeGarantie == null) {
                        // A null name becomes an empty line, so each block still starts with a
                        // name line.
                        codeGarantie = "";
                    }
                    addTextLine(codeGarantie);
                    String typeFranchise = garantie.getTypeFranchise();
                    if (typeFranchise != null) {
                        // Only mixte, proportionnelle and fixe add franchise lines; a null or any
                        // other type adds none.
                        switch (typeFranchise) {
                            // Both types share three lines. The first gives the rate, as
                            // "Franchise mixte (Taux : <rate>%)", and carries the info icon. The
                            // next two give the minimum and maximum amounts in euros.
                            case "mixte":
                            case "proportionnelle":
                                String typeFranchise2 = garantie.getTypeFranchise();

                                // As an inner class, it reaches the enclosing sheet to open the
                                // franchise sheet when the icon is tapped.
                                class ProportionalFranchiseCallback extends Lambda<Unit> implements Function0<Unit> {
                                    ProportionalFranchiseCallback() {
                                        super(0);
                                    }

                                    public final void showFranchise() {
                                        DisasterFooterSheet.this.showFranchiseSheet();
                                    }

                                    @Override
                                    public Unit invoke() {
                                        showFranchise();
                                        return Unit.INSTANCE;
                                    }
                                }

                                addGuaranteeText("Franchise " + typeFranchise2 + " (Taux : " + garantie.getTauxApplicationFranchise() + "%)", true, new ProportionalFranchiseCallback());

                                Float miniFranchise = garantie.getMontantFranchiseMini();
                                String miniFranchiseStr = (miniFranchise != null) ? AppHelpersKt.formatFloat(miniFranchise) : null;

                                addGuaranteeText("Franchise min : " + miniFranchiseStr + " €", false, NoOpCallback.INSTANCE);

                                Float montantFranchiseMaxi = garantie.getMontantFranchiseMaxi();
                                String montantFranchiseMaxiStr = (montantFranchiseMaxi != null) ? AppHelpersKt.formatFloat(montantFranchiseMaxi) : null;

                                addGuaranteeText("Franchise max : " + montantFranchiseMaxiStr + " €", false, NoOpCallback.INSTANCE);
                                break;
                            case "fixe":
                                String franchiseType = garantie.getTypeFranchise();

                                // Same role as the proportional callback, attached to the single
                                // fixed-franchise line.
                                class FixedFranchiseCallback extends Lambda<Unit> implements Function0<Unit> {
                                    FixedFranchiseCallback() {
                                        super(0);
                                    }

                                    public final void showFranchise() {
                                        DisasterFooterSheet.this.showFranchiseSheet();
                                    }

                                    @Override
                                    public Unit invoke() {
                                        showFranchise();
                                        return Unit.INSTANCE;
                                    }
                                }


                                Float montantFranchiseFixe = garantie.getMontantFranchiseFixe();
                                String montantFranchiseFixeStr = (montantFranchiseFixe != null)
                                        ? AppHelpersKt.formatFloat(montantFranchiseFixe)
                                        : null;

                                // A fixed franchise gives one line with its amount in euros and an
                                // info icon that opens the franchise sheet.
                                addGuaranteeText(
                                        "Franchise " + franchiseType + " : " + montantFranchiseFixeStr + " €",
                                        true,
                                        new FixedFranchiseCallback()
                                );
                                break;
                        }
                    }


                    // The ceiling is truncated to int before the test, so 0.75 becomes 0 and adds
                    // no line. 1500.5 passes and is formatted from the full float value.
                    if ((int) garantie.getMontantPlafondGarantie() != 0) {
                        String montantPlafondGarantieStr = AppHelpersKt.formatFloat(garantie.getMontantPlafondGarantie());

                        addGuaranteeText("Plafond de garantie : " + montantPlafondGarantieStr + " €", false, NoOpCallback.INSTANCE);
                    }

                    // This reminder ends every guarantee block; its trailing newline leaves a
                    // blank line after it.
                    addGuaranteeText("En fonction de votre sinistre, une franchise peut rester à votre charge. Cette information vous sera communiquée par votre conseiller. \n", false, NoOpCallback.INSTANCE);
                }
                // Returning here skips the name summary below, which is used only for the "000"
                // rate.
                return;
            }

            // For the "000" rate, a single subtitle lists the guarantee names instead of detailed
            // blocks.
            TextView garanteeSubtitle = rootView.findViewById(R.id.disaster_detail_sheet_garante_subtitle);
            garanteeSubtitle.setVisibility(View.VISIBLE);

            // Guarantees A and B give "vos garanties A B"; a single A gives "votre garantie A"; an
            // empty list gives "votre garantie".
            StringBuilder temp = new StringBuilder();
            if (garanties.size() > 1) {
                temp.append("vos garanties");
            } else {
                temp.append("votre garantie");
            }

            for (Garantie garantie : garanties) {
                String libelleGarantie = garantie.getLibelleGarantie();
                temp.append(" " + libelleGarantie);
            }

            // The built text fills the format argument of the subtitle string resource.
            String subtitle = garanteeSubtitle.getContext().getString(R.string.disaster_detail_sheet_garante_subtitle, temp.toString());

            garanteeSubtitle.setText(subtitle);
        }

    }

    /**
     * Inflates the footer layout and stores it in rootView, which onViewCreated reads next.
     * attachToRoot is false because the fragment framework adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.disaster_detail_footer_bottom_sheet, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.rootView = inflate;

        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            inflate = null;
        }
        return inflate;
    }
}
