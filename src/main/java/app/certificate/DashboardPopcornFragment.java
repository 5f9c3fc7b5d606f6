/*
 * Builds the customer dashboard from the tile list that MaafApp.getTiles returns. Each enabled
 * tile gets its view shown and its click listener wired, and each click records a tracking event
 * and then navigates through the dashboard activity. onCreate must create viewModel before
 * onCreateView, because onCreateView inflates rootView and calls bindTuiles, which reads both. The
 * contract tile starts a contract-list web request and routes a lone contract to a detail screen
 * chosen by its type. The attestation tile asks viewModel for certificates, and the observer set
 * up at the end of bindTuiles passes the results to onContractsResult and then openAttestations.
 * bindTuiles also writes the cotisation tiles' payment details into MaafApp.setAccounts, and the
 * public bindAgence re-reads the tiles later to redraw only the agency tile.
 */
package app.certificate;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.certificate.MyGroupCertificates;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.AttestationsPourCeContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.IdentifiantContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ListSyntheseContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.dashboard.consulterComptesClient.out.CompteClient;
import com.brarivex.app.appmobile.data.model.dashboard.consulterComptesClient.out.Comptes;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.Tuile;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.TuileAgence;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.TuileAttestation;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.TuileContrat;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.TuileCotisation;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.TuileRemboursement;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.TuileSinistre;
import com.brarivex.app.appmobile.ui.activity.agency.AgencyDetailFragment;
import com.brarivex.app.appmobile.ui.activity.dashboard.HomePagerAdapter;
import com.brarivex.app.appmobile.ui.activity.dashboard.SinistreTilesAdapter;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;

import app.attestation.AttestationFragment;
import app.certificate2.CertificateDetailsFragment;
import app.contract.ContractAutoFragment;
import app.contract.ui.ContractAccidentFragment;
import app.contract.ui.ContractAssuranceCreditFragment;
import app.contract.ui.ContractBateauNp2Fragment;
import app.contract.ui.ContractChasseFragment;
import app.contract.ui.ContractChildDetailFragment;
import app.contract.ui.ContractCreditFragment;
import app.contract.ui.ContractDecesFragment;
import app.contract.ui.ContractDetailBase;
import app.contract.ui.ContractFlotteFragment;
import app.contract.ui.ContractJeuneFragment;
import app.contract.ui.ContractListFragment;
import app.contract.ui.ContractMhoFragment;
import app.contract.ui.ContractMpbFragment;
import app.contract.ui.ContractMultirisqueProFragment;
import app.contract.ui.ContractPackFragment;
import app.contract.ui.ContractPerteRevenusFragment;
import app.contract.ui.ContractPjFragment;
import app.contract.ui.ContractSanteEmployeFragment;
import app.contract.ui.ContractSanteFragment;
import app.contribution.ContributionsMainFragment;
import app.rdv.GetRdvFragment;
import app.refund.RefundDetailFragment;
import app.refund.RefundMainFragment;
import app.util.ConsumableEvent;
import app.util.DataState;
import app.util.UiUtils;

import certificate.CertificateListFragment;

/**
 * Neither getMainActivity nor getDashboardActivity is declared in this class, so both come from
 * the AttestationFragment hierarchy. Every navigation below goes through executeAction, which
 * takes a Bundle, or navigateTo, which takes a string argument.
 */
public class DashboardPopcornFragment extends AttestationFragment {

    /**
     * Refreshed from MaafApp.getTiles in onCreateView and in bindAgence, and may be null.
     */
    private List<Tuile> tuiles;
    /**
     * Inflated in onCreateView. Every findViewById in bindTuiles and bindAgence goes through it,
     * so bindAgence must only be called once onCreateView has run.
     */
    private View rootView;
    /**
     * The three agency view fields are assigned in both bindTuiles and bindAgence, and whichever
     * of the two runs last sets them.
     */
    private ConstraintLayout agencyLayout;
    private ImageView agencyRdvButton;
    private TextView agencySubtitle;
    /**
     * Set in onCreate. bindTuiles dereferences it, so it must be set before bindTuiles runs.
     */
    private CertificatesViewModel viewModel;

    // A pack holding a single kind of sub-contract opens that sub-contract's screen, otherwise the pack screen.
    private void openContractScreen(SyntheseContrat syntheseContratTILE, Bundle bundle) {

        // Exactly one of the three sub-contracts decides the screen. For example, a pack with only
        // getContratIJ set opens the income-loss screen, while a pack with IJ and Deces both set
        // matches none of the first three branches and opens the pack screen.
        if (syntheseContratTILE.getContratAccident() == null && syntheseContratTILE.getContratDeces() == null && syntheseContratTILE.getContratIJ() != null) {

            // Puts the sub-contract under the contract key, replacing the whole pack that
            // requestContractList stored there, so the target screen gets the sub-contract.
            bundle.putSerializable(ContractListFragment.getContractKey(), syntheseContratTILE.getContratIJ());

            // Marks the screen as opened from inside a pack.
            bundle.putBoolean(ContractDetailBase.getContractPackKey(), true);

            // Only PACK_HOMME_CLE adds the extra flag. A PACK_PLAN_PREV_HORIZON pack reaches this
            // point without it.
            if (syntheseContratTILE.getTypeContrat().equals("PACK_HOMME_CLE")) {
                bundle.putBoolean(ContractDetailBase.getContractPackHommeKey(), true);
            }

            // nullToEmpty means a pack with no name still gets a string under the pack-name key.
            bundle.putString(ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty(syntheseContratTILE.getNomContrat()));

            getDashboardActivity().executeAction(ContractPerteRevenusFragment.getFragmentTag(), bundle);

        } else if (syntheseContratTILE.getContratAccident() == null && syntheseContratTILE.getContratDeces() != null &&
                syntheseContratTILE.getContratIJ() == null) {

            // The death-only case works the same way as the IJ case above: the sub-contract
            // replaces the pack, and the pack flag is set.
            bundle.putSerializable(ContractListFragment.getContractKey(), syntheseContratTILE.getContratDeces());

            bundle.putBoolean(ContractDetailBase.getContractPackKey(), true);

            if (syntheseContratTILE.getTypeContrat().equals("PACK_HOMME_CLE")) {

                bundle.putBoolean(ContractDetailBase.getContractPackHommeKey(), true);

            }
            bundle.putString(ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty(syntheseContratTILE.getNomContrat()));

            getDashboardActivity().executeAction(ContractDecesFragment.getFragmentTag(), bundle);

        } else if (syntheseContratTILE.getContratAccident() != null && syntheseContratTILE.getContratDeces() == null &&
                syntheseContratTILE.getContratIJ() == null) {

            // In the accident-only case the pack flag is not set, unlike the two branches above.
            // Only the PACK_HOMME_CLE flag and the pack name are added.
            bundle.putSerializable(ContractListFragment.getContractKey(), syntheseContratTILE.getContratAccident());

            if (syntheseContratTILE.getTypeContrat().equals("PACK_HOMME_CLE"))  {
                bundle.putBoolean(ContractDetailBase.getContractPackHommeKey(), true);
            }

            bundle.putString(ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty(syntheseContratTILE.getNomContrat()));

            getDashboardActivity().executeAction(ContractAccidentFragment.getFragmentTag(), bundle);

        } else {

            // Used when there are no sub-contracts or more than one. The bundle keeps what the
            // caller put in, including the whole pack under the contract key.
            getDashboardActivity().executeAction(ContractPackFragment.getFragmentTag(), bundle);
        }
    }

