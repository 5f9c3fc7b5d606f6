/*
 * Shows the detail screen for one of three health-contract bonus kinds: family, fidelity or "en
 * vue". onCreate reads the bonus type and the contract from the fragment arguments. onCreateView
 * inflates the layout once and dispatches on the type to one bind method. That method fills the
 * header and footer, builds one row per beneficiary where needed, sets the toolbar title and sends
 * a page analytics event. onResume then applies that title and a current-date subtitle to the
 * toolbar, so binding must already have run when the fragment resumes.
 */
package bonus.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.bonus.TypeBonus;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out.BeneficiaireSante;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out.BonusFamille;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out.DetailBonus;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out.EssentielContratSante;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;
import app.contact2.ContactUsFragment;
import app.util.UiUtils;
import app.util.ViewAnimations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * getMainActivity and getDashboardActivity, used throughout, are inherited rather than declared
 * here.
 */
public class BonusDetailFragment extends AttestationFragment {

    /* TAG */
    public static String getFragmentTag() {
        return "idBonusDetailFragment";
    }

    /* CONSTRUCTEUR */
    public static BonusDetailFragment newInstance29() {
        // Takes no data, so the caller must set an arguments bundle with the type and data keys
        // before the fragment is created. If it doesn't, bonusType stays null and the switch in
        // onCreateView throws a NullPointerException.
        return new BonusDetailFragment();
    }

    /* VARIABLES */
    private EssentielContratSante contract;
    /**
     * Chooses which bind method runs in onCreateView.
     */
    private TypeBonus bonusType;
    /**
     * Written by the bind method during onCreateView and read in onResume to set the toolbar
     * title.
     */
    private String title;
    /**
     * Cached so that a second onCreateView returns the same hierarchy without binding again, which
     * would otherwise append the beneficiary rows to bonusContainer a second time.
     */
    private View rootView;

    /* VIEWS */
    private ScrollView scrollView;
    private TextView headerText;
    private TextView footerText;
    private LinearLayout bonusContainer;
    private LinearLayout contactLayout;
    private Button contactButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // on récupère les 2 paramètres passés au fragment

