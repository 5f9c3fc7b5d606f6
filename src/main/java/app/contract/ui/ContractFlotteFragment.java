/*
 * Shows a fleet contract's contact points: phone, mail and fax for contract management, material,
 * bodily and windscreen claims, transported goods, and assistance. onCreateView builds the layout
 * once and then starts two requests: loadFlotte, which fetches the contract essentials, and
 * requestCallBack, which the base class handles. The essentials success callback stores the result
 * through setFlotte, raises remboursementsFlagW and calls onDataReady once isDataReady returns
 * true. onDataReady binds every row from synthese and flotte and reveals the scroll container. The
 * success path synchronizes on callbackLock and the error paths on callbackErrorLock.
 */
package app.contract.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratFlotte.out.EssentielContratFlotte;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.util.UiUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractFlotteFragment extends ContractDetailBase {

    /**
     * Set only by the success callback through setFlotte and null until then; bindContractDetails
     * reads it when onDataReady passes it in.
     */
    private EssentielContratFlotte flotte;
    private TextView tvDemandes;

    public static String getFragmentTag() {
        return "ContractFlotteFragment";
    }

    /**
     * Wires every contact row from synthese, plus the goods address from the given flotte, so
     * synthese and flotte must both be non-null when this runs. Each click listener logs a click
     * event before dialing or mailing, and the method ends by making containerScroll visible.
     */
    private void bindContractDetails(EssentielContratFlotte flotte) {
        // Declared final so the anonymous click listeners below can capture it; every click event
        // in this screen shares this espace_client / contrats category list.
        final ArrayList<String> listString = new ArrayList<>();
        listString.add("espace_client");
        listString.add("contrats");

        TextView tvDateEcheance = rootView.findViewById(R.id.tv_libelle_echeance);
        // A null or empty due date hides the row instead of showing the label template with a
        // blank date.
        if (synthese.getDateEcheance() == null || synthese.getDateEcheance().isEmpty()) {
            tvDateEcheance.setVisibility(View.GONE);
        } else {
            tvDateEcheance.setText(getString(R.string.contract_rsm_date_echeance, synthese.getDateEcheance()));
        }

        TextView tvGestionTel = rootView.findViewById(R.id.tv_gestion_contrat_contact);
        tvGestionTel.setText(synthese.getContactGestionContrat());
        Button btnGestionTel = rootView.findViewById(R.id.btnAppelGestionContrat);
        // Listeners read the phone numbers from synthese when the button is tapped, not when it is
        // bound.
        btnGestionTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_flotte_gestion_contrat", "2", listString);
                getMainActivity().dialPhone(synthese.getNumeroTelGestionContrat());
            }
        });

        Button btnEnvoiMailGestionContrat = rootView.findViewById(R.id.btnEnvoiMail);
        btnEnvoiMailGestionContrat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_conseiller_flotte_gestion_contrat", "2", listString);

                // ACTION_SENDTO with a mailto: URI targets mail apps only. The subject stays empty
                // unless the person type is PHYSIQUE (device id, email, client number) or MORALE
                // (company name, client number).
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                String subject = "";
                if (MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")) {
                    subject = getString(R.string.contract_flotte_objet_mail_personne_physique, MaafApp.getSessionDeviceId(), MaafApp.getUserEmail(), MaafApp.getClientNumber());
                } else if(MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
                    subject = getString(R.string.contract_flotte_objet_mail_personne_morale, MaafApp.getCustomerIdentity(), MaafApp.getClientNumber());
                }
                // The URI has the form mailto:<address>?subject=<subject>; with an empty subject
                // it ends in "?subject=" with nothing after it.
                emailIntent.setData(Uri.parse("mailto:".concat(
                        synthese.getEmailServiceGestionContrat())
                        .concat("?subject=").concat(subject)));
                startMailActivity(emailIntent);
            }
        });

        TextView tvFax = rootView.findViewById(R.id.tvFaxGestionContrat);
        // formatPairs is applied to the raw fax number before it goes into the contract_flotte_fax
        // template; the windscreen and goods fax rows follow the same pattern.
        tvFax.setText(getString(R.string.contract_flotte_fax, UiUtils.formatPairs(synthese.getNumeroFaxGestionContrat())));

        Button btnAppelSinisterMaterial = rootView.findViewById(R.id.btnAppelAccidentMateriel);
        btnAppelSinisterMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_flotte_gestion_sinistre_materiel", "2", listString);
                getMainActivity().dialPhone(synthese.getNumeroTelGestionSinistreMateriel());
            }
        });

        final Button btnAppelSinisterBody = rootView.findViewById(R.id.btnAppelAccidentCorporel);
        btnAppelSinisterBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_flotte_gestion_sinistre_corporel", "2", listString);
                getMainActivity().dialPhone(synthese.getNumeroTelGestionSinistreCorporel());
            }
        });

        final Button btnAppelSinisterWindShield = rootView.findViewById(R.id.btnAppelBrisDeGlace);
        btnAppelSinisterWindShield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_flotte_gestion_sinistre_bris_de_glace", "2", listString);
                getMainActivity().dialPhone(synthese.getNumeroTelGestionSinistreBDG());
            }
        });

        Button btnEnvoiMailSinisterWindShield = rootView.findViewById(R.id.btnEnvoiMailBrisDeGlace);
        // Uses the same subject rules as the contract management mail; only the recipient changes,
        // to the windscreen claims address.
        btnEnvoiMailSinisterWindShield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_conseiller_flotte_gestion_sinistre_bris_de_glace", "2", listString);

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                String subject = "";
                if (MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")) {
                    subject = getString(R.string.contract_flotte_objet_mail_personne_physique, MaafApp.getSessionDeviceId(), MaafApp.getUserEmail(), MaafApp.getClientNumber());
                } else if(MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
                    subject = getString(R.string.contract_flotte_objet_mail_personne_morale, MaafApp.getCustomerIdentity(), MaafApp.getClientNumber());
                }
                emailIntent.setData(Uri.parse("mailto:".concat(
                        synthese.getEmailGestionSinistreBDG())
                        .concat("?subject=").concat(subject)));
                startMailActivity(emailIntent);
            }
        });

        TextView tvFaxBDG = rootView.findViewById(R.id.tvFaxBrisDeGlace);
        tvFaxBDG.setText(getString(R.string.contract_flotte_fax, UiUtils.formatPairs(synthese.getNumeroFaxGestionSinistreBDG())));

        TextView tvAdresseMarchandises = rootView.findViewById(R.id.tvAdresseMarchandisesTransportees);
        // This is the only row filled from flotte rather than synthese, so a null flotte would
        // raise a NullPointerException here.
        tvAdresseMarchandises.setText(
                getString(R.string.contract_flotte_adresse_marchandises_transportees,
                        flotte.getNumeroFaxMarchandisesTransportees()));

        // The goods claims call button follows the same track-then-dial pattern, with the number
        // taken from synthese rather than flotte.
        Button btnAppelSinisterMarchandises = rootView.findViewById(R.id.btnAppelMarchandisesTransportees);
        btnAppelSinisterMarchandises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_flotte_marchandise_transportee", "2", listString);
                getMainActivity().dialPhone(synthese.getNumeroTelGestionSinistreMarchandises());
            }
        });

        Button btnEnvoiMailSinisterMarchandises = rootView.findViewById(R.id.btnEnvoiMailMarchandisesTransportees);
        // Same subject rules again, sent to the transported goods claims address.
        btnEnvoiMailSinisterMarchandises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_conseiller_flotte_marchandise_transportee", "2", listString);

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                String subject = "";
                if (MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")) {
                    subject = getString(R.string.contract_flotte_objet_mail_personne_physique, MaafApp.getSessionDeviceId(), MaafApp.getUserEmail(), MaafApp.getClientNumber());
                } else if(MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
                    subject = getString(R.string.contract_flotte_objet_mail_personne_morale, MaafApp.getCustomerIdentity(), MaafApp.getClientNumber());
                }
                emailIntent.setData(Uri.parse("mailto:".concat(
                        synthese.getEmailGestionSinistreMarchandises())
                        .concat("?subject=").concat(subject)));
                startMailActivity(emailIntent);
            }
        });

        TextView tvFaxMarchandises = rootView.findViewById(R.id.tvFaxMarchandisesTransportees);
        tvFaxMarchandises.setText(getString(R.string.contract_flotte_fax, UiUtils.formatPairs(synthese.getNumeroFaxGestionSinistreMarchandises())));

        // Assistance has only a call button, with no mail or fax row.
        Button btnAppelAssistance = rootView.findViewById(R.id.btnAppelAssistance);
        btnAppelAssistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_flotte_assistance", "2", listString);
                getMainActivity().dialPhone(synthese.getNumeroTelAssitance());
            }
        });

        // The scroll container is made visible only after every row above has been bound.
        containerScroll.setVisibility(View.VISIBLE);
    }

    /**
     * With no network, this shows the offline message and never sends the request, so this path
     * cannot lead to onDataReady. Otherwise it shows the loading overlay and asks the contract web
     * service for the essentials keyed by client number and the summary's sequence number, so
     * synthese must be set.
     */
    private void loadFlotte() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity()
                    .getContratWs()
                    .consulterEssentielContratFlotte(MaafApp.getClientNumber(), synthese.getNumSeqSynth(), new CallbackWrapper<EssentielContratFlotte>(new ApiCallback<EssentielContratFlotte>() {
                        @Override
                        public void onFailure(RetrofitError apiError) {
                            Log.e(getFragmentTag(), "Appel consulterEssentielContratFlotte error " + apiError.getMessage());
                            // Only the first failure reaching this check shows the technical
                            // error. Later ones, from any callback sharing remboursementsFlagC,
                            // are only logged.
                            synchronized (callbackErrorLock) {
                                if (!remboursementsFlagC) {
                                    remboursementsFlagC = true;
                                    // The status comes from the HTTP response when there is one; a
                                    // failure without a response reports "none" instead.
                                    showTechnicalError("Contrat_consulterEssentielContratFlotte - ErrorCode: " + (apiError.getResponse() != null ? apiError.getResponse().getStatus() : "none") + " - ErrorDescription: " + apiError.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onSuccess(EssentielContratFlotte flotte, Response response) {
                            Log.d(getFragmentTag(), "Appel consulterEssentielContratFlotte");
                            // An empty body is handled like a failure and the flag stays unset,
                            // so onDataReady never passes a null flotte to bindContractDetails.
                            if (flotte == null) {
                                synchronized (callbackErrorLock) {
                                    if (!remboursementsFlagC) {
                                        remboursementsFlagC = true;
                                        showTechnicalError("Contrat_consulterEssentielContratFlotte - ErrorCode: " + (response != null ? response.getStatus() : "none") + " - ErrorDescription: empty body");
                                    }
                                }
                                return;
                            }
                            // Holding callbackLock across the store, the flag update and the
                            // isDataReady check stops any other code that uses the same lock from
                            // running between these steps.
                            synchronized (callbackLock) {
                                if (flotte != null)
                                    setFlotte(ContractFlotteFragment.this, flotte);
                                // Raised only after flotte is stored, so the flag never marks a
                                // result that is not yet in the field.
                                remboursementsFlagW = true;
                                if (isDataReady()) {
                                    onDataReady();
                                }
                            }
                        }

                    }));
        }
    }

    public static ContractFlotteFragment newInstance() {
        ContractFlotteFragment fragment = new ContractFlotteFragment();
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page-view event is sent only when a summary was read, while the toolbar is reset on
        // every resume.
        if (synthese != null) {

            ArrayList<String> listString = new ArrayList<>();
            listString.add("espace_client");
            listString.add("contrats");

            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_flotte", "2", listString);
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(contractTitle,
                R.drawable.ic_navbar_back_selector,
                1);

    }

    @Override
    public void onDataReady() {
        // Binds the stored essentials, then closes the loading overlay that loadFlotte opened.
        bindContractDetails(flotte);
        getMainActivity().dismissLoading();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key leave synthese null without a warning, but loadFlotte
        // and the binding both dereference synthese, so the contract key must be supplied.
        if (getArguments() != null && getArguments().containsKey(ContractListFragment.getContractKey()))
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the view when this instance has none yet, then returns the retained
        // rootView afterwards.
        if (rootView == null) {
            updateTitle();
            rootView = inflater.inflate(
                    R.layout.contract_fragment_flotte_detail, container, false);
            // containerScroll is the base class field that bindContractDetails reveals at its end.
            containerScroll = (ScrollView) rootView.findViewById(R.id.sv_containerContract);

            // Bindings
            tvDemandes = rootView.findViewById(R.id.tv_contrat_flotte_demandes);
            // Html.fromHtml renders the string's markup as styled text.
            tvDemandes.setText(Html.fromHtml(getString(R.string.contract_flotte_demandes)));

            bindMoreInformations();

            // Essentiel Contrat
            loadFlotte();
            // The client number and postal code go to requestCallBack, the same pair that the
            // savings screen sends.
            String numClient = MaafApp.getClientNumber();
            String cp = MaafApp.getSocietaire().getAdresse().getCodePostal();
            requestCallBack(numClient, cp);
        }

        return rootView;
    }

    /**
     * A static setter that takes the instance explicitly; the anonymous callback calls it with
     * ContractFlotteFragment.this.
     */
    private static void setFlotte(ContractFlotteFragment fragment, EssentielContratFlotte flotte) {
        fragment.flotte = flotte;
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the base class; this class clears none of its own view references
        // here.
        super.onDestroyView();
    }
}
