/*
 * Shows the detail screen of a health contract, with one layout for group (affiliate) contracts
 * whose product type is GRPE and another for individual contracts. onCreate reads the selected
 * contract summary from the arguments. onCreateView inflates the matching layout once, binds the
 * shared base views and starts two requests: the contract essentials and a callback request. The
 * essentials success callback stores the reply in contractSante and chains to the refunds load,
 * and onDataReady then fills beneficiaries, documents, bonuses and payment info from it. onEmpty
 * reloads the contract list and picks the contract that carries a third-party-payment attestation.
 * Buttons either navigate through the dashboard activity or fetch contact-form data and open a
 * mail form.
 */
package app.contract.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.bonus.TypeBonus;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out.BeneficiaireSante;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out.BonusFamille;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out.EssentielContratSante;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ListSyntheseContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.base.WebViewFragment;
import app.contact.sendmail.SendMailSubjectFragment;
import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.refund.RefundMainFragment;
import app.sante.ServicesSanteFragment;
import app.simulator.SimulatorWebViewFragment;
import app.util.UiUtils;
import bonus.ui.BonusDetailFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends the contract-detail base, whose fields (synthese, rootView, containerScroll, the
 * cotisation views, attestationButton, the locks and loaded flags) this class reads and writes.
 * synthese must be set before onCreateView, because the layout choice and most bindings branch on
 * its product type.
 */
public class ContractSanteFragment extends ContractDetailBase
{
    /**
     * Points at the responsible-guarantees row of the most recently added beneficiary, because
     * addBeneficiaryView overwrites it for each row it builds.
     */
    private RelativeLayout responsableLayout;
    private RelativeLayout responsableAffilieLayout;
    private RelativeLayout affilieRefundExamplesLayout;
    private LinearLayout affilieDocLayout;
    private LinearLayoutCompat otherBlocLayout;

    /**
     * Set only by the essentials success callback. The bind methods and the bonus and document
     * click listeners read it, so it must be loaded before onDataReady binds the detail views.
     */
    private EssentielContratSante contractSante;
    /**
     * Sent as the cache-control argument of the contract-list request. Under HTTP, no-cache asks
     * that a stored reply not be reused without revalidation, so the list reflects the server's
     * current state.
     */
    private String cacheControl = "no-cache";
    /**
     * Receives one entry per beneficiary: an inflated row in the individual layout, or an info
     * item from addBonusItem in the group layout.
     */
    private LinearLayout beneficiariesContainer;
    private LinearLayout servicesContainer;
    private TextView titleText;
    private TextView beneficiariesText;
    private TextView resiliationButton;
    private TextView simulatorButton;
    private TextView affiliatePartnerButton;
    private TextView affiliateAutomedicationButton;
    /**
     * Obtained in onCreateView and read by bindIndividualDetail for the resiliation feature flag,
     * so that flag is only evaluated once the view has been created.
     */
    private FirebaseRemoteConfig remoteConfig;
    private View resiliationDivider;
    private View simulatorDivider;

    private TextView servicesButton;
    private View servicesDivider;

    private TextView partnerServicesButton;
    private View partnerServicesDivider;

    private TextView automedicationButton;
    private View automedicationDivider;