        if (getArguments() != null) {

            // Each key is checked on its own, so a bundle carrying only one of them leaves the
            // other field null.
            if (getArguments().containsKey("KEY_BUNDLE_BONUS_TYPE")) {
                bonusType = (TypeBonus) getArguments().getSerializable("KEY_BUNDLE_BONUS_TYPE");
            }

            if (getArguments().containsKey("KEY_BUNDLE_BONUS_DATA")) {
                contract = (EssentielContratSante) getArguments().getSerializable("KEY_BUNDLE_BONUS_DATA");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // branchement de la vue principale

        if (rootView == null) {

                // attachToRoot is false because the returned view is attached to the container by
                // the fragment framework.
                rootView = inflater.inflate(R.layout.bonus_fragment_detail, container, false);

                // branchement des vues

                scrollView = rootView.findViewById(R.id.sv_bonus_detail);
                headerText = rootView.findViewById(R.id.tv_bonus_detail_header);
                footerText = rootView.findViewById(R.id.tv_bonus_detail_footer);
                bonusContainer = rootView.findViewById(R.id.ll_bonus_main);
                contactLayout = rootView.findViewById(R.id.llBonusContact);
                contactButton = rootView.findViewById(R.id.btnBonusContact);

                // configuration de la vue en fonction du type de bonus

                switch (bonusType) {

                    case BONUS_COUPLE:
                        bindFamilyBonus();
                        break;

                    case BONUS_FIDELITE:
                        bindFidelityBonus();
                        break;

                    case BONUS_EN_VUE:
                        bindEnVueBonus();
                        break;

                }
        }

        // Returns the cached hierarchy on later calls, keeping the state it had when it was first
        // bound.
        return rootView;
    }

    /* FONCTIONS PUBLIQUES */

    @Override
    public void onResume() {
        super.onResume();

        // mise à jour de la toolbar

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // title comes from the bind method that ran in onCreateView.
        getMainActivity().setupToolbarNavigation(title, R.drawable.ic_navbar_back_selector, 1);
        TextView tvSubTitleToolbar = getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        // Fills the bonus_situation_au string with today's date, so the subtitle is refreshed on
        // every resume.
        tvSubTitleToolbar.setText(getString(R.string.bonus_situation_au, getCurrentDateText()));
        tvSubTitleToolbar.setVisibility(View.VISIBLE);
    }

    /* FONCTIONS PRIVEES */

    private String getCurrentDateText() {
        Calendar calendar = Calendar.getInstance();
        // The pattern comes from resources, and Locale.FRANCE fixes the language of any day or
        // month names in it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Turns contentLayout into a collapsible block whose header is toggleLayout. The expanded flag
     * sets its state before the first draw. The grow animation needs the content's real height,
     * which exists only after layout, so it is built in a one-shot pre-draw listener. The click
     * listener reads it later through the one-element array, which an anonymous class can capture
     * as a final variable.
     */
    private void setupExpandable(final LinearLayout contentLayout, RelativeLayout toggleLayout, final ImageView arrowIcon, final ScrollView parentScroll, final LinearLayout titleLayout, final boolean expanded) {

        // configuration de l'animation sur le clic du titre du bloc

        final ValueAnimator[] animatorHolder = new ValueAnimator[1];

        contentLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so the height is captured and the initial state applied
                        // only on the first pre-draw.
                        contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Hidden before that frame is drawn, so a collapsed block never flashes
                        // open.
                        contentLayout.setVisibility(View.GONE);
                        // getHeight still reports the laid-out height here, because setting GONE
                        // does not take effect until the next layout pass. The animator therefore
                        // runs from 0 to the full height.
                        animatorHolder[0] = ViewAnimations.heightAnimator(contentLayout, 0, contentLayout.getHeight());
                        if (expanded) {
                            contentLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Only collapsed blocks need the closing rotation; expanded ones keep
                            // the arrow as the layout draws it.
                            ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_close_2, arrowIcon);
                        }

                        // Returning true lets the current frame draw.
                        return true;
                    }
                }
        );

        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown also takes ancestor visibility into account; a hidden block opens with
                // the stored animator and scrolls toward titleLayout.
                if (!contentLayout.isShown()) {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_open_2, arrowIcon);
                    ViewAnimations.showThenScroll(contentLayout, animatorHolder[0], parentScroll, titleLayout, false);
                } else {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_close_2, arrowIcon);
                    ViewAnimations.collapse(contentLayout);
                }
            }
        });
    }

    // remplissage de la vue pour le bonus de famille

    private void bindFamilyBonus() {

        // Analytics breadcrumb shared by the event calls below.
        final ArrayList<String> path = new ArrayList<>();
        path.add("espace_client");
        path.add("contrats");

        BonusFamille bonus = contract.getBonusFamille();
        String bonusDetail = "";

        // The title depends on who is on the contract. With no spouse and no child it is
        // bonus_family_3, with a spouse only it is bonus_family_1, and any case with a child is
        // bonus_family_2. For example, no spouse plus a child falls to the else branch. All three
        // branches send the same event.
        if (!bonus.isPresenceConjoint() && !bonus.isPresenceEnfant()) {
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::sante::bonus::bonus_famille", "2", path); // analytics
            title = getString(R.string.bonus_family_3);
        } else if (bonus.isPresenceConjoint() && !bonus.isPresenceEnfant()) {
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::sante::bonus::bonus_famille", "2", path); // analytics
            title = getString(R.string.bonus_family_1);
        } else {
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::sante::bonus::bonus_famille", "2", path); // analytics
            title = getString(R.string.bonus_family_2);
        }

        // découpage du bonus

        for (DetailBonus detail : bonus.getListeDetailsBonus()) {
            // Each label gets a trailing newline, so two details with labels A and B give
            // "A\nB\n".
            bonusDetail = bonusDetail.concat(detail.getLibelle()).concat("\n");
        }

        // mise à jour du texte

        headerText.setText(bonusDetail);

        // correction de la mise en page

        bonusContainer.setVisibility(View.GONE);
        // The family bonus shows only the header text, so both the row container and the footer
        // are hidden.
        footerText.setVisibility(View.GONE);
    }

    // remplissage de la vue pour le bonus de fidélité

    private void bindFidelityBonus() {

        // gestion analytics

        final ArrayList<String> path = new ArrayList<>();
        path.add("espace_client");
        path.add("contrats");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::sante::bonus::bonus_fidelite", "2", path);

        // configuration du titre

        title = getString(R.string.bonus_fidelite) + " (1)";

        // récupération de la liste des bénéficiaires du contrat

        List<BeneficiaireSante> listeBeneficiairesSante = contract.getListeBeneficiairesSante();

        // configuration du bloc d'en-tête

        headerText.setText(getString(((R.string.bonus_fidelity_intro))));
        footerText.setText(getString(R.string.bonus_fidelity_detail));

        // configuration du bloc de bonus

        bonusContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the first row actually added starts open; it is reset to false after that row.
        boolean expanded = true;

        // pas d'item pour les bénéficiaires sans bonus

        for (int j = 0; j < listeBeneficiairesSante.size(); j++) {

            // The checks go from the outer object inward, so each getter runs only on a non-null
            // value. Beneficiaries with no bonus, a null detail list or an empty list get no row.
            if (listeBeneficiairesSante.get(j).getBonusFidelite() == null) {
                continue;
            }

            else if (listeBeneficiairesSante.get(j).getBonusFidelite().getListeDetailsBonus() == null) {
                continue;
            }

            else if (listeBeneficiairesSante.get(j).getBonusFidelite().getListeDetailsBonus().isEmpty()) {
                continue;
            }

            // branchement des vues

            View view = inflater.inflate(R.layout.bonus_item_name_layout, null);
            LinearLayout llBonusName = view.findViewById(R.id.llBonusItemName);
            RelativeLayout rlBonusName = view.findViewById(R.id.rlBonusItemName);
            TextView tvBonusName = view.findViewById(R.id.tvBonusItemName);
            ImageView ivBonusName = view.findViewById(R.id.ivBonusItemName);
            LinearLayout llBonusFidelity = view.findViewById(R.id.llBonusItemNameInfo);
            View bottomDivider = view.findViewById(R.id.viewLastDivider);

            // configuration du nom du bénéficiaire

            String beneficiaryName = "";

            // The first name is title-cased and followed by a space, and the surname is
            // upper-cased. If only the surname is present it starts the string with no leading
            // space; if both are missing the name is empty.
            if (listeBeneficiairesSante.get(j).getPrenom() != null && listeBeneficiairesSante.get(j).getPrenom().length() > 0) {
                beneficiaryName = UiUtils.titleCaseNoHyphen(listeBeneficiairesSante.get(j).getPrenom()).concat(" ");
            }

            if (listeBeneficiairesSante.get(j).getNom() != null && listeBeneficiairesSante.get(j).getNom().length() > 0) {
                beneficiaryName = beneficiaryName.concat(listeBeneficiairesSante.get(j).getNom().toUpperCase());
            }

            tvBonusName.setText(beneficiaryName);

            // séparateur si on est sur le dernier bénéficiaire

            if (j == listeBeneficiairesSante.size() - 1) {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            List<DetailBonus> listeDetailsBonus = listeBeneficiairesSante.get(j).getBonusFidelite().getListeDetailsBonus();
            for (DetailBonus detailsBonus: listeDetailsBonus) {

                View subView = inflater.inflate(R.layout.bonus_item_content_layout, null);
                TextView tvBonusFidelityName = subView.findViewById(R.id.tvBonusFidelityName);
                TextView tvBonusFidelityInfo = subView.findViewById(R.id.tvBonusFidelityInfo);

                // A blank label leaves the name view with the text it had in the layout.
                if (UiUtils.isNotBlank(detailsBonus.getLibelle())) {
                    tvBonusFidelityName.setText(UiUtils.capitalizeFirst(detailsBonus.getLibelle()));
                }

                // A blank value shows the bonus_view_no_garantie text instead.
                if (UiUtils.isNotBlank(detailsBonus.getValeur())) {
                    tvBonusFidelityInfo.setText(detailsBonus.getValeur());
                } else {
                    tvBonusFidelityInfo.setText(getString(R.string.bonus_view_no_garantie));
                }

                llBonusFidelity.addView(subView);
            }

            // configuration du mécanisme de déroulage

            setupExpandable(llBonusFidelity, rlBonusName, ivBonusName, scrollView, llBonusName, expanded);

            // déroulage sur le premier titre uniquement

            expanded = false;

            // ajout de l'item de bonus

            bonusContainer.addView(view);
        }

        // The contact block stays as inflated unless the contract asks for fidelity help. The
        // button opens ContactUsFragment with the contact-level flag set to true.
        if (contract.isAfficherAideBonusFidelite()) {

            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    args.putBoolean("KEY_BUNDLE_CONTACT_LEVEL", true);
                    getDashboardActivity().executeAction(ContactUsFragment.getFragmentTag(), args);
                }
            });

            contactLayout.setVisibility(View.VISIBLE);
        }
    }

    // remplissage de la vue pour le bonus en vue

    private void bindEnVueBonus() {

        // gestion analytics

        final ArrayList<String> path = new ArrayList<>();
        path.add("espace_client");
        path.add("contrats");
        // Same breadcrumb as the other bonus types; only the page name differs.
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::sante::bonus::bonus_en_vue", "2", path);

        // configuration du titre

        title = getString(((R.string.bonus_en_vue))).concat(" (1)");

        // récupération de la liste des bénéficiaires du contrat

        List<BeneficiaireSante> listeBeneficiairesSante = contract.getListeBeneficiairesSante();

        // configuration du bloc d'en-tête

        headerText.setText(getText(R.string.bonus_view_intro));
        footerText.setText(getString(R.string.bonus_view_description));

        // remplissage de la vue

        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Unlike the fidelity view, every beneficiary gets a row, including those without this
        // bonus.
        for (int j = 0; j< listeBeneficiairesSante.size(); j++) {

            // branchement des vues

            View view = inflater.inflate(R.layout.bonus_item_name_layout, null);
            TextView tvBonusName = view.findViewById(R.id.tvBonusItemName);
            ImageView ivBonusName = view.findViewById(R.id.ivBonusItemName);
            LinearLayout llBonusFidelity = view.findViewById(R.id.llBonusItemNameInfo);
            View bottomDivider = view.findViewById(R.id.viewLastDivider);

            // configuration du nom du bénéficiaire

            String beneficiaryName = "";

            if (listeBeneficiairesSante.get(j).getPrenom() != null && listeBeneficiairesSante.get(j).getPrenom().length() > 0) {
                beneficiaryName = UiUtils.titleCaseNoHyphen(listeBeneficiairesSante.get(j).getPrenom()).concat(" ");
            }

            if (listeBeneficiairesSante.get(j).getNom() != null && listeBeneficiairesSante.get(j).getNom().length() > 0) {
                beneficiaryName = beneficiaryName.concat(listeBeneficiairesSante.get(j).getNom().toUpperCase());
            }

            tvBonusName.setText(beneficiaryName);

            // séparateur si on est sur le dernier bénéficiaire

            if (j == listeBeneficiairesSante.size() - 1) {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            // pas de déroulant, il y a un item par bonus, il affiche tout de suite

            ivBonusName.setVisibility(View.INVISIBLE);

            View subView = inflater.inflate(R.layout.bonus_item_content_layout, null);
            TextView tvBonusFidelityName = subView.findViewById(R.id.tvBonusFidelityName);
            TextView tvBonusFidelityInfo = subView.findViewById(R.id.tvBonusFidelityInfo);

            // Without a bonus, the no-guarantee text takes the name slot and the info line is
            // removed.
            if (listeBeneficiairesSante.get(j).getBonusVue() == null) {
                tvBonusFidelityName.setText(getString(R.string.bonus_view_no_garantie));
                tvBonusFidelityInfo.setVisibility(View.GONE);
            }

            else {

                tvBonusFidelityName.setText(listeBeneficiairesSante.get(j).getBonusVue().getLibelleCourt());

                // The mention line is shown only when it has non-blank text.
                if (UiUtils.isNotBlank(listeBeneficiairesSante.get(j).getBonusVue().getMention())) {
                    tvBonusFidelityInfo.setText(listeBeneficiairesSante.get(j).getBonusVue().getMention());
                } else {
                    tvBonusFidelityInfo.setVisibility(View.GONE);
                }
            }

            // One content entry per beneficiary, since this bonus holds a single short label
            // rather than a list.
            llBonusFidelity.addView(subView);

            // ajout de l'item de bonus

            bonusContainer.addView(view);
        }

        // Same contact behaviour as the fidelity view, but driven by the contract's "en vue" help
        // flag.
        if (contract.isAfficherAideBonusEnVue()) {

            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    args.putBoolean("KEY_BUNDLE_CONTACT_LEVEL", true);
                    getDashboardActivity().executeAction(ContactUsFragment.getFragmentTag(), args);

                }
            });
            contactLayout.setVisibility(View.VISIBLE);
        }
    }
}
