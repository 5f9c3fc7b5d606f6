/*
 * Shows the signed-in client's contracts in a list and opens a detail screen for the contract the
 * user taps. onCreate reads optional supervision data from the arguments. onCreateView inflates
 * the layout once, wires the list and starts loadContracts. On success the web service result is
 * stored in contractList and populateList fills the adapter, hides the loader and reports
 * supervision timings; on failure showLoadError shows an unavailability popup. A tap builds a
 * Bundle and picks the target screen from the contract type, the detail-access flag and partner
 * fields, handing packs to openContractScreen; every screen is opened through
 * getDashboardActivity().executeAction with a tag and that Bundle.
 */
package app.contract.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import app.adapters.ContractAdapter;
import app.attestation.AttestationFragment;
import app.contract.ContractAutoFragment;
import app.util.UiUtils;
import api.ApiCallback;
import api.CallbackWrapper;
import app.supervision.SupervisionReporter;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ListSyntheseContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.supervision.in.SupervisionMessage;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractListFragment extends AttestationFragment {

    /**
     * Last successful web service result, set only in onSuccess; the click listener reads its
     * eligibility flag, which is safe because list rows exist only once this is set.
     */
    private ListSyntheseContrat contractList;
    private ListView listView;
    /**
     * Created lazily in populateList and kept, so a later call reuses the same adapter instead of
     * building a new one.
     */
    private ContractAdapter adapter;
    /**
     * Timing messages handed in through the arguments; stays null when the caller passed none, and
     * then no timing is recorded for the load.
     */
    private ArrayList<SupervisionMessage> supervisionMessages;
    /**
     * Read from the arguments and passed unchanged to SupervisionReporter; stays 0 when the
     * argument is absent.
     */
    private long supervisionDate;
    /**
     * Cached inflated view, which is what limits inflation and loading to once per fragment
     * instance.
     */
    private View rootView;

    /**
     * Ouvre l'ecran du contrat contenu dans un pack selon le type de garantie present
     */
    private void openContractScreen( SyntheseContrat contrat, Bundle data ) {
        // Exactly one guarantee set means a single-guarantee screen; for example a pack holding
        // only the income-loss part (IJ set, accident and death null) opens
        // ContractPerteRevenusFragment with the pack flag true. The sub-contract overwrites the
        // SyntheseContrat already stored under getContractKey().
        if ( contrat.getContratAccident() == null && contrat.getContratDeces() == null && contrat.getContratIJ() != null ) {
            data.putSerializable( getContractKey(), contrat.getContratIJ() );
            data.putBoolean( ContractDetailBase.getContractPackKey(), true );
            // Only called for pack types, so getTypeContrat() is non-null here and equals cannot
            // throw.
            if ( contrat.getTypeContrat().equals("PACK_HOMME_CLE") ) {
                data.putBoolean( ContractDetailBase.getContractPackHommeKey(), true );
            }
            data.putString( ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty( contrat.getNomContrat() ) );
            getDashboardActivity().executeAction(ContractPerteRevenusFragment.getFragmentTag(), data);
        }
        else if ( contrat.getContratAccident() == null && contrat.getContratDeces() != null
                && contrat.getContratIJ() == null ) {
            data.putSerializable( getContractKey(), contrat.getContratDeces() );
            data.putBoolean( ContractDetailBase.getContractPackKey(), true );
            if ( contrat.getTypeContrat().equals("PACK_HOMME_CLE") ) {
                data.putBoolean( ContractDetailBase.getContractPackHommeKey(), true );
            }
            data.putString( ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty( contrat.getNomContrat() ) );
            getDashboardActivity().executeAction(ContractDecesFragment.getFragmentTag(), data);
        }
        else if ( contrat.getContratAccident() != null && contrat.getContratDeces() == null
                && contrat.getContratIJ() == null ) {
            // Unlike the income-loss and death branches, the accident branch sets no pack flag,
            // only the pack-holder flag and the pack name.
            data.putSerializable( getContractKey(), contrat.getContratAccident() );
            if ( contrat.getTypeContrat().equals("PACK_HOMME_CLE") ) {
                data.putBoolean( ContractDetailBase.getContractPackHommeKey(), true );
            }
            data.putString( ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty( contrat.getNomContrat() ) );
            getDashboardActivity().executeAction(ContractAccidentFragment.getFragmentTag(), data);
        }
        else {
            // Zero guarantees or two or more go to the generic pack screen, with the Bundle left
            // as the click listener built it (whole SyntheseContrat plus the options flag).
            getDashboardActivity().executeAction(ContractPackFragment.getFragmentTag(), data);
        }
    }

    /**
     * Gestion de l'erreur par affichage de la dashboard
     */
    private void showLoadError( final RetrofitError error ) {
        // The callback can arrive after the fragment is detached; getString would then fail, so
        // nothing is shown.
        if ( getMainActivity() == null || !isAdded() ) return;

        getMainActivity().dismissLoading();
        // The detail string carries the HTTP status when a response exists. For a 503 it reads
        // "... - ErrorCode: 503 - ErrorDescription: <message>"; for a network error with no
        // response the code part is empty.
        getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                getString( R.string.error_technical_other ),
                "Contrat_consulterListeContratsMaafMobile"
                        + " - ErrorCode: " + ( error.getResponse() != null ? error.getResponse().getStatus() : "" )
                        + " - ErrorDescription: " + error.getMessage()
        );
    }

    public static String getFragmentTag() {
        // Used as the tag for executeAction and as the log tag in the click listener.
        return "ContractMainFragment";
    }

    public static String getContractKey() {
        // Bundle key for the chosen SyntheseContrat, reused by openContractScreen for the
        // sub-contract it forwards.
        return "Contract";
    }

    public static String getNonSubscribedOptionsKey() {
        // Bundle key for the list-wide eligibility flag copied from contractList on every tap.
        return "eligibiliteOptionsNonSouscrites";
    }

    private void setupListView(View view) {
        listView = (ListView) view.findViewById( R.id.lvContract );
        // Adding a footer makes ListView wrap the adapter in a HeaderViewListAdapter, which is why
        // the click listener unwraps it. This runs before populateList calls setAdapter, which
        // older Android versions require for footers.
        listView.addFooterView(new View(getMainActivity()));
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick( AdapterView<?> adapterView, View v, int position, long id ) {
                        Log.d(getFragmentTag(), "On click contract");
                        ContractAdapter adapter = (ContractAdapter)
                                ((HeaderViewListAdapter)adapterView.getAdapter()).getWrappedAdapter();

                        if ( adapter != null ) {
                            // No header views are added, so the clicked position is also the index
                            // into the adapter's data.
                            final SyntheseContrat synChoose = adapter.getItem( position );

                            Bundle data = new Bundle();
                            // Copied from the whole list, not from the row, so every detail screen
                            // gets the same value.
                            data.putBoolean( getNonSubscribedOptionsKey(), contractList.isEligibiliteOptionsNonSouscrites() );
                            data.putSerializable( getContractKey(), synChoose );

                            // A null row opens nothing; the Bundle is simply dropped.
                            if ( synChoose != null ) {
                                if ( synChoose.getTypeContrat() != null ) {
                                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::contrat_" + UiUtils.nullToEmpty(synChoose.getTypeContrat()), "2", null);
                                }

                                // The order of the branches matters: the checks on a null type,
                                // SANTE without detail, VIE and SANTE_COLLECTIVE without detail
                                // come before the general no-detail check. Every branch after that
                                // one runs only for contracts with detail access.
                                if(synChoose.getTypeContrat() == null)
                                {
                                    getDashboardActivity().executeAction(ContractNoDetailFragment.getFragmentTag(), data);
                                }
                                else if(!synChoose.isAccesDetail() && synChoose.getTypeContrat().equals("SANTE"))
                                {
                                    // Health contracts without detail access split on whether the
                                    // society member is flagged as an employee.
                                    if(MaafApp.getSocietaire().isSalarieMaaf()) {
                                        getDashboardActivity().executeAction(ContractSanteEmployeFragment.getFragmentTag(), data);
                                    }
                                    else {
                                        getDashboardActivity().executeAction(ContractSanteNoDetailFragment.getFragmentTag(), data);
                                    }
                                }
                                else if(synChoose.getTypeContrat().equals("VIE")){
                                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::connexion_maafvie", "2", null);
                                    getMainActivity().openLoginWebView();
                                }

                                else if(synChoose.getTypeContrat().equals("SANTE_COLLECTIVE") && !(synChoose.isAccesDetail())){

                                    getDashboardActivity().executeAction(ContractSanteApgisFragment.getFragmentTag(), data);

                                }

                                else if(!synChoose.isAccesDetail())
                                {
                                    getDashboardActivity().executeAction(    ContractNoDetailFragment.getFragmentTag(), data);

                                }
                                else if ( synChoose.getTypeContrat().equals("AUTO") ) {
                                    getDashboardActivity().executeAction(ContractAutoFragment.getFragmentTag(), data);
                                }

                                else if ( synChoose.getTypeContrat().equals("HABITATION")||
                                        (synChoose.getTypeContrat().equals("RESP_CIVILE") )) {
                                    // Home and civil-liability contracts share one screen, opened
                                    // by a literal tag rather than a getFragmentTag() call.
                                    getDashboardActivity().executeAction("ContractHabitationFragment", data);
                                }


                                else if ( synChoose.getTypeContrat().equals("SANTE") ) {
                                    getDashboardActivity().executeAction(ContractSanteFragment.getFragmentTag(), data);
                                }

                                else if ( synChoose.getTypeContrat().equals("MULTIRISQUE_PRO") ) {
                                    getDashboardActivity().executeAction(ContractMultirisqueProFragment.getFragmentTag(), data);
                                }

                                else if ( synChoose.getTypeContrat().equals("SCOLAIRE") ) { //child
                                    getDashboardActivity().executeAction(ContractChildDetailFragment.getFragmentTag(), data);
                                }
                                else if ( synChoose.getTypeContrat().equals("JEUNES") ){

                                    getDashboardActivity().executeAction(ContractJeuneFragment.getFragmentTag(), data);
                                }

                                else if(synChoose.getTypeContrat().equals("TRANQUILITE_FAMILLE"))
                                {
                                    // With a formula code the family contract opens the screen
                                    // registered as "ContractTRFFragPopcorn"; without one it falls
                                    // back to ContractTrfDetailFragment.
                                    if(UiUtils.isNotBlank(synChoose.getCodeFormule())){
                                        getDashboardActivity().executeAction("ContractTRFFragPopcorn", data);
                                    }
                                    else{
                                        getDashboardActivity().executeAction(ContractTrfDetailFragment.getFragmentTag(), data);
                                    }
                                }
                                else if ( synChoose.getTypeContrat().equals("DECES") ) {
                                    // The death, accident and income-loss types add a pack name so
                                    // the screens openContractScreen also uses get one. Here the
                                    // whole SyntheseContrat stays under the contract key and no
                                    // pack flag is set.
                                    data.putString( ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty( synChoose.getNomContrat() ) );
                                    getDashboardActivity().executeAction(ContractDecesFragment.getFragmentTag(), data);
                                }
                                else if ( synChoose.getTypeContrat().equals("DECENNALE") ) {
                                    getDashboardActivity().executeAction(ContractMpbFragment.getFragmentTag(), data);
                                }

                                else if(synChoose.getTypeContrat().equals("CREDIT"))
                                {
                                    getDashboardActivity().executeAction(ContractCreditFragment.getFragmentTag(),data);
                                }

                                else if ( synChoose.getTypeContrat().equals("INDIVIDUELLE_ACCIDENT") ) {
                                    data.putString( ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty( synChoose.getNomContrat() ) );
                                    getDashboardActivity().executeAction(ContractAccidentFragment.getFragmentTag(), data);
                                }
                                else if ( synChoose.getTypeContrat().equals("FLOTTE") ) {
                                    getDashboardActivity().executeAction(ContractFlotteFragment.getFragmentTag(), data);
                                }
                                else if ( synChoose.getTypeContrat().equals("INDEMNITES_JOURNALIERES") ) {
                                    data.putString( ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty( synChoose.getNomContrat() ) );
                                    getDashboardActivity().executeAction(ContractPerteRevenusFragment.getFragmentTag(), data);
                                }
                                else if ( synChoose.getTypeContrat().equals("JURIDIQUE") ) {
                                    getDashboardActivity().executeAction(ContractPjFragment.getFragmentTag(), data);
                                }
                                else if ( synChoose.getTypeContrat().equals("EMPRUNTEUR") ) {
                                    getDashboardActivity().executeAction(ContractAssuranceCreditFragment.getFragmentTag(), data);
                                }
                                else if ( synChoose.getTypeContrat().equals("NAVIGATION") ) {
                                    getDashboardActivity().executeAction(ContractBateauNp2Fragment.getFragmentTag(), data);
                                }
                                else if(synChoose.getTypeContrat().equals("PACK_HOMME_CLE") ||synChoose.getTypeContrat().equals("PACK_PLAN_PREV_HORIZON") ){
                                    // Both pack types are routed by which guarantees they contain,
                                    // not by their type string.
                                    openContractScreen(synChoose, data);
                                }
                                else if(synChoose.getTypeContrat().equals("MOBILHOME"))
                                {
                                    getDashboardActivity().executeAction(ContractMhoFragment.getFragmentTag(),data);
                                }
                                else if(synChoose.getTypeContrat().equals("CHASSE"))
                                {
                                    getDashboardActivity().executeAction(ContractChasseFragment.getFragmentTag(),data);
                                }
                                else if(synChoose.getTypeContrat().equals("ENTREPRISE"))
                                {
                                    getDashboardActivity().executeAction(ContractRsmFragment.getFragmentTag(),data);
                                }
                                else if(synChoose.getTypeContrat().equals("SANTE_COLLECTIVE") && (UiUtils.isNotBlank(synChoose.getUrlPartenaire())))
                                {

                                    getDashboardActivity().executeAction(ContractSanteApgisFragment.getFragmentTag(), data);
                                }
                                else if(synChoose.getTypeContrat().equals("SANTE_COLLECTIVE") && !(UiUtils.isNotBlank(synChoose.getUrlPartenaire())))
                                {

                                    getDashboardActivity().executeAction(ContractSanteApgisFragment.getFragmentTag(), data);

                                }

                                else if(synChoose.getTypeContrat().equals("BELAIR"))  {


                                    // Partner routing: a null partner name falls back to
                                    // ContractRsmFragment before any equals call. Exact name
                                    // matches test the collective-health URL before the provident
                                    // URL, so a partner with both URLs set opens its health
                                    // screen.
                                    if(synChoose.getNomPartenaire() == null){
                                        getDashboardActivity().executeAction(ContractRsmFragment.getFragmentTag(), data);
                                    }
                                    else if(synChoose.getNomPartenaire().equals("APRIL") && (UiUtils.isNotBlank(synChoose.getUrlPartenaireSanteColl())) ){

                                        getDashboardActivity().executeAction(ContractSanteAprilFragment.getFragmentTag(), data);

                                    }

                                else if(synChoose.getNomPartenaire().equals("APGIS") && (UiUtils.isNotBlank(synChoose.getUrlPartenaireSanteColl())) ) {
                                        getDashboardActivity().executeAction(ContractSanteApgisFragment.getFragmentTag(), data);

                                    }
                                    else if(synChoose.getNomPartenaire().equals("APGIS") && (UiUtils.isNotBlank(synChoose.getUrlPartenairePrevoyance())) ) {
                                        getDashboardActivity().executeAction(ContractPrevoyanceApgisFragment.getFragmentTag(), data);

                                    }
                                    else if(synChoose.getNomPartenaire().equals("APRIL") &&  (UiUtils.isNotBlank(synChoose.getUrlPartenairePrevoyance())) ){
                                        getDashboardActivity().executeAction(ContractPrevoyanceAprilFragment.getFragmentTag(), data);
                                    }
                                    else if(synChoose.getNomPartenaire().toLowerCase().contains("natixis") ){
                                        getDashboardActivity().executeAction(ContractEpargneNatixisFragment.getFragmentTag(), data);
                                    }
                                    else
                                        getDashboardActivity().executeAction(ContractRsmFragment.getFragmentTag(), data);
                                }
                                else
                                {

                                    getDashboardActivity().executeAction(ContractNoDetailFragment.getFragmentTag(),data);
                                }

                            }
                        }
                        else{
                            // Reached only if the wrapped adapter is null, for instance when a tap
                            // arrives before setAdapter.
                            Log.w(ContractListFragment.getFragmentTag(), "Error in getting adpater");
                        }
                    }
                }
        );
    }

    private void populateList() {

        if(adapter == null) {
            adapter = new ContractAdapter( getContext() );
        }
        // setAdapter runs on every call, even when the list is empty, so the footer-wrapped
        // adapter the click listener expects is always in place.
        listView.setAdapter(adapter);

        // A null result, a null list or an empty list all show the same unavailability popup, and
        // the list stays as it was.
        if ( contractList != null &&
                contractList.getListeSynthesesContrat() != null &&
                !contractList.getListeSynthesesContrat().isEmpty() ) {

            adapter.setContracts(contractList.getListeSynthesesContrat());
        } else {
            getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                    getString( R.string.error_technical_other ),
                    "Contrat_consulterListeContratsMaafMobile"
            );
        }

        // fin d'appel du web service -> suppression loader
        getMainActivity().dismissLoading();
        // Runs after the loader is hidden and whether or not contracts were found, so a timing
        // added in onSuccess is reported with the current activity.
        SupervisionReporter.report( supervisionMessages, supervisionDate, getMainActivity() );
    }

    public static ContractListFragment newInstance(){
        return new ContractListFragment();
    }

    /**
     * Methode qui declenche consulterListeContratsMaafMobile et utilise son retour pour générer la liste
     */
    private void loadContracts( final String numSociaux ) {
        // Without a network no call is made and the loader is never shown, so there is nothing to
        // dismiss.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {

            // Captured before the request so the recorded time covers the whole round trip. For
            // example, a start of 1000 ms and an end of 1350 ms give a time of 350.
            final long start = new Date().getTime();
            // The timeout is reset and the loader shown before the call, so the loader covers the
            // whole request until populateList or showLoadError hides it.
            getMainActivity().resetTimeout();
            getMainActivity().showLoading( getString( R.string.loading_request ) );

            // The first argument is a caching directive in Cache-Control syntax, passed as it
            // stands, followed by the client number.
            getMainActivity().getContratWs().consulterListeContratsMaafMobile( "public, max-age=640000, s-maxage=640000 , max-stale=2419200",  numSociaux , new CallbackWrapper<>(new ApiCallback<ListSyntheseContrat>() {
                @Override
                public void onFailure( RetrofitError error ) {
                    // Failures skip the isAdded check here because showLoadError makes its own.
                    showLoadError( error );
                }

                @Override
                public void onSuccess(ListSyntheseContrat listSyntheseContrat, Response response) {
                    // The answer may come after the user has left the screen: nothing is shown then
                    if (!isAdded()) {
                        return;
                    }

                    // A timing is appended only when the caller supplied a list to collect into.
                    if ( supervisionMessages != null ) {
                        long end = new Date().getTime();
                        SupervisionMessage supervisionMessage = new SupervisionMessage();
                        supervisionMessage.setCategorie("SA");
                        supervisionMessage.setIdentifiant("Contrat_consulterListeContratsMaafMobile");
                        supervisionMessage.setRef("EX_ECR_03_01a_Init");
                        // The cast to int is safe for any realistic duration, since int
                        // milliseconds cover about 24 days.
                        supervisionMessage.setTemps((int)(end-start));
                        supervisionMessages.add(supervisionMessage);
                    }

                    // Stockage du Wrapper récupéré
                    contractList = listSyntheseContrat;

                    // Call au metier pour generation de la liste via adaptor
                    populateList();
                }
            }));
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Tracked on every resume, not only on creation, so returning from a detail screen counts
        // as a new page view.
        ArrayList<String> aluacData = new ArrayList<>();
        aluacData.add("espace_client");
        aluacData.add("contrats");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::consultation_liste_contrats", "2", aluacData);

        // remise a zero manuelle de la visibilité du menu
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        // Affichage de la titlebar
        getMainActivity().setupToolbarNavigation( getString( R.string.contract_title ), R.drawable.ic_navbar_back_selector, 1 );

        // Screen view sent separately to the UAirship analytics.
        UAirship.shared().getAnalytics().trackScreen("contrats");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are optional and read independently; a missing key leaves the field at its
        // default (0 or null).
        if (getArguments() != null) {
            if(getArguments().containsKey("KEY_BUNDLE_SUPERVISION_DATE_CONTRACT"))
                supervisionDate = getArguments().getLong("KEY_BUNDLE_SUPERVISION_DATE_CONTRACT");
            if(getArguments().containsKey("KEY_BUNDLE_SUPERVISION_CONTRACT"))
                supervisionMessages =  (ArrayList<SupervisionMessage>)getArguments().getSerializable("KEY_BUNDLE_SUPERVISION_CONTRACT");
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept on the instance, so coming back to this fragment reuses the built list
        // and does not reload contracts. Inflation and loading happen only once per instance.
        if ( rootView == null )
        {
            // Inflated with attachToRoot false because the fragment framework attaches the
            // returned view itself.
            rootView = inflater.inflate( R.layout.contract_fragment_main, container, false);
            // Wiring the list first adds the footer before loadContracts leads to setAdapter.
            setupListView( rootView );
            // Loads for the client number held by the application class; the fetched list is kept
            // with the cached view and not refreshed on return.
            loadContracts( MaafApp.getClientNumber() );
        }

        return rootView;
    }
}