    /**
     * Add view for a beneficiary
     */
    private void addBeneficiaryView(final BeneficiaireSante item)
    {
        // Create new view for each beneficiary
        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root layout attributes in the XML are not applied
        // until the row is added to beneficiariesContainer at the end of this method.
        View row = inflater.inflate(R.layout.contract_sante_item, null);

        // Source textviews
        TextView tvName = (TextView) row.findViewById(R.id.tv_contractSanteName);
        TextView tvSoins1 = (TextView) row.findViewById(R.id.tv_contractSanteSoins1);
        TextView tvSoins2 = (TextView) row.findViewById(R.id.tv_contractSanteSoins2);
        TextView tvSoins3 = (TextView) row.findViewById(R.id.tv_contractSanteSoins3);
        TextView tvDateEffet = (TextView) row.findViewById(R.id.tv_contractSanteDateEffet);

        // Fill the cell with beneficiary info
        tvName.setText(UiUtils.titleCaseNoHyphen(item.getPrenom()) + " " + item.getNom().toUpperCase());
        // ROSE and MODU fill the three text slots in different orders. ROSE shows care, then
        // hospitalisation, then optics. MODU shows hospitalisation, then care, then the same third
        // level with the app label, and it also writes a fixed formula name. Any other product
        // type leaves all three slots exactly as they were inflated.
        if(synthese.getTypeProduit().equals("ROSE"))
        {
            //Empty value
            if(UiUtils.isNotBlank(item.getNiveauSC()))
            {
                // A blank level hides its slot rather than showing a label with an empty value, so
                // a beneficiary with only a hospitalisation level shows a single line.
                tvSoins1.setText(getString(R.string.contract_sante_formule_soins, item.getNiveauSC()));
            }
            else
            {
                tvSoins1.setVisibility(View.GONE);
            }

            if(UiUtils.isNotBlank(item.getNiveauHO()))
            {
                tvSoins2.setText(getString(R.string.contract_sante_formule_hospitalisation, item.getNiveauHO()));
            }
            else
            {
                tvSoins2.setVisibility(View.GONE);
            }

            if(UiUtils.isNotBlank(item.getNiveauODouAP()))
            {
                tvSoins3.setText(getString(R.string.contract_sante_formule_optique, item.getNiveauODouAP()));
            }
            else
            {
                tvSoins3.setVisibility(View.GONE);
            }
        }
        else if(synthese.getTypeProduit().equals("MODU"))
        {
            ((TextView)row.findViewById(R.id.tv_contractSanteFormule)).setText(getString(R.string.contract_sante_formule, "BIORYTHM"));
            // Same blank-hides rule as the ROSE branch, applied to the MODU order.
            if(UiUtils.isNotBlank(item.getNiveauHO()))
            {
                tvSoins1.setText(getString(R.string.contract_sante_formule_hospitalisation, item.getNiveauHO()));
            }
            else
            {
                tvSoins1.setVisibility(View.GONE);
            }

            if(UiUtils.isNotBlank(item.getNiveauSC()))
            {
                tvSoins2.setText(getString(R.string.contract_sante_formule_soins, item.getNiveauSC()));
            }
            else
            {
                tvSoins2.setVisibility(View.GONE);
            }

            if(UiUtils.isNotBlank(item.getNiveauODouAP()))
            {
                tvSoins3.setText(getString(R.string.contract_sante_formule_app, item.getNiveauODouAP()));
            }
            else
            {
                tvSoins3.setVisibility(View.GONE);
            }
        }

        // Writes the validity line only when the start or end date yields text. Otherwise
        // tvDateEffet keeps its inflated visibility.
        setGuaranteeValidity(tvDateEffet, item.getDateDebutEffetGarantie(), item.getDateFinEffetGarantie());

        /**
         * Responsable Section
         */
        if(contractSante.getUrlGarantiesResponsable() != null && !contractSante.getUrlGarantiesResponsable().isEmpty())
        {
            // Shown per row only when the contract has a non-empty responsible-guarantees URL. The
            // click opens that URL in an in-app web view, and pushing it onto the back stack lets
            // Back return to this screen.
            responsableLayout = (RelativeLayout) row.findViewById(R.id.rlContratResponsable);
            responsableLayout.setVisibility(View.VISIBLE);

            responsableLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getMainActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, WebViewFragment.newInstance
                                    (contractSante.getUrlGarantiesResponsable(),
                                            getString(R.string.contract_sante_garanties_responsables)))
                            .addToBackStack(WebViewFragment.fragmentTag())
                            .commit();
                }
            });

        }

        // Add transformed cell to earlier instantiated LinearLayout
        beneficiariesContainer.addView(row);
    }

    /**
     * Add info for a beneficiary
     */
    private void addBeneficiaryInfo(final BeneficiaireSante item, boolean hasTeletransmission)
    {
        // Same name format as the individual rows: first name through the title-case helper, then
        // a space, then the surname upper-cased.
        String titre = UiUtils.titleCaseNoHyphen(item.getPrenom()) + " " + item.getNom().toUpperCase();
        StringBuilder sb = new StringBuilder();
        Locale locale = Locale.FRANCE;
        // The birth date is formatted with the app's date pattern and the French locale, the same
        // pattern used below to parse the guarantee dates.
        DateFormat dateFormat = new SimpleDateFormat(getString(R.string.format_date), locale);

        // FEMININ selects the feminine born-on wording, any other non-blank value selects the
        // masculine one, and a blank sex selects a third wording. In every case the birth date is
        // formatted the same way.
        if(UiUtils.isNotBlank(item.getSexe()))
        {
            if(item.getSexe().equals("FEMININ"))
            {
                sb.append(getString(R.string.contract_perte_revenus_nee_le,
                            dateFormat.format(item.getDateNaissance())));
            }
            else
            {
                sb.append(getString(R.string.contract_perte_revenus_ne_le,
                            dateFormat.format(item.getDateNaissance())));
            }
        }
        else
        {
            sb.append(getString(R.string.contract_perte_revenus_ne_le_bis,
                    dateFormat.format(item.getDateNaissance())));
        }

        if(UiUtils.isNotBlank(item.getDateDebutEffetGarantie()))
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.format_date), locale);
                java.util.Calendar departureDate = Calendar.getInstance();
                // Parses the start date with the same pattern used for display. A mismatch throws
                // ParseException, which is caught below and skips every validity line for this
                // beneficiary.
                departureDate.setTime(sdf.parse(item.getDateDebutEffetGarantie()));
                java.util.Calendar currentDate = Calendar.getInstance();
                currentDate.setTime(new Date());

                // Calendar.compareTo gives -1 only when now is earlier than the start. So a
                // guarantee starting next year shows the from–to range, or just the start date
                // when no end date exists. A guarantee already started shows only its end date,
                // and nothing at all when no end date exists.
                if (currentDate.compareTo(departureDate) == -1)
                {
                    if(UiUtils.isNotBlank(item.getDateFinEffetGarantie()))
                    {
                        //Label - Date
                        sb.append(getString(R.string.contract_validite_garanties));
                        sb.append(" : ");
                        // The range text is lower-cased as a whole, so the literal words inside
                        // it, such as the from/to wording, stay in lowercase after the colon.
                        sb.append(getString(R.string.contract_validite_garanties_du_au, item.getDateDebutEffetGarantie(), item.getDateFinEffetGarantie()).toLowerCase());
                    }
                    else
                    {
                        //Label - Date
                        sb.append(getString(R.string.contract_date_prise_effet));
                        sb.append(" : ");
                        sb.append(item.getDateDebutEffetGarantie());
                    }
                }
                else
                {
                    if(UiUtils.isNotBlank(item.getDateFinEffetGarantie()))
                    {
                        //Label - Date
                        sb.append(getString(R.string.contract_date_fin_effet));
                        sb.append(" : ");
                        sb.append(item.getDateFinEffetGarantie());
                    }
                }
            }
            catch (ParseException e)
            {
                // On a parse failure, the birth line already appended stays, and the scheme and
                // teletransmission sections below are still added.
                e.printStackTrace();
            }
        }
        else
        {
            // Without a start date there is no comparison with today: only an end date, when
            // present, is shown.
            if(UiUtils.isNotBlank(item.getDateFinEffetGarantie()))
            {
                //Label - Date
                sb.append(getString(R.string.contract_date_fin_effet));
                sb.append(" : ");
                sb.append(item.getDateFinEffetGarantie());
            }
        }

        //Régime
        sb.append("\n");
        // The mandatory scheme always follows on its own lines, title then value, whatever the
        // date branch produced.
        sb.append(getString(R.string.contract_sante_formule_groupe));
        sb.append("\n");
        sb.append(item.getRegimeObligatoire());

        /**
         * Teletransmission
         */
        String texteOverview = "";
        // hasTeletransmission is decided for the whole contract, so either every beneficiary item
        // has a teletransmission line or none has.
        if(hasTeletransmission)
        {
            //Teletransmission
            sb.append("\n");
            // A null flag for this beneficiary shows the not-available wording, and texteOverview
            // stays empty, so the item gets no explanatory text. Only a true or false flag
            // supplies one.
            if (item.getTeletransmission() != null)
            {
                if(item.getTeletransmission())
                {
                    sb.append(getString(R.string.contract_sante_teletransmision,
                            getString(R.string.contract_sante_teletransmision_oui)));

                    texteOverview = getString(R.string.contract_sante_teletransmision_oui_info);
                }
                else
                {
                    sb.append(getString(R.string.contract_sante_teletransmision,
                            getString(R.string.contract_sante_teletransmision_non)));

                    texteOverview = getString(R.string.contract_sante_teletransmision_non_info);
                }
            }
            else
            {
                sb.append(getString(R.string.contract_sante_teletransmision,
                        getString(R.string.contract_sante_teletransmision_no_dispo)));
            }
        }

        //Add view
        addBonusItem(beneficiariesContainer, titre, sb.toString(), texteOverview);
    }

    /**
     * Adds one tappable bonus row. The tap passes the whole contract and the bonus type to the
     * bonus detail screen through the dashboard activity.
     */
    private void addBonusView(LinearLayout container, String name, TypeBonus type)
    {
        // Held in a final local so the anonymous click listener below can capture it.
        final TypeBonus bonusType = type;
        // Create new view for each bonus
        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.contract_bonus_sante_item, null);

        //Source textviews
        RelativeLayout rlBonus = (RelativeLayout) row.findViewById(R.id.rlContractSanteBonus);
        TextView tvBonus = (TextView) row.findViewById(R.id.tvContractSanteBonus);

        tvBonus.setText(name);
        rlBonus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // contractSante is read when the row is tapped, not when the row is built, so the
                // detail screen gets whatever contract is stored at click time.
                args.putSerializable("KEY_BUNDLE_BONUS_DATA", contractSante);
                args.putSerializable("KEY_BUNDLE_BONUS_TYPE", bonusType);
                getDashboardActivity().executeAction(BonusDetailFragment.getFragmentTag(), args);
            }
        });

        // Add transformed cell to earlier instantiated LinearLayout
        container.addView(row);
    }

    /**
     * Adds a title-only row: the value field is hidden, and the text is only reachable through the
     * tooltip's bottom sheet.
     */
    private void addInfoRow(LinearLayout container, String title, final String text)
    {
        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.contract_bonus_item_new, null);

        // Source textviews
        TextView tvInformation = (TextView) row.findViewById(R.id.tv_bonusInformation);
        TextView tvInformationValue = (TextView) row.findViewById(R.id.tv_bonusInformationValue);
        ImageView tooltip = (ImageView) row.findViewById(R.id.tooltip_bonusInformation);

        tvInformation.setText(title);
        tvInformationValue.setVisibility(View.GONE);

        tooltip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The help page hit is tracked only when a contract summary is set, with the
                // contract type appended to the event name. For example, type X gives
                // contrats::aide::aide_X. The bottom sheet opens in both cases.
                if (synthese != null)
                {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add("espace_client");
                    paths.add("contrats");
                    MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::aide::aide_" + synthese.getTypeContrat(), "2", paths);
                }
                UiUtils.showInfoBottomSheet(null, text, getMainActivity(), null);
            }
        });

        container.addView(row);
    }

    /**
     * Applies the same date rules as addBeneficiaryInfo but writes to a TextView. Each text starts
     * with a newline to separate it from the level lines above, and the view is made visible only
     * in the branches that set a text.
     */
    private void setGuaranteeValidity(TextView textView, String startDate, String endDate)
    {
        if(UiUtils.isNotBlank(startDate))
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
                java.util.Calendar departureDate = Calendar.getInstance();
                departureDate.setTime(sdf.parse(startDate));
                java.util.Calendar currentDate = Calendar.getInstance();
                currentDate.setTime(new Date());

                if (currentDate.compareTo(departureDate) == -1)
                {
                    if(UiUtils.isNotBlank(endDate))
                    {
                        //Label - Date
                        textView.setText("\n" + getString(R.string.contract_validite_garanties) + " : " + getString(R.string.contract_validite_garanties_du_au, startDate, endDate).toLowerCase());
                    }
                    else
                    {
                        //Label - Date
                        textView.setText("\n" + getString(R.string.contract_date_prise_effet) + " : " + startDate);
                    }
                    // Both future-start texts end here, so a future guarantee is always made
                    // visible.
                    textView.setVisibility(View.VISIBLE);
                }
                else
                {
                    if(UiUtils.isNotBlank(endDate))
                    {
                        //Label - Date
                        textView.setText("\n" + getString(R.string.contract_date_fin_effet) + " : " + endDate);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
            catch (ParseException e)
            {
                // On a parse failure, the view keeps its inflated text and visibility.
                e.printStackTrace();
            }
        }
        else
        {
            if(UiUtils.isNotBlank(endDate))
            {
                //Label - Date
                textView.setText("\n" + getString(R.string.contract_date_fin_effet) + " : " + endDate);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports a contract-list failure with a popup after dismissing loading.
     */
    private void showLoadError(RetrofitError error)
    {
        //To avoid exception if the fragment is detached
        if(getMainActivity() == null || !isAdded())
        {
            return;
        }
        getMainActivity().dismissLoading();
        // The diagnostic string carries the HTTP status only when a response exists; otherwise the
        // code part is empty and only the error message follows.
        getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Contrat_consulterListeContratsMaafMobile - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "") + " - ErrorDescription: " + error.getMessage());
    }

    /**
     * Returns the health account's payment split, or null when the accounts, the health account or
     * the value is missing. A null makes bindIndividualDetail keep the default cotisation view.
     */
    private String getFractionnement()
    {
        String frActif = null;
        if(MaafApp.getAccounts() != null && MaafApp.getAccounts().getCompteSante() != null)
        {
            if (MaafApp.getAccounts().getCompteSante().getFractionnement() != null)
            {
                frActif = MaafApp.getAccounts().getCompteSante().getFractionnement();
            }
        }
        return frActif;
    }

    /**
     * Also used as the log tag for this fragment's messages.
     */
    public static String getFragmentTag() {
        return ContractSanteFragment.class.getSimpleName();
    }

    /**
     * Same null rules as getFractionnement, applied to the payment mode; both values must be
     * non-null for payment info to be displayed.
     */
    private String getModePaiement()
    {
        String modePaiement = null;
        if(MaafApp.getAccounts() != null && MaafApp.getAccounts().getCompteSante() != null)
        {
            if (MaafApp.getAccounts().getCompteSante().getModePaiement() != null)
            {
                modePaiement = MaafApp.getAccounts().getCompteSante().getModePaiement();
            }
        }
        return modePaiement;
    }

    /**
     * Start detail view binding for professional contracts
     */
    private void initProDetailViews()
    {
        // The group layout binds the same base pieces as initDetailViews except the cotisation
        // views.
        bindContainerScroll();
        bindAvantages();
        bindAttestationButton();
        bindCertificateButton();
    }

    /**
     * Scans every contract and every attestation of each. A contract with an attestation whose
     * lower-cased label equals tiers payant becomes synthese; when several match, the last one
     * wins. When none matches, synthese keeps its previous value, and it must be non-null for the
     * type check below.
     */
    private void selectContractFromList(ListSyntheseContrat event) {
        for (SyntheseContrat syntheseContrat : event.getListeSynthesesContrat())
        {
            //Get current contract
            for(int i = 0; i < syntheseContrat.getListeAttestationsPourCeContrat().size(); i++)
            {
                if(syntheseContrat.getListeAttestationsPourCeContrat().get(i).getLibelle().toLowerCase().equals("tiers payant"))
                {
                    synthese = syntheseContrat;
                }
            }
        }

        //Professionnels
        if (synthese.getTypeProduit().equals("GRPE"))
        {
            initProDetailViews();
        }
        else
        {
            initDetailViews();
            cotisationDefaultView.setVisibility(View.GONE);
        }
    }

    /**
     * Display payments and subtitles under the date entry
     */

    private void displayPaymentInfo (String cotisation, String modePaiement, String fractionnement)
    {
        //Display amount
        cotisationPrixView.setText(UiUtils.formatDecimalString(cotisation) + " €");

        //Get current year
        Calendar calendar = Calendar.getInstance();
        // The year defaults to the current calendar year and is replaced by the accounts' emission
        // year whenever the accounts are loaded.
        int annee = calendar.get(Calendar.YEAR);
        if (MaafApp.getAccounts() != null)
        {
            annee = MaafApp.getAccounts().getAnneeEmission();
        }
        String finalModePaiement = "";
        // A payment mode other than PRELEVEMENT_AUTO or CHEQUE leaves the label empty, so the
        // payment line shows the template with nothing inserted.
        if (modePaiement.equals("PRELEVEMENT_AUTO"))
        {
            finalModePaiement = getString(R.string.contract_prelevement_auto);
        }
        else if (modePaiement.equals("CHEQUE"))
        {
            finalModePaiement = getString(R.string.contract_cheque);
        }
        String finalFractionnementSante = "";
        // The split accepts both enum-like and numeric spellings: QUATRE_FOIS and 4 both give the
        // four-times label. Any other value, such as 3, yields an empty label.
        if (fractionnement.equals("UNE_FOIS") || fractionnement.equals("1"))
        {
            finalFractionnementSante = getString(R.string.contract_sante_une_fois);
        }
        else if (fractionnement.equals("DEUX_FOIS") || fractionnement.equals("2"))
        {
            finalFractionnementSante = getString(R.string.contract_sante_deux_fois);
        }
        else if (fractionnement.equals("QUATRE_FOIS") || fractionnement.equals("4"))
        {
            finalFractionnementSante = getString(R.string.contract_sante_quatre_fois);
        }
        else if (fractionnement.equals("DOUZE_FOIS") || fractionnement.equals("12"))
        {
            finalFractionnementSante = getString(R.string.contract_sante_douze_fois);
        }
        // Builds the line as the TTC label, then the split label, a space, and the yearly amount
        // text carrying annee.
        cotisationDateView.setText(getString(R.string.contract_ttc) + finalFractionnementSante + " " + getString(R.string.contract_cotisations_montant, annee));
        cotisationPaiementView.setText(getString(R.string.contract_cotisations_sante_paiement, finalModePaiement));
    }

    /**
     * Individual Detail Binding
     */
    private void bindIndividualDetail (final EssentielContratSante contractSante)
    {
        this.titleText = (TextView) rootView.findViewById(R.id.tv_contractSanteLibelle);
        this.beneficiariesText = (TextView) rootView.findViewById(R.id.tv_santeBenef);
        this.resiliationButton = (TextView) rootView.findViewById(R.id.bt_resiliation_contrat);
        this.resiliationDivider = rootView.findViewById(R.id.bt_resil_top_divider);
        this.beneficiariesContainer = (LinearLayout) rootView.findViewById(R.id.ll_contractSanteBenef);


        //Resiliation - Feature Flipping
        if (remoteConfig.getBoolean("is_resiliation_support_enabled"))
        {
            // The divider above resiliation is shown only when the attestation button is already
            // visible. So bindAttestationButton must run first, as it does through initDetailViews
            // in onCreateView.
            resiliationButton.setVisibility(View.VISIBLE);
            if (attestationButton.getVisibility() == View.VISIBLE)
            {
                resiliationDivider.setVisibility(View.VISIBLE);
            }
            else
            {
                resiliationDivider.setVisibility(View.GONE);
            }
        }
        else
        {
            resiliationButton.setVisibility(View.GONE);
            resiliationDivider.setVisibility(View.GONE);
        }
        // The listener is attached even when the flag hides the button, so turning the flag on
        // needs no other change here.
        resiliationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add("espace_client");
                paths.add("contrats");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationSante", "2", paths);

                // Fetches contact-form data and opens the mail form in resiliation mode, with
                // loading shown meanwhile.
                sendResiliationRequest();
            }
        });

        //Remboursements
        this.remboursementsTitle = (TextView) rootView.findViewById(R.id.bt_contractRemboursement);
        // The refunds title and separator are base fields, so the base class can read and change
        // them after this binding.
        this.remboursementsSeparator = rootView.findViewById(R.id.mesRempboursement_top_divider);
        this.remboursementsTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The empty extra means the refunds screen gets no parameter from here.
                getDashboardActivity().navigateTo(RefundMainFragment.getFragmentTag(), "");
            }
        });

        this.remboursementsLabel = (TextView) rootView.findViewById(R.id.bt_contractDemandeRemboursement);
        this.remboursementsLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                ArrayList<String> paths = new ArrayList<>();
                paths.add("espace_client");
                paths.add("sante");
                paths.add("contrats");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::santedemander_un_remboursement", "2", paths);

                // The first argument selects the branch inside openContactFormByMode, and the
                // second is the form mode sent with the contact-form request.
                openContactFormByMode("DEMANDE_REMBOURSEMENT", "REMBOURSEMENTS_SANTE_CHAT");
            }
        });

        //Simulator
        this.simulatorButton = (TextView) rootView.findViewById(R.id.bt_contractSimulator);
        this.simulatorDivider = rootView.findViewById(R.id.simulator_top_divider);
        this.simulatorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::santesimuler_remboursement", "2", null);
                getDashboardActivity().navigateTo(SimulatorWebViewFragment.getFragmentTag(), "");
            }
        });

        // The simulator row and divider become visible only when the summary grants simulator
        // access; otherwise they keep their layout visibility.
        if(synthese.isAccesSimulateurSante())
        {
            this.simulatorButton.setVisibility(View.VISIBLE);
            this.simulatorDivider.setVisibility(View.VISIBLE);
        }

        //Partner Service
        this.partnerServicesButton = (TextView) rootView.findViewById(R.id.bt_mes_services_sante_partenaire);
        this.partnerServicesDivider = rootView.findViewById(R.id.service_sante_partenaire_top_divider);
        // The null check lets a layout without this divider still bind; the button itself is
        // looked up without a check, so it must exist in the layout.
        if(this.partnerServicesDivider != null)
        {
            this.partnerServicesDivider.setVisibility(View.VISIBLE);
        }
        this.partnerServicesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add("espace_client");
                paths.add("contrats");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::santetrouver_partenaire_sante", "2", paths);

                // The partner URL from the dashboard activity is passed as the navigation extra,
                // so the services screen opens on that page.
                getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), getDashboardActivity().getPartnerUrl());
            }
        });


        // Automedication
        this.automedicationButton = (TextView) rootView.findViewById(R.id.bt_mes_services_sante_automedication);
        this.automedicationDivider = rootView.findViewById(R.id.service_sante_automedication_top_divider);
        if(this.automedicationDivider != null)
        {
            this.automedicationDivider.setVisibility(View.VISIBLE);
        }
        this.automedicationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ArrayList<String> paths = new ArrayList<>();
                paths.add("espace_client");
                paths.add("contrats");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::santeautomedication", "2", paths);

                getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), getDashboardActivity().getAutomedicationUrl());
            }
        });

        //Our Service
        this.servicesButton = (TextView) rootView.findViewById(R.id.bt_mes_services_sante);
        this.servicesDivider = rootView.findViewById(R.id.service_sante_top_divider);
        if(this.servicesDivider != null)
        {
            this.servicesDivider.setVisibility(View.VISIBLE);
        }
        this.servicesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add("espace_client");
                paths.add("contrats");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::santeservicesante", "2", paths);

                getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), "");
            }
        });

        // The list must be non-null, because its size is read without a check and drives both the
        // header and the row loop.
        int beneficiairesCount = contractSante.getListeBeneficiairesSante().size();
        // Single or multiple beneficiaries
        if(beneficiairesCount > 1)
        {
            titleText.setText(getString(R.string.contract_sante_mes_garanties));
            // The count prefixes the header suffix. For example, 3 beneficiaries give 3 followed
            // by the plural suffix, while 1 or 0 use the singular suffix; the title is the same in
            // both branches.
            beneficiariesText.setText (contractSante.getListeBeneficiairesSante().size() + getString(R.string.contract_sante_header_beneficiaires));
        }
        else
        {
            titleText.setText(getString(R.string.contract_sante_mes_garanties));
            beneficiariesText.setText (contractSante.getListeBeneficiairesSante().size() + getString(R.string.contract_sante_header_beneficiaire));
        }

        // Insert beneficiary views in container
        for (int i = 0; i<beneficiairesCount; i++)
        {
            // Rows are added in list order, each one filling responsableLayout again when the
            // contract has a responsible-guarantees URL.
            addBeneficiaryView(contractSante.getListeBeneficiairesSante().get(i));
        }

        //Tableau des garanties & Exemple de prise en charge
        String urlTableauGaranties = "https://docs.insurer.example/sante/tableau_garanties.pdf";
        // Fallback document addresses are replaced by the contract's own only when those are
        // non-empty.
        String urlExemples = "https://docs.insurer.example/sante/exemples_remboursement.pdf";

        if(contractSante.getUrlTableauGaranties() != null && !contractSante.getUrlTableauGaranties().isEmpty())
        {
            urlTableauGaranties = contractSante.getUrlTableauGaranties();
        }
        if(contractSante.getUrlExemplesRemboursements() != null && !contractSante.getUrlExemplesRemboursements().isEmpty())
        {
            urlExemples = contractSante.getUrlExemplesRemboursements();
        }
        LinearLayout docLayout = (LinearLayout) rootView.findViewById(R.id.ll_contract_sante_doc_pdf);
        // Both fallbacks are non-empty, so each check passes and the document block is shown. Each
        // click opens its URL in an external viewer through ACTION_VIEW.
        if(!urlTableauGaranties.isEmpty())
        {
            // Copied to a final local because the listener captures it, and the outer variable is
            // reassigned above.
            final String url = urlTableauGaranties;
            //Display container
            RelativeLayout rlTableauGaranties = (RelativeLayout) rootView.findViewById(R.id.rlTableauGaranties);
            docLayout.setVisibility(View.VISIBLE);

            rlTableauGaranties.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
        }

        if(!urlExemples.isEmpty())
        {
            final String url = urlExemples;
            //Display container
            RelativeLayout rlExemplesRemboursements = (RelativeLayout) rootView.findViewById(R.id.rlExemplesRemboursements);
            docLayout.setVisibility(View.VISIBLE);

            rlExemplesRemboursements.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
        }

        hideAvantages();

        // Only ROSE contracts get the bonus block; other individual products keep it at its layout
        // visibility.
        if (synthese.getTypeProduit().equals("ROSE"))
        {
            LinearLayout llBonusBloc = (LinearLayout) rootView.findViewById(R.id.llContractBonusBloc);
            LinearLayout llBonus = (LinearLayout) rootView.findViewById(R.id.llContractSanteBonus);

            BonusFamille bf = contractSante.getBonusFamille();
            if (bf != null)
            {
                final String bonusFamille;
                // No spouse and no child selects family text 3, spouse without child selects text
                // 1, and any case with a child selects text 2. All three use the couple bonus type
                // for the detail screen.
                if ((!bf.isPresenceConjoint()) && (!bf.isPresenceEnfant()))
                {
                    bonusFamille = getString(R.string.bonus_family_3);
                }
                else if (bf.isPresenceConjoint() && (!bf.isPresenceEnfant()))
                {
                    bonusFamille = getString(R.string.bonus_family_1);
                }
                else
                {
                    bonusFamille = getString(R.string.bonus_family_2);
                }
                // The family row appears only when the contract has family data, while the
                // fidelity and en-vue rows are added for every ROSE contract.
                addBonusView(llBonus, bonusFamille, TypeBonus.BONUS_COUPLE);
            }

            addBonusView(llBonus, getString(R.string.bonus_fidelite), TypeBonus.BONUS_FIDELITE);
            addBonusView(llBonus, getString(R.string.bonus_en_vue), TypeBonus.BONUS_EN_VUE);

            llBonusBloc.setVisibility(View.VISIBLE);
        }

        // Payment info replaces the default cotisation view only when both account values are
        // known; the getters are called again to pass them.
        if (getModePaiement() != null && getFractionnement() != null) {
            //Display default view
            cotisationDefaultView.setVisibility(View.GONE);

            // Double.toString turns the amount into text, for example 45.5 into 45.5, which
            // formatDecimalString then formats before the euro sign is appended.
            displayPaymentInfo(Double.toString(contractSante.getMontantCotisationPeriode()), getModePaiement(), getFractionnement());
        }

        // The scroll container is revealed last, once all sections have been filled.
        containerScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Professional binding
     */
    private void bindProDetail (final EssentielContratSante contractSante)
    {
        // The group layout has no beneficiary-count text and no resiliation button, but adds a
        // services container and an other-services block.
        this.titleText = (TextView) rootView.findViewById(R.id.tv_contractSanteLibelle);
        this.beneficiariesContainer = (LinearLayout) rootView.findViewById(R.id.ll_contractSanteBenef);
        this.servicesContainer = (LinearLayout) rootView.findViewById(R.id.ll_contractServicesBloc);
        this.otherBlocLayout = (LinearLayoutCompat) rootView.findViewById(R.id.llBlocAutres);

        //Remboursements
        this.remboursementsTitle = (TextView) rootView.findViewById(R.id.bt_contractRemboursement);
        // Refund navigation and the refund-request form behave as in the individual binding.
        this.remboursementsSeparator = rootView.findViewById(R.id.mesRempboursement_top_divider);
        this.remboursementsTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                getDashboardActivity().navigateTo(RefundMainFragment.getFragmentTag(), "");
            }
        });

        this.remboursementsLabel = (TextView) rootView.findViewById(R.id.bt_contractDemandeRemboursement);
        this.remboursementsLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add("espace_client");
                paths.add("sante");
                paths.add("contrats");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::santedemander_un_remboursement", "2", paths);
                openContactFormByMode("DEMANDE_REMBOURSEMENT", "REMBOURSEMENTS_SANTE_CHAT");
            }
        });

        //Simulator
        simulatorButton = (TextView) rootView.findViewById(R.id.bt_contractSimulator);
        simulatorDivider = rootView.findViewById(R.id.simulator_top_divider);
        this.simulatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked without a path list, unlike the individual simulator click, and under a
                // different event name.
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::simuler_rbt_sante", "2", null);
                getDashboardActivity().navigateTo(SimulatorWebViewFragment.getFragmentTag(), "");
            }
        });

        // Same access rule as the individual layout: without access, the simulator row keeps its
        // layout visibility.
        if(synthese.isAccesSimulateurSante())
        {
            simulatorButton.setVisibility(View.VISIBLE);
            simulatorDivider.setVisibility(View.VISIBLE);
        }

        // Affiliate variants of the partner and self-medication buttons open the same services
        // screen with the same URLs as the individual ones, but are tracked under refund event
        // names.
        affiliatePartnerButton = (TextView) rootView.findViewById(R.id.bt_mes_services_sante_affilie_partenaire);
        affiliatePartnerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::santetrouver_partenaire_sante", "2", null);
                getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), getDashboardActivity().getPartnerUrl());
            }
        });

        affiliateAutomedicationButton = (TextView) rootView.findViewById(R.id.bt_mes_services_affilie_sante_automedication);
        affiliateAutomedicationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::santeautomedication", "2", null);
                getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), getDashboardActivity().getAutomedicationUrl());
            }
        });

        int beneficiairesCount = contractSante.getListeBeneficiairesSante().size();

        // Title depends on the number of beneficiaries
        if(beneficiairesCount > 1)
        {
            // More than one beneficiary gives the guarantees title; one or none uses the
            // beneficiaries header string as the title.
            titleText.setText(getString(R.string.contract_sante_mes_garanties));
        }
        else
        {
            titleText.setText(getString(R.string.contract_sante_header_beneficiaires));
        }

        // Check for teletransmission
        boolean hasTeletransmission = false;
        // A single non-null flag among all beneficiaries turns the teletransmission section on for
        // every item, so the items share one layout of lines.
        for (int i = 0; i<beneficiairesCount; i++)
        {
            if(contractSante.getListeBeneficiairesSante().get(i).getTeletransmission() != null)
            {
                hasTeletransmission = true;
            }
        }

        // Insert beneficiary view in container
        for (int i = 0; i<beneficiairesCount; i++)
        {
            // Each item is added through addBeneficiaryInfo as a text entry, not through the
            // inflated row used for individual contracts.
            addBeneficiaryInfo(contractSante.getListeBeneficiairesSante().get(i), hasTeletransmission);
        }

        /*
         * Responsable Section
         */
        if(contractSante.getUrlGarantiesResponsable() != null && !contractSante.getUrlGarantiesResponsable().isEmpty())
        {
            // Same rule as the individual rows, but shown once for the whole contract, with its
            // own web-view title.
            responsableAffilieLayout = (RelativeLayout) rootView.findViewById(R.id.rlContratResponsableAffilie);
            responsableAffilieLayout.setVisibility(View.VISIBLE);

            responsableAffilieLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getMainActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, WebViewFragment.newInstance
                                    (contractSante.getUrlGarantiesResponsable(),
                                            getString(R.string.contract_sante_contrat_responsable)))
                            .addToBackStack(WebViewFragment.fragmentTag())
                            .commit();
                }
            });

        }

        /*
         * Example of refunds
         */
        if(contractSante.getUrlExemplesRemboursements() != null && !contractSante.getUrlExemplesRemboursements().isEmpty())
        {
            // The examples block appears only when the contract supplies a non-empty URL; the
            // group layout has no fallback address.
            affilieDocLayout = (LinearLayout) rootView.findViewById(R.id.ll_contract_sante_affilie_doc_pdf);
            affilieRefundExamplesLayout = (RelativeLayout) rootView.findViewById(R.id.rlExemplesRemboursementsAffilie);
            affilieDocLayout.setVisibility(View.VISIBLE);
            affilieRefundExamplesLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The URL is read from contractSante at click time.
                    i.setData(Uri.parse(contractSante.getUrlExemplesRemboursements()));
                    startActivity(i);
                }
            });
        }

        //Loi Madelin
        if (contractSante.isLoiMadelin())
        {
            // Loi Madelin contracts get an advantages item with an empty body and an explanatory
            // info text; other contracts hide the whole advantages block.
            addBonusItem(avantagesList,
                    getString(R.string.contract_sante_pro_affilie_avantages),
                    "",
                    getString(R.string.contract_sante_pro_affilie_avantages_info));
        }
        else
        {
            avantagesBloc.setVisibility(View.GONE);
        }

        //Other Services
        StringBuilder sbAssist = new StringBuilder();
        // The assistance text always has its first paragraph. The second is added after a blank
        // line only when a TNS beneficiary is present.
        sbAssist.append(getString(R.string.contract_sante_pro_affilie_assistance_info));

        //TNS
        if (contractSante.isPresenceBeneficiaireTNS())
        {
            sbAssist.append("\n\n");
            sbAssist.append(getString(R.string.contract_sante_pro_affilie_assistance_info_2));
        }

        // Shown as a title-only row whose full text is reachable through the tooltip.
        addInfoRow(servicesContainer,
                getString(R.string.contract_sante_pro_affilie_assistance),
                sbAssist.toString());

        //Display container
        containerScroll.setVisibility(View.VISIBLE);

        //Attestation
        if(attestationButton != null && attestationButton.getVisibility() != View.VISIBLE)
        {
            // The other-services block is hidden when an attestation button exists but is not
            // visible; a null button leaves the block as it is.
            otherBlocLayout.setVisibility(View.GONE);
        }
    }

    private void loadEssentielContrat()
    {
        // Without network, only the network message is shown and no request starts, so
        // contractSante stays unset.
        if (!getMainActivity().isNetworkAvailable())
        {
            getMainActivity().showNetworkUnavailable();
        }
        else
        {
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));
            // Requests the contract essentials for the logged-in client number.
            getMainActivity()
                    .getContratWs()
                    .consulterEssentielContratSante(MaafApp.getClientNumber(), new CallbackWrapper<>(new ApiCallback<EssentielContratSante>()
                    {
                        @Override
                        public void onFailure(RetrofitError error)
                        {
                            // The failure is logged before the shared flag decides whether a
                            // dialog is shown.
                            Log.e(getFragmentTag(), "Appel consulterEssentielContratSante error " + error.getMessage());
                            // remboursementsFlagC is checked and set under callbackErrorLock.
                            // Concurrent failures sharing the flag therefore show a single
                            // technical error dialog.
                            synchronized (callbackErrorLock) {
                                if (!remboursementsFlagC){
                                    remboursementsFlagC = true;
                                    showTechnicalError("Contrat_consulterEssentielContratSante - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "") + " - ErrorDescription: " + error.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onSuccess(EssentielContratSante event, Response response)
                        {
                            Log.d(getFragmentTag(), "Appel consulterEssentielContratSante");
                            // Under callbackLock, a non-null reply is stored and the refunds load
                            // starts. A null reply instead marks refunds as loaded and dismisses
                            // loading, leaving contractSante unchanged.
                            synchronized (callbackLock) {
                                if (event != null) {

                                    contractSante = event;
                                    loadRemboursements();
                                } else {
                                    remboursementsLoaded = true;
                                    getMainActivity().dismissLoading();
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Fetches contact-form data for the NOUS_CONTACTER mode and hands it to openContactForm in
     * RESILIATION mode; a null reply only dismisses loading.
     */
    private void sendResiliationRequest()
    {
        if (!getMainActivity().isNetworkAvailable())
        {
            getMainActivity().showNetworkUnavailable();
        }
        else
        {
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));

            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth("NOUS_CONTACTER", MaafApp.getClientNumber(), false, new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>()
            {
                @Override
                public void onSuccess(InfosFormulaireContact event, Response response)
                {
                    //Contact form
                    if (event != null) {
                        openContactForm("RESILIATION", event);
                    }
                    else
                    {
                        getMainActivity().dismissLoading();
                    }
                }

                @Override
                public void onFailure(RetrofitError error)
                {
                    getMainActivity().dismissLoading();
                    // The diagnostic string follows the same status-or-empty rule as
                    // showLoadError.
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "") + " - ErrorDescription: " + error.getMessage());
                }
            }));
        }
    }

    /**
     * Creates the fragment without arguments. The caller must set arguments holding the contract
     * summary under ContractListFragment's key before onCreate reads them.
     */
    public static ContractSanteFragment newInstance()
    {
        return new ContractSanteFragment();
    }

    /**
     * Open Contact form by mode
     */
    private void openContactForm(String displayMode, InfosFormulaireContact event)
    {
        Fragment newFragment;
        Bundle arguments = new Bundle();
        String entry = "";
        int i = 0;

        arguments.putString("senderView", "SANTE");
        arguments.putString("mode", displayMode);
        arguments.putSerializable("infosForm", event);
        // entry is the branch, then a space and the order number. For example, branch B and number
        // 12 give B 12, and a missing branch gives a leading space before 12.
        if(this.synthese != null && this.synthese.getIdentifiantContrat()!=null) {
            if(this.synthese.getIdentifiantContrat().getBrancheContrat() != null) {
                entry = this.synthese.getIdentifiantContrat().getBrancheContrat();
            }
            if(this.synthese.getIdentifiantContrat().getNumeroOrdre() != null) {
                entry = entry + " " + this.synthese.getIdentifiantContrat().getNumeroOrdre();
            }
            arguments.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", entry);
        }

        //Theme with code 038
        ThemeContact tmpTheme;
        // Linear search for the theme with code 038; the index survives the loop and tells whether
        // a match was found.
        for(i=0; i< event.getListeThemes().size(); i++){
            tmpTheme = event.getListeThemes().get(i);
            if("038".equals(tmpTheme.getCode())){
                break;
            }
        }
        // Example: three themes with 038 at index 1 stop at i = 1. Without 038, i ends at 3, equal
        // to the size, so loading is dismissed and no form opens.
        if (i == event.getListeThemes().size()) {
            getMainActivity().dismissLoading();
            return;
        }
        arguments.putSerializable("theme", event.getListeThemes().get(i));
        arguments.putSerializable("infosForm", event);
        // Progress bar position 0 marks the first step of the mail form.
        arguments.putInt("progressBar", 0);

        // The form replaces this screen on the back stack, so Back returns to the contract detail.
        newFragment = SendMailSubjectMoreFragment.newInstance();
        newFragment.setArguments(arguments);

        //Commit
        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, newFragment)
                .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                .commit();
    }

    /**
     * Load the contract list and select the current contract
     */
    private void loadContractList(String clientNumber)
    {
        // Without network, only the network message is shown and no contract is reselected.
        if (!getMainActivity().isNetworkAvailable())
        {
            getMainActivity().showNetworkUnavailable();
        }
        else
        {
            Date currentDate = new Date();
            long currentDateLong = currentDate.getTime();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));

            // cacheControl forces a fresh list, so the reselection uses the server's current
            // contracts.
            getMainActivity().getContratWs().consulterListeContratsMaafMobile (cacheControl, clientNumber, new CallbackWrapper<>(new ApiCallback<ListSyntheseContrat>()
            {
                @Override
                public void onSuccess(ListSyntheseContrat event, Response response)
                {
                    getMainActivity().dismissLoading();
                        // Picks the contract and re-runs the base view binding for its product
                        // type.
                        selectContractFromList(event);
                }

                @Override
                public void onFailure(RetrofitError error)
                {
                    // Failures go through showLoadError, which skips the UI when the fragment is
                    // no longer attached.
                    showLoadError(error);
                }
            }));
        }
    }

    /**
     * The individual variant adds the cotisation views to the group set. It is called from
     * onCreateView and from selectContractFromList, before any data binding.
     */
    private void initDetailViews() {
        //Services
        bindContainerScroll();
        bindAvantages();
        bindCotisationViews();
        bindAttestationButton();
        bindCertificateButton();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Track the current page
        if(synthese != null)
        {
            ArrayList<String> paths = new ArrayList<>();
            paths.add("espace_client");
            paths.add("contrats");
            // Group contracts are tracked as the affiliate detail page, all others as the
            // individual detail page.
            if (synthese.getTypeProduit().equals("GRPE"))
            {
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_sante_affilie", "2", paths);
            }
            else
            {
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_sante", "2", paths);
            }
        }

        //Toolbar
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // Shows the contract title with a back icon; the trailing 1 is passed as given to the
        // toolbar setup.
        this.getMainActivity().setupToolbarNavigation(
                this.contractTitle, R.drawable.ic_navbar_back_selector,
                1);


    }

    @Override
    public void onDataReady() {
        // Binds with the contractSante stored by the essentials callback, choosing the group or
        // individual binding by the same GRPE test as onCreateView.
        if (this.synthese.getTypeProduit().equals("GRPE"))
        {
            bindProDetail(contractSante);
        }
        else
        {
            bindIndividualDetail(contractSante);
        }

        // Legal mentions depend on the callback init result
        if (initCallback != null)
        {
            // Legal mentions are shown when there is no callback result or its return code is
            // anything but 0; a code of 0 hides them.
            if (!initCallback.getCodeRetour().equals("0"))
            {
                mentionsLegalesView.setVisibility (View.VISIBLE);
            }
            else
            {
                mentionsLegalesView.setVisibility (View.GONE);
            }
        }
        else {
            mentionsLegalesView.setVisibility (View.VISIBLE);
        }

        // Loading is dismissed only after both the binding and the legal-mentions decision.
        getMainActivity().dismissLoading();
    }

    @Override
    public void onEmpty() {
            // Reloads the contract list for the logged-in client; the success path then reselects
            // the contract and rebinds the base views.
            loadContractList(MaafApp.getClientNumber());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Reads the contract summary that every later step depends on. Without the key, synthese
        // stays unset and only a warning is logged.
        if(getArguments().containsKey(ContractListFragment.getContractKey()))
        {
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        }
        else
        {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    /**
     * Open Contact form by mode
     */
    protected void openContactFormByMode(String displayMode, String mode)
    {
        // Without network, only the network message is shown and no form data is requested.
        if (!getMainActivity().isNetworkAvailable())
        {
            getMainActivity().showNetworkUnavailable();
        }
        else
        {
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));

            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth(mode, MaafApp.getClientNumber(), false,  new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>()
            {
                @Override
                public void onSuccess(InfosFormulaireContact event, Response response)
                {
                //Contact form
                if(event != null)
                {
                    Bundle arguments = new Bundle();

                    // Only DEMANDE_REMBOURSEMENT builds the arguments and opens the form; for any
                    // other display mode the reply is not used.
                    if(displayMode.equals("DEMANDE_REMBOURSEMENT"))
                    {
                        arguments.putString("mode", displayMode);
                        arguments.putSerializable("infosForm", event);

                        //Theme with code 001
                        ThemeContact tmpTheme = null;
                        // Every theme is checked, so the last one with code 001 wins; with no
                        // match, a null theme is passed to the form.
                        for(ThemeContact theme : event.getListeThemes())
                        {
                            if(theme.getCode().equals("001"))
                            {
                                tmpTheme = theme;
                            }
                        }
                        arguments.putSerializable("theme", tmpTheme);

                        //Generic argument
                        arguments.putInt("progressBar", 0);

                        // Opened through the dashboard activity rather than by a direct fragment
                        // transaction as in openContactForm.
                        getDashboardActivity().executeAction(SendMailSubjectFragment.getFragmentTag(), arguments);
                    }
                }
                else
                {
                    getMainActivity().dismissLoading();
                }
                }

                @Override
                public void onFailure(RetrofitError error)
                {
                    getMainActivity().dismissLoading();
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "") + " - ErrorDescription: " + error.getMessage());
                }
            }));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated, and both loads started, only when no rootView is kept yet.
        // Later calls return the kept rootView, so views, listeners and requests are not
        // built twice.
        if (rootView == null)
        {
            //Get Remote Config
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // The title is updated before inflation, so it does not depend on the layout chosen
            // below.
            updateTitle();

            // GRPE selects the affiliate layout and its binding set; every other product type gets
            // the individual layout.
            if (this.synthese.getTypeProduit().equals("GRPE"))
            {
                rootView = inflater.inflate(R.layout.contract_fragment_sante_pro_affilie_detail, container, false);
                initProDetailViews();
            }
            else
            {
                rootView = inflater.inflate(R.layout.contract_fragment_sante_detail, container, false);
                initDetailViews();

                //Particulier - Contrat de base
                cotisationDefaultView.setVisibility(View.GONE);
            }
            // Started after the base views are bound. Its success stores contractSante and chains
            // to the refunds load.
            loadEssentielContrat();
            // Reads the member's address and postal code without null checks, so the member data
            // must already be loaded when the view is first created.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        return rootView;
    }

    @Override
    public void onPause()
    {
        // Only delegates to the base class; nothing is released here, so the kept rootView and its
        // listeners survive the pause.
        super.onPause();
    }
}