    private int dpToPixels(int dp) {
        // Uses the physical horizontal dpi rather than the logical density, divided by
        // DENSITY_DEFAULT (160). For example, with xdpi 320, 10 dp becomes round(10 × 2) = 20 px.
        return Math.round(dp * (getActivity().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    private void loadContracts(boolean isSwipeToRefreshTriggered) {
        // A swipe refresh shows its own indicator, so the loading dialog is skipped. The only
        // caller here passes false. requestContractList shows the loading dialog again once the
        // network check passes.
        if (!isSwipeToRefreshTriggered) {
            getMainActivity().showLoading(getString(R.string.loading_request));
        }
        requestContractList();
    }

    /**
     * Makes one pass over tuiles to pick out the tiles of each kind, then sets up each kind's view
     * in a fixed order, then sets up the services pager. Views are only switched to VISIBLE here,
     * never hidden. It needs rootView and viewModel to be set already.
     */
    private void bindTuiles() {

        // Collects every claim tile, not just the last one, because several claims feed the
        // carousel.
        List<TuileSinistre> sinisters = new ArrayList<TuileSinistre>();

        Tuile contract = null;
        Tuile attestation = null;
        TuileCotisation cotisationIARD = null;
        TuileCotisation cotisationSante = null;
        TuileRemboursement refund = null;
        TuileAgence agency = null;
        TuileSinistre sinister = null;

        // A flag is set as soon as any tile of that kind is disabled, and it is never cleared
        // during the loop.
        boolean isContractHidden = false;
        boolean isAttestationHidden = false;
        boolean isCotisationIARDHidden = false;
        boolean isCotisationSanteHidden = false;
        boolean isRefundHidden = false;
        boolean isAgencyHidden = false;
        boolean isSinisterHidden = false;

        // Starts from the accounts already stored globally, so compartments that no cotisation
        // tile touches keep their values.
        Comptes comptes = null;
        if (MaafApp.getAccounts() != null) {
            comptes = MaafApp.getAccounts();
        }

        // Fresh CompteClient objects are created on each call, so the stored IARD and health
        // accounts are replaced rather than merged.
        CompteClient cotisationIARD2 = null;
        CompteClient cotisationSante2 = null;
        if (tuiles != null) {
            // A later tile of the same kind overwrites the earlier one, but a disabled flag stays
            // set. For example, if the first contract tile is disabled and the second is enabled,
            // contract ends up as the second tile but stays hidden.
            for (Object tile : tuiles) {
                if (tile instanceof TuileContrat) {
                    contract = (TuileContrat) tile;
                    if (contract.isDesactive()) {
                        isContractHidden = true;
                    }
                } else if (tile instanceof TuileAttestation) {
                    attestation = (TuileAttestation) tile;
                    if (attestation.isDesactive()) {
                        isAttestationHidden = true;
                    }
                } else if (tile instanceof TuileAgence) {
                    agency = (TuileAgence) tile;
                    if (agency.isDesactive()) {
                        isAgencyHidden = true;
                    }
                } else if (tile instanceof TuileCotisation) {
                    // The type string picks the compartment. A cotisation tile of any other type
                    // is ignored.
                    if ("COTISATION_IARD".equals(((TuileCotisation) tile).getType())) {
                        cotisationIARD = (TuileCotisation) tile;
                        if (cotisationIARD != null && cotisationIARD.isDesactive()) {
                            isCotisationIARDHidden = true;
                        }
                        if (cotisationIARD2 == null) {
                            cotisationIARD2 = new CompteClient();
                        }
                        // Four payment fields are copied into the account. The health branch below
                        // copies only three and skips isPaiementSurMesure.
                        cotisationIARD2.setFractionnement(cotisationIARD.getFractionnement());
                        cotisationIARD2.setModePaiement(cotisationIARD.getModePaiement());
                        cotisationIARD2.setEtat(cotisationIARD.getEtatCompte());
                        cotisationIARD2.setPaiementSurMesure(cotisationIARD.isPaiementSurMesure());
                        if (comptes == null) {
                            comptes = new Comptes();
                        }
                        comptes.setCompteIARD(cotisationIARD2);
                        // Rendering the dashboard writes to global state, so any code that reads
                        // MaafApp.getAccounts afterwards sees these tile values.
                        MaafApp.setAccounts(comptes);
                    } else if ("COTISATION_SANTE".equals(((TuileCotisation) tile).getType())) {
                        cotisationSante = (TuileCotisation) tile;
                        if (cotisationSante != null && cotisationSante.isDesactive()) {
                            isCotisationSanteHidden = true;
                        }
                        if (cotisationSante2 == null) {
                            cotisationSante2 = new CompteClient();
                        }
                        // Same as the IARD branch, except that paiementSurMesure is not copied.
                        cotisationSante2.setModePaiement(cotisationSante.getModePaiement());
                        cotisationSante2.setFractionnement(cotisationSante.getFractionnement());
                        cotisationSante2.setEtat(cotisationSante.getEtatCompte());
                        if (comptes == null) {
                            comptes = new Comptes();
                        }
                        comptes.setCompteSante(cotisationSante2);
                        MaafApp.setAccounts(comptes);
                    }
                } else if (tile instanceof TuileRemboursement) {
                    refund = (TuileRemboursement) tile;
                    if (refund.isDesactive()) {
                        isRefundHidden = true;
                    }
                } else if (tile instanceof TuileSinistre) {
                    sinister = (TuileSinistre) tile;
                    // Disabled claims are still added to the list. isSinisterHidden then keeps the
                    // whole claims section from being drawn.
                    sinisters.add(sinister);
                    if (sinister.isDesactive()) {
                        isSinisterHidden = true;
                    }
                }
            }
        }

        if (contract != null && !isContractHidden) {
            ConstraintLayout contractLayout = (ConstraintLayout)rootView.findViewById(R.id.btContrats);
            contractLayout.setVisibility(View.VISIBLE);
            TextView contractTitle = (TextView)rootView.findViewById(R.id.tvTitleContrats);
            contractTitle.setText(contract.getTitre());
            contractLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> trackingList = new ArrayList<String>();
                    trackingList.add("espace_client");
                    trackingList.add("home_mobile");
                    // Each tile click sends a CLICK hit with its own label and the same two-entry
                    // context list.
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_contrat", "2", trackingList);
                    // Shows the loading dialog and starts requestContractList, whose callback does
                    // the routing.
                    loadContracts(false);
                }
            });
        }

        if (attestation != null && !isAttestationHidden) {
            ConstraintLayout attestationLayout = (ConstraintLayout)rootView.findViewById(R.id.btAttestations);
            attestationLayout.setVisibility(View.VISIBLE);
            TextView attestationTitle = (TextView)rootView.findViewById(R.id.tvTitleAttestations);
            attestationTitle.setText(attestation.getTitre());
            attestationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> trackingList = new ArrayList<String>();
                    trackingList.add("espace_client");
                    trackingList.add("home_mobile");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_attestation", "2", trackingList);
                    // Checks the network before fetching. The result comes back through the
                    // observer registered at the end of bindTuiles, not here.
                    if (!getMainActivity().isNetworkAvailable()) {
                        getMainActivity().showNetworkUnavailable();
                    } else {
                        // The call hands the fetch to viewModel; the certificates come back
                        // through the observer at the end of bindTuiles and end up in
                        // onContractsResult.
                        viewModel.fetchCertificates(MaafApp.getClientNumber());                    }
                }
            });
        }

        // The block runs if at least one cotisation tile is present and enabled. The three helpers
        // below still receive both tiles, whatever their disabled flags.
        if ((cotisationIARD != null && !isCotisationIARDHidden) || (cotisationSante != null && !isCotisationSanteHidden)) {

            // Example: IARD NORMAL with health MIS_EN_DEMEURE gives hasNormal true,
            // hasMisEnDemeure false (IARD exists and is not overdue), and the third flag true.
            // That shows the regular tile plus the health overdue tile. IARD SUSPENDU with health
            // NORMAL gives the first two flags true and the third false.
            boolean hasNormal = hasNormalCotisation(cotisationIARD, cotisationSante);
            boolean hasMisEnDemeure = hasUnpaidCotisation(cotisationIARD, cotisationSante);
            boolean hasMisEnDemeureWithNormalSante = hasNormalAndUnpaidSante(cotisationIARD, cotisationSante);


            // The overdue tile shows at most one account. IARD is used when its tile exists;
            // otherwise hasMisEnDemeure being true means the health tile is present and overdue.
            if (hasMisEnDemeure) {
                ConstraintLayout btCotisationMED = (ConstraintLayout)rootView.findViewById(R.id.btCotisationsMED);

                TextView title = (TextView)rootView.findViewById(R.id.tv_title_cotisation_med);
                TextView subtitle = (TextView)rootView.findViewById(R.id.tv_subtitle_cotisation_med);

                btCotisationMED.setVisibility(View.VISIBLE);

                if (cotisationIARD != null) {
                    title.setText(cotisationIARD.getTitre());

                    if (cotisationIARD.getSousTitre() != null) {
                        subtitle.setText(Html.fromHtml(cotisationIARD.getSousTitre()));
                    }

                    btCotisationMED.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> trackingList = new ArrayList<String>();
                            trackingList.add("espace_client");
                            trackingList.add("home_mobile");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_cotisation", "2", trackingList);
                            // The string argument tells the contributions screen which account to
                            // open: COMPTEMAAF for IARD, COMPTEMAAFSANTE for health.
                            getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "COMPTEMAAF");
                        }
                    });

                } else {

                    // Reached only when IARD is absent, and then hasUnpaidCotisation guarantees
                    // that cotisationSante is present and overdue.
                    title.setText(cotisationSante.getTitre());

                    if (cotisationSante.getSousTitre() != null) {
                        subtitle.setText(Html.fromHtml(cotisationSante.getSousTitre()));
                    }

                    btCotisationMED.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> trackingList = new ArrayList<String>();
                            trackingList.add("espace_client");
                            trackingList.add("home_mobile");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_cotisation", "2", trackingList);
                            getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "COMPTEMAAFSANTE");
                        }
                    });
                }
            }

            // The regular tile lists only accounts that are neither overdue nor suspended. IARD
            // takes the title whenever it qualifies.
            if (hasNormal) {
                ConstraintLayout btCotisation = (ConstraintLayout)rootView.findViewById(R.id.btCotisations);
                btCotisation.setVisibility(View.VISIBLE);

                TextView title = (TextView)rootView.findViewById(R.id.tv_title_cotisation);
                TextView subtitle = (TextView)rootView.findViewById(R.id.tv_subtitle_cotisation);
                TextView healthSubtitle = (TextView)rootView.findViewById(R.id.tv_subtitle_cotisation_sante);

                // Empty defaults let the isEmpty checks below decide which subtitle lines appear
                // and where clicks go.
                String titre = "";
                String sousTitre = "";
                String sousTitreSante = "";

                // Only accounts that are neither overdue nor suspended are shown on the regular tile.
                if (cotisationIARD != null && !"MIS_EN_DEMEURE".equals(cotisationIARD.getEtatCompte()) && !"SUSPENDU".equals(cotisationIARD.getEtatCompte())) {

                    // This branch also accepts IARD states other than NORMAL, MIS_EN_DEMEURE and
                    // SUSPENDU, because it tests only for the two bad states.
                    titre = cotisationIARD.getTitre();

                    if (cotisationIARD.getSousTitre() != null) {
                        sousTitre = cotisationIARD.getSousTitre();
                    }

                    // The health subtitle is added under the IARD one only when health is also in
                    // good standing. An overdue health account gets its own tile further down.
                    if (cotisationSante != null && !"MIS_EN_DEMEURE".equals(cotisationSante.getEtatCompte()) && !"SUSPENDU".equals(cotisationSante.getEtatCompte()) && cotisationSante.getSousTitre() != null) {
                        sousTitreSante = cotisationSante.getSousTitre();
                    }

                } else if (cotisationSante != null && !"MIS_EN_DEMEURE".equals(cotisationSante.getEtatCompte()) && !"SUSPENDU".equals(cotisationSante.getEtatCompte())) {

                    titre = cotisationSante.getTitre();

                    if (cotisationSante.getSousTitre() != null) {
                        sousTitreSante = cotisationSante.getSousTitre();
                    }
                }
                // hasNormal guarantees that at least one account is NORMAL, so one of the two
                // branches above has set titre.
                title.setText(titre);

                // With an IARD subtitle, the tile itself opens the IARD account, and the health
                // subtitle line gets its own listener that opens the health account.
                if (!sousTitre.isEmpty()) {
                    subtitle.setText(Html.fromHtml(sousTitre));
                    subtitle.setVisibility(View.VISIBLE);
                    btCotisation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> trackingList = new ArrayList<String>();
                            trackingList.add("espace_client");
                            trackingList.add("home_mobile");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_cotisation", "2", trackingList);
                            getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "COMPTEMAAF");

                        }
                    });

                    if (!sousTitreSante.isEmpty()) {
                        healthSubtitle.setText(Html.fromHtml(sousTitreSante));
                        healthSubtitle.setVisibility(View.VISIBLE);
                        healthSubtitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> trackingList = new ArrayList<String>();
                                trackingList.add("espace_client");
                                trackingList.add("home_mobile");
                                MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_cotisation", "2", trackingList);
                                getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "COMPTEMAAFSANTE");
                            }
                        });
                    }

                } else if (!sousTitreSante.isEmpty()) {
                    // With only a health subtitle, it takes the main subtitle slot, and the whole
                    // tile opens the health account.
                    subtitle.setText(Html.fromHtml(sousTitreSante));
                    subtitle.setVisibility(View.VISIBLE);
                    btCotisation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> trackingList = new ArrayList<String>();
                            trackingList.add("espace_client");
                            trackingList.add("home_mobile");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_cotisation", "2", trackingList);
                            getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "COMPTEMAAFSANTE");
                        }
                    });

                } else {

                    // With no subtitle at all, the tile opens the COMPTEMAAF account in this case.
                    btCotisation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> trackingList = new ArrayList<String>();
                            trackingList.add("espace_client");
                            trackingList.add("home_mobile");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_cotisation", "2", trackingList);
                            getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "COMPTEMAAF");
                        }
                    });
                }
            }


            // True only when IARD is NORMAL and health is overdue or suspended. The health account
            // then gets this separate overdue tile, next to the regular tile that shows IARD.
            if (hasMisEnDemeureWithNormalSante) {
                ConstraintLayout btCotisationSanteMED = (ConstraintLayout)rootView.findViewById(R.id.btCotisationsSANTEMED);

                TextView title = (TextView)rootView.findViewById(R.id.tv_title_cotisation_sante_med);
                TextView subtitle = (TextView)rootView.findViewById(R.id.tv_subtitle_cotisation_sante_med);

                btCotisationSanteMED.setVisibility(View.VISIBLE);

                // Unlike the other subtitles in this method, this one is parsed with an explicit
                // FROM_HTML_MODE_LEGACY flag.
                if (cotisationSante.getTitre() != null) {
                    title.setText(cotisationSante.getTitre());
                }

                if (cotisationSante.getSousTitre() != null) {
                    subtitle.setText(Html.fromHtml(cotisationSante.getSousTitre(), Html.FROM_HTML_MODE_LEGACY));
                }

                btCotisationSanteMED.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> trackingList = new ArrayList<String>();
                        trackingList.add("espace_client");
                        trackingList.add("home_mobile");
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_cotisation", "2", trackingList);
                        getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "COMPTEMAAFSANTE");
                    }
                });
            }
        }

        if (refund != null && !isRefundHidden) {
            ConstraintLayout refundLayout = (ConstraintLayout) rootView.findViewById(R.id.btRemboursements);
            refundLayout.setVisibility(View.VISIBLE);

            TextView title = (TextView)rootView.findViewById(R.id.tv_title_remboursement);
            title.setText(refund.getTitre());

            // A non-empty subtitle is required before the detail link is even considered. Without
            // a subtitle, the tile always opens the refund list.
            if (refund.getSousTitre() != null && !refund.getSousTitre().isEmpty()) {

                TextView subTitle = (TextView)rootView.findViewById(R.id.tv_subtitle_remboursement);
                subTitle.setText(refund.getSousTitre());
                subTitle.setVisibility(View.VISIBLE);
                // A refund with a non-empty date opens its detail screen. Otherwise the tile opens
                // the refund list.
                if (refund.getRemboursement() != null && refund.getRemboursement().getDate() != null && !refund.getRemboursement().getDate().isEmpty()) {
                    // refund is reassigned in the loop, so it is not effectively final and cannot
                    // be captured by the anonymous listener. This final copy is captured instead.
                    final TuileRemboursement refundTile = refund;
                    refundLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> trackingList = new ArrayList<String>();
                            trackingList.add("espace_client");
                            trackingList.add("home_mobile");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_remboursement", "2", trackingList);
                            Bundle bundle = new Bundle();
                            // The id and the amount are passed as doubles. Both the start and end
                            // keys receive the same single refund date.
                            bundle.putDouble("id", refundTile.getRemboursement().getIdentifiantRemboursement());
                            bundle.putString("start", refundTile.getRemboursement().getDate());
                            bundle.putDouble("amount", refundTile.getRemboursement().getMontant());
                            bundle.putString("end", refundTile.getRemboursement().getDate());
                            getDashboardActivity().executeAction(RefundDetailFragment.getFragmentTag(), bundle);

                        }
                    });
                } else {
                    refundLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> trackingList = new ArrayList<String>();
                            trackingList.add("espace_client");
                            trackingList.add("home_mobile");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_remboursement", "2", trackingList);
                            getDashboardActivity().navigateTo(RefundMainFragment.getFragmentTag(), "");
                        }
                    });
                }
            } else {
                refundLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> trackingList = new ArrayList<String>();
                        trackingList.add("espace_client");
                        trackingList.add("home_mobile");
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_remboursement", "2", trackingList);
                        getDashboardActivity().navigateTo(RefundMainFragment.getFragmentTag(),"");
                    }
                });
            }
        }

        if (agency != null && !isAgencyHidden) {
            agencyLayout = (ConstraintLayout) rootView.findViewById(R.id.btAgence);
            agencyRdvButton = (ImageView) rootView.findViewById(R.id.btAgenceRdv);
            agencySubtitle = (TextView) rootView.findViewById(R.id.tv_subtitle_agence);

            agencyLayout.setVisibility(View.VISIBLE);

            TextView title = (TextView) rootView.findViewById(R.id.tv_title_agence);
            title.setText(agency.getTitre());
            // An existing appointment with a subtitle shows the subtitle and hides the booking
            // button. If there is no appointment but the agency is eligible, the button is shown
            // instead. In any other case, neither view's visibility is changed.
            if (agency.getRendezVous() != null && agency.getSousTitre() != null && !agency.getSousTitre().isEmpty()) {
                agencySubtitle.setText(agency.getSousTitre());
                agencySubtitle.setVisibility(View.VISIBLE);
                agencyRdvButton.setVisibility(View.GONE);
            } else if (agency.isEligibleRDV()) {
                agencySubtitle.setVisibility(View.GONE);
                agencyRdvButton.setVisibility(View.VISIBLE);
                agencyRdvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> trackingList = new ArrayList<String>();
                        trackingList.add("espace_client");
                        trackingList.add("home_mobile");
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::picto_rdv_agence", "2", trackingList);

                        Bundle bundle = new Bundle();
                        // The booking screen receives the member's home agency code under
                        // RDVCodeEntite.
                        bundle.putString("RDVCodeEntite", MaafApp.getSocietaire().getCodeAgenceRattachement());
                        getDashboardActivity().executeAction(GetRdvFragment.getFragmentTag(), bundle);
                    }
                });
            }
            // The whole tile always opens the agency detail screen, whichever of the branches
            // above ran.
            agencyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> trackingList = new ArrayList<String>();
                    trackingList.add("espace_client");
                    trackingList.add("home_mobile");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_mon_agence", "2", trackingList);
                    getDashboardActivity().navigateTo(AgencyDetailFragment.getFragmentTag(), "");
                }
            });
        }

        if (sinisters.size() > 0 && !isSinisterHidden) {
            // In this block isSinisterHidden is false, so no claim is disabled. The condition is
            // therefore true exactly when there are two or more claims, which get the carousel;
            // one claim gets a single tile.
            if (sinisters.size() != 1 || sinisters.get(0).isDesactive()) {
                ConstraintLayout sinistersLayout = (ConstraintLayout)rootView.findViewById(R.id.dashboard_popcorn_container_sinistres);
                sinistersLayout.setVisibility(View.VISIBLE);

                ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.dashboard_popcorn_sinisters_view_pager);
                // The carousel gets every collected claim, each page built by SinistreTilesAdapter
                // in the child fragment manager.
                SinistreTilesAdapter adapter = new SinistreTilesAdapter(getChildFragmentManager(), sinisters);
                viewPager.setAdapter(adapter);
                // Keeps up to 7 pages on each side of the current one alive, so swiping through a
                // handful of claims does not rebuild their fragments.
                viewPager.setOffscreenPageLimit(7);
                // Puts a 10 dp gap between pages, converted with dpToPixels.
                viewPager.setPageMargin(dpToPixels(10));

            } else {

                // A single claim uses the small tile next to the refund tile, the large one otherwise.
                if (refund != null && !isRefundHidden) {

                    // The smaller claims tile is used because the refund tile takes the other half
                    // of the row.
                    ConstraintLayout sinistersLayout = (ConstraintLayout)rootView.findViewById(R.id.btMesSinistres);
                    sinistersLayout.setVisibility(View.VISIBLE);

                    TextView title = (TextView) rootView.findViewById(R.id.tv_little_title_MesSinistres);
                    title.setText(sinisters.get(0).getTitre());
                    sinistersLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> trackingList = new ArrayList<String>();
                            trackingList.add("espace_client");
                            trackingList.add("home_mobile");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_sinistre", "2", trackingList);
                            // The target screen is named by a literal tag string rather than a
                            // getFragmentTag call.
                            getDashboardActivity().navigateTo("DisasterConsultListFragment", "");
                        }
                    });

                } else {

                    // Without a visible refund tile, the single claim takes the full-width tile.
                    ConstraintLayout sinistersLayout = (ConstraintLayout)rootView.findViewById(R.id.btLargeMesSinistres);
                    sinistersLayout.setVisibility(View.VISIBLE);

                    TextView title = (TextView) rootView.findViewById(R.id.tv_large_title_MesSinistres);
                    title.setText(sinisters.get(0).getTitre());
                    sinistersLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> trackingList = new ArrayList<String>();
                            trackingList.add("espace_client");
                            trackingList.add("home_mobile");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_sinistre", "2", trackingList);
                            getDashboardActivity().navigateTo("DisasterConsultListFragment", "");
                        }
                    });
                }
            }
        }

        // Decides whether the services pager shows its extra pages and the page dots.
        boolean hasServices = hasPopcornServices();

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.dashboard_popcorn_services_view_pager);
        // The pager is always created. hasServices only changes what HomePagerAdapter builds and
        // whether the dots are attached.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), hasServices);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Tracking is sent on every call, whatever state value it receives.
                ArrayList<String> trackingList = new ArrayList<String>();
                trackingList.add("espace_client");
                trackingList.add("home_mobile");
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "dashboard_swiperinfoconseil", "2", trackingList);


            }
        });

        // The dots are only linked to the pager when there are services to page through.
        if (hasServices) {
            TabLayout tabLayout = rootView.findViewById(R.id.tabDots);
            tabLayout.setupWithViewPager(viewPager, true);
        }

        // Certificate results from viewModel go to onContractsResult. Fetching itself starts only
        // from the attestation tile click.
        viewModel.getCertificates().observe(this.getViewLifecycleOwner(), contractsState -> onContractsResult(contractsState));
    }

    /**
     * True only for a non-null, non-empty service list from the dashboard activity.
     */
    private boolean hasPopcornServices() {
        if (getDashboardActivity().getServices() != null && !getDashboardActivity().getServices().isEmpty()) {
            return true;
        }
        return false;
    }

    private boolean hasNormalCotisation(TuileCotisation cotisationIARD, TuileCotisation cotisationSante) {
        // True if either present tile is exactly NORMAL.
        return ((cotisationIARD != null && "NORMAL".equals(cotisationIARD.getEtatCompte()) || cotisationSante != null && "NORMAL".equals(cotisationSante.getEtatCompte())));
    }

    private boolean hasUnpaidCotisation(TuileCotisation cotisationIARD, TuileCotisation cotisationSante) {
        // The health account counts only when the IARD tile is absent. For example, IARD NORMAL
        // with health SUSPENDU gives false here; that case is covered by hasNormalAndUnpaidSante.
        return ((cotisationIARD != null && ("MIS_EN_DEMEURE".equals(cotisationIARD.getEtatCompte()) || "SUSPENDU".equals(cotisationIARD.getEtatCompte()))) ||
                (cotisationIARD == null && cotisationSante != null && ("MIS_EN_DEMEURE".equals(cotisationSante.getEtatCompte()) || "SUSPENDU".equals(cotisationSante.getEtatCompte()))));
    }

    private boolean hasNormalAndUnpaidSante(TuileCotisation cotisationIARD, TuileCotisation cotisationSante) {
        // Covers the mixed case that hasUnpaidCotisation leaves out: a NORMAL IARD account with an
        // overdue or suspended health account.
        return (cotisationIARD != null && "NORMAL".equals(cotisationIARD.getEtatCompte())) && (cotisationSante != null && ("MIS_EN_DEMEURE".equals(cotisationSante.getEtatCompte()) || "SUSPENDU".equals(cotisationSante.getEtatCompte())));
    }

    /**
     * Handles the certificate results from viewModel. A LiveData hands its latest value to each
     * new observer, so the handled check keeps a recreated view from opening the attestation
     * screen a second time.
     */
    private void onContractsResult(ConsumableEvent event) {
        if (!event.isHandled()) {
            DataState state = (DataState) event.getContentIfNotHandled();
            switch (state.getStatus()) {
                case SUCCESS:
                    getMainActivity().dismissLoading();
                    if (state.getData() != null) {
                        openAttestations((ArrayList<MyGroupCertificates>) state.getData());
                    }
                    break;
                case ERROR:
                    getMainActivity().dismissLoading();
                    // state.getMessage() is a string resource id. The third argument is a
                    // diagnostic text built from the status and that id.
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(state.getMessage()), "Contrat_consulterListeContratsMaafMobile - ErrorCode: " + state.getStatus() + " - ErrorDescription: " + state.getMessage());
                    break;
                case LOADING:
                    getMainActivity().showLoading(getString(R.string.loading_request));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Counts attestation types over all groups, and remembers the last group that holds exactly
     * one. For example, group A with one type and group B with none gives a count of 1 and opens
     * A's detail screen. A single group with two types gives 2 and opens the list. A count of 0
     * opens nothing.
     */
    private void openAttestations(ArrayList<MyGroupCertificates> groups) {
        MyGroupCertificates attestationGroup = new MyGroupCertificates();
        int nbAttestations = 0;
        for (MyGroupCertificates group : groups) {
            if (!group.getListAttestation().values().isEmpty()) {
                // The loop adds the number of keys in the group's map, one per attestation type.
                for (String key : group.getListAttestation().keySet()) {
                    nbAttestations += 1;
                }
            }
            // When the total is 1, only one group has a key, so this picks out exactly that group
            // for the detail branch.
            if (group.getListAttestation().values().size() == 1) {
                attestationGroup = group;
            }
        }
        // Several types open the certificate list with every group. CertificateListFragment
        // supplies both the bundle key and the screen name.
        if (nbAttestations > 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(CertificateListFragment.Companion.create().getListScreenName(), groups);
            getDashboardActivity().executeAction(CertificateListFragment.Companion.create().getPopcornScreenName(), bundle);
        } else if (nbAttestations == 1) {
            Bundle bundle = new Bundle();
            // Uses the first (and only) map entry: its value is the attestation list, its key
            // becomes the type, and the first attestation's label, with the HTML stripped, becomes
            // the type text.
            ArrayList<AttestationsPourCeContrat> attestationsList = (ArrayList<AttestationsPourCeContrat>) attestationGroup.getListAttestation().values().toArray()[0];
            bundle.putSerializable(CertificateDetailsFragment.Companion.getCreate().getCertificateKey(), attestationsList);
            bundle.putString(CertificateDetailsFragment.Companion.getCreate().getCertificateTypeKey(), attestationGroup.getListAttestation().keySet().toArray()[0].toString());
            bundle.putString(CertificateDetailsFragment.Companion.getCreate().getCertificateTypeStringKey(), UiUtils.stripHtml(attestationsList.get(0).getLibelle()));
            getDashboardActivity().executeAction(CertificateDetailsFragment.Companion.getCreate().getFragmentTag(), bundle);
        }
    }

    /**
     * The fragment takes no arguments. Everything it shows comes from MaafApp when the view is
     * created.
     */
    public static DashboardPopcornFragment newInstance() {
        return new DashboardPopcornFragment();
    }

    /**
     * The tag used to identify this screen.
     */
    public static String getFragmentTag() {
        return "DashboardPopcornFragment";
    }

    /**
     * First contract of the list on the given branch (IdentifiantContrat.brancheContrat), and of
     * the given product when produitContrat is not null. Null when none matches.
     */
    public static SyntheseContrat findSyntheseContrat(ListSyntheseContrat contrats, String brancheContrat, String produitContrat) {
        // A null contract list returns null. brancheContrat must be non-null because equals is
        // called on it. For example, branche "X" with produit null returns the first contract on
        // branch X, whatever its product.
        if (contrats.getListeSynthesesContrat() != null) {
            for (SyntheseContrat contrat : contrats.getListeSynthesesContrat()) {
                IdentifiantContrat identifiant = contrat.getIdentifiantContrat();
                if (identifiant != null && brancheContrat.equals(identifiant.getBrancheContrat())
                        && (produitContrat == null || produitContrat.equals(identifiant.getProduitContrat()))) {
                    return contrat;
                }
            }
        }
        return null;
    }

    private void requestContractList() {
        // Without a network connection, only the unavailable message is shown and no request is
        // sent.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().showLoading(getString(R.string.loading_request));

            // The first argument is a Cache-Control header value. It lets a cached list be reused
            // for 640000 s (about 7.4 days), and stale for up to 2419200 s (28 days).
            getMainActivity().getContratWs().consulterListeContratsMaafMobile("public, max-age=640000, s-maxage=640000 , max-stale=2419200", MaafApp.getClientNumber(), new CallbackWrapper<ListSyntheseContrat>(new ApiCallback<ListSyntheseContrat>() {
                @Override
                public void onFailure(RetrofitError cause) {
                    // A failed request closes the loading dialog and shows the unavailable popup
                    // with the Retrofit error message.
                    getMainActivity().dismissLoading();
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "Contrat_consulterListeContratsMaafMobile - ErrorDescription: " + cause.getMessage());
                }

                @Override
                public void onSuccess(ListSyntheseContrat o, Response response) {
                    ListSyntheseContrat baseResponse = o;
                    // A null body only closes the loading dialog. The other branches navigate
                    // without calling dismissLoading here.
                    if (baseResponse != null) {

                        SyntheseContrat syntheseContrat = null;
                        // A single contract opens its detail screen directly, otherwise the contract list.
                        if (baseResponse.getListeSynthesesContrat() != null && baseResponse.getListeSynthesesContrat().size() == 1) {
                            // Only this case routes by the contract's type. Every other outcome
                            // opens the contract list.
                            syntheseContrat = baseResponse.getListeSynthesesContrat().get(0);
                            if (syntheseContrat != null) {
                                Bundle contractArgs = new Bundle();
                                // Every detail screen receives the eligibility flag for options
                                // the member has not subscribed to, and the contract itself.
                                contractArgs.putBoolean(ContractListFragment.getNonSubscribedOptionsKey(), baseResponse.isEligibiliteOptionsNonSouscrites());
                                contractArgs.putSerializable(ContractListFragment.getContractKey(), syntheseContrat);
                                // An employee's health contract without detail access still opens
                                // the employee health screen. This check runs before the
                                // isAccesDetail test, which would otherwise send it to the list.
                                if (!syntheseContrat.isAccesDetail() && MaafApp.getSocietaire().isSalarieMaaf() && syntheseContrat.getTypeContrat().equals("SANTE")) {
                                    getDashboardActivity().executeAction(ContractSanteEmployeFragment.getFragmentTag(), contractArgs);
                                } else if (syntheseContrat.isAccesDetail()) {

                                    if (syntheseContrat.getTypeContrat().equals("AUTO")) {
                                        getDashboardActivity().executeAction(ContractAutoFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("HABITATION") || syntheseContrat.getTypeContrat().equals("RESP_CIVILE")) {
                                        // Home and civil-liability contracts share one screen,
                                        // reached by a literal tag.
                                        getDashboardActivity().executeAction("ContractHabitationFragment", contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("SANTE")) {
                                        getDashboardActivity().executeAction(ContractSanteFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("MULTIRISQUE_PRO")) {
                                        getDashboardActivity().executeAction(ContractMultirisqueProFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("SCOLAIRE")) {
                                        getDashboardActivity().executeAction(ContractChildDetailFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("JEUNES")) {
                                        getDashboardActivity().executeAction(ContractJeuneFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("TRANQUILITE_FAMILLE")) {
                                        // A non-blank formula code picks the popcorn variant of
                                        // the family screen; otherwise the classic detail screen
                                        // opens.
                                        if (UiUtils.isNotBlank(syntheseContrat.getCodeFormule())) {
                                            getDashboardActivity().executeAction("ContractTRFFragPopcorn", contractArgs);
                                        } else {
                                            getDashboardActivity().executeAction(app.contract.ui.ContractTrfDetailFragment.getFragmentTag(), contractArgs);
                                        }
                                    } else if (syntheseContrat.getTypeContrat().equals("DECES")) {
                                        // The DECES, INDIVIDUELLE_ACCIDENT and
                                        // INDEMNITES_JOURNALIERES screens also open from packs, so
                                        // they get a pack name here too.
                                        contractArgs.putString(ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty(syntheseContrat.getNomContrat()));
                                        getDashboardActivity().executeAction(ContractDecesFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("DECENNALE")) {
                                        getDashboardActivity().executeAction(ContractMpbFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("CREDIT")) {
                                        getDashboardActivity().executeAction(ContractCreditFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("INDIVIDUELLE_ACCIDENT")) {
                                        contractArgs.putString(ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty(syntheseContrat.getNomContrat()));
                                        getDashboardActivity().executeAction(ContractAccidentFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("INDEMNITES_JOURNALIERES")) {
                                        contractArgs.putString(ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty(syntheseContrat.getNomContrat()));
                                        getDashboardActivity().executeAction(ContractPerteRevenusFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("JURIDIQUE")) {
                                        getDashboardActivity().executeAction(ContractPjFragment.getFragmentTag(), contractArgs);
                                    } else if (syntheseContrat.getTypeContrat().equals("FLOTTE")) {
                                        getDashboardActivity().executeAction(ContractFlotteFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("EMPRUNTEUR")) {
                                        getDashboardActivity().executeAction(ContractAssuranceCreditFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("NAVIGATION")) {
                                        getDashboardActivity().executeAction(ContractBateauNp2Fragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("PACK_HOMME_CLE")) {
                                        // Both pack types go through openContractScreen. The pack
                                        // stays under the contract key unless a single
                                        // sub-contract replaces it.
                                        openContractScreen(syntheseContrat, contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("PACK_PLAN_PREV_HORIZON")) {
                                        openContractScreen(syntheseContrat, contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("MOBILHOME")) {
                                        getDashboardActivity().executeAction(ContractMhoFragment.getFragmentTag(), contractArgs);

                                    } else if (syntheseContrat.getTypeContrat().equals("CHASSE")) {
                                        getDashboardActivity().executeAction(ContractChasseFragment.getFragmentTag(), contractArgs);

                                    } else {
                                        // A type with no matching screen opens the list.
                                        getDashboardActivity().navigateTo(ContractListFragment.getFragmentTag(), "");
                                    }
                                } else {
                                    // Without detail access, and outside the employee health case
                                    // above, the contract list opens.
                                    getDashboardActivity().navigateTo(ContractListFragment.getFragmentTag(), "");
                                }

                            } else {
                                getDashboardActivity().navigateTo(ContractListFragment.getFragmentTag(), "");
                            }
                        } else {
                            getDashboardActivity().navigateTo(ContractListFragment.getFragmentTag(), "");
                        }
                    } else {
                        getMainActivity().dismissLoading();
                    }
                }
            }));
        }
    }

    /**
     * Re-reads the tiles from MaafApp, refreshing the tuiles field, and redraws only the agency
     * tile from the last agency tile found. Unlike bindTuiles, it ignores the disabled flag, and
     * its tile click sends no tracking hit. rootView must already be inflated.
     */
    public void bindAgence() {

        TuileAgence agency = null;
        tuiles = MaafApp.getTiles();
        if (tuiles != null) {
            for (Object tile : tuiles) {
                if (tile instanceof TuileAgence) {
                    agency = (TuileAgence) tile;
                }
            }
        }

        if (agency != null) {

            agencyLayout = (ConstraintLayout) rootView.findViewById(R.id.btAgence);
            agencyRdvButton = (ImageView) rootView.findViewById(R.id.btAgenceRdv);
            agencySubtitle = (TextView) rootView.findViewById(R.id.tv_subtitle_agence);

            agencyLayout.setVisibility(View.VISIBLE);

            TextView title = (TextView)rootView.findViewById(R.id.tv_title_agence);
            title.setText(agency.getTitre());
            if (agency.getRendezVous() != null && agency.getSousTitre() != null && !agency.getSousTitre().isEmpty()) {

                agencySubtitle.setText(agency.getSousTitre());
                agencySubtitle.setVisibility(View.VISIBLE);
                agencyRdvButton.setVisibility(View.GONE);

            } else if (agency.isEligibleRDV()) {

                agencySubtitle.setVisibility(View.GONE);
                agencyRdvButton.setVisibility(View.VISIBLE);
                agencyRdvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ArrayList<String> trackingList = new ArrayList<String>();
                        trackingList.add("espace_client");
                        trackingList.add("home_mobile");
                        // This booking click uses a different tracking label from the one
                        // bindTuiles sets.
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::brique_agence_prendre_rdv", "2", trackingList);

                        Bundle bundle = new Bundle();
                        bundle.putString("RDVCodeEntite", MaafApp.getSocietaire().getCodeAgenceRattachement());
                        getDashboardActivity().executeAction(GetRdvFragment.getFragmentTag(), bundle);

                    }
                });
            }


            agencyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the listener bindTuiles set on the same layout, so after bindAgence
                    // a tile click only navigates.
                    getDashboardActivity().navigateTo(AgencyDetailFragment.getFragmentTag(), "");
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the instance outlives view recreation. Creating it here
        // guarantees it exists before onCreateView calls bindTuiles.
        viewModel = new ViewModelProvider(this).get(CertificatesViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The tiles must be loaded before bindTuiles reads them. They are read again on each view
        // creation, so a recreated view shows the current global tiles.
        tuiles = MaafApp.getTiles();
        rootView = layoutInflater.inflate(R.layout.dashboard_popcorn_mon_assurance_fragment, viewGroup, false);
        bindTuiles();
        return rootView;
    }
}
