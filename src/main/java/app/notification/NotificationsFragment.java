/*
 * Shows a list of notifications passed in through the fragment arguments, sorted by display order,
 * or an empty-state layout when there are none. Tapping a notification switches on its type string
 * to open another screen, fetch attestations, or run a two-step request (contract list, then the
 * child contract's essentials), and then marks that row read. While building the view it also
 * records one tile entry per attestation or notice notification under the current client in the
 * saved tiles and saves them back. Leaving the screen marks every notification read. Static
 * accessors at the bottom expose the lock, list, adapter and the contract-loading steps to other
 * code in the package.
 */
package app.notification;

import app.contribution.ContributionsMainFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.in.Beneficiaire;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.in.IdentifiantContratsEnfant;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.out.EssentielContratEnfant;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.AttestationsPourCeContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ListSyntheseContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TileInfo;
import com.brarivex.app.appmobile.data.model.dashboard.TileInfoClient;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.dashboard.consulterSinistres.Sinistre;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.Notification;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.certificate.DashboardPopcornFragment;
import app.certificate2.CertificateDetailsFragment;

import retrofit.RetrofitError;
import retrofit.client.Response;

import app.contract.ui.ContractListFragment;

import app.util.SharedPrefsHelper;
import app.util.UiUtils;

import api.ApiCallback;
import api.CallbackWrapper;

import app.attestation.AttestationFragment;

import app.weltelin.WelteLinInputFragment;
import app.weltelin.WelteLinNavigator;

import app.ixvelia.IxveLiaFragment;

public class NotificationsFragment extends AttestationFragment {


    /**
     * Inflated layout returned by onCreateView; the two views below are looked up inside it.
     */
    private View rootView;

    /**
     * Shown only when the notification list is null or empty, in which case the recycler view is
     * hidden.
     */
    private ConstraintLayout emptyStateLayout;

    private RecyclerView recyclerView;

    /**
     * Read from the arguments under the getFragmentTag() key and sorted in place; stays null when
     * the key is absent. Its items are changed in place by the click handler and by onPause.
     */
    private List<Notification> notifications;

    /**
     * Created only when there is at least one notification, so it stays null in the empty state.
     */
    private NotificationAdapter adapter;

    /**
     * Assigned at the very end of onCreateView; the failure callback of the child contract request
     * synchronizes on it, so that path relies on the view having been built first.
     */
    private Object lock;

    /**
     * Saved tile groups, one per client, loaded in onCreateView; an entry for the current client
     * may be appended before the whole list is saved again.
     */
    private List<TileInfoClient> clients;

    /**
     * Year string put in front of every tile key; in December it is the next year, so with current
     * year Y a December run gives Y+1 and any other month gives Y.
     */
    private String yearSuffix;

    /**
     * Serves as the fragment tag and also as the arguments key under which the notification list
     * is expected.
     */
    public static String getFragmentTag() {
        return "ID_NOTIFICATIONS_FRAGMENT";
    }

    /**
     * Entry point for the child "avis d'échéance" flow, reached from an AVIS_ECHEANCE_ENFANT click
     * or reloadContrats. Without network it only shows the unavailable message. Otherwise it shows
     * the loading indicator and requests the client's contract list; on success it looks for the
     * "ENF" contract and hands it to loadEssentielContratEnfant.
     */
    private void loadContratsListe() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            // The first argument is the same cache directive string that openAttestation sends for
            // this call; the contract list is fetched by client number.
            getMainActivity().getContratWs().consulterListeContratsMaafMobile("public, max-age=640000, s-maxage=640000 , max-stale=2419200", MaafApp.getClientNumber(), new CallbackWrapper<>(new ApiCallback<ListSyntheseContrat>() {
                @Override
                public void onFailure(RetrofitError error) { // Failure
                    getMainActivity().dismissLoading();
                    // The technical detail carries the HTTP status when a response exists, or
                    // "none" when the error has no response.
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Contrat_consulterListeContratsMaafMobile - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : "none") + " - ErrorDescription: " + error.getMessage());
                }

                @Override
                public void onSuccess(ListSyntheseContrat contrats, Response response) { // Success

                    // On success with an "ENF" contract, the loading indicator stays up until the
                    // child contract request dismisses it; otherwise it is dismissed here.
                    if (contrats != null) {


                        // The "enfant" contrat could have an avis d'échéance
                        SyntheseContrat enfantContrat = DashboardPopcornFragment.findSyntheseContrat(contrats, "ENF", null);

                        if (enfantContrat != null) {
                            loadEssentielContratEnfant(enfantContrat);
                        } else {
                            getMainActivity().dismissLoading();
                        }
                    } else {
                        getMainActivity().dismissLoading();
                    }
                }
            }));
        }
    }

    /**
     * Second step of the child flow: builds a request from the contract's beneficiaries and asks
     * for the child contract essentials. It does not show a loading indicator itself; when called
     * from loadContratsListe, the indicator shown there is still up.
     */
    private void loadEssentielContratEnfant(SyntheseContrat contrat) {

        // Here we don't judge if we got the contrat many times. Every time the user requests an "avis d'échéance"
        // we get the contrat from the web service whether it is already in memory or not.
        if (!getMainActivity().isNetworkAvailable()) {

            getMainActivity().showNetworkUnavailable();
        } else {

            getMainActivity().resetTimeout();


            // The request is keyed by the client number; the contract only supplies the
            // beneficiaries.
            IdentifiantContratsEnfant identifiantContrats = new IdentifiantContratsEnfant();
            identifiantContrats.setNumeroClient(MaafApp.getClientNumber());

            List<Beneficiaire> beneficiaires = new ArrayList<>();
            // A null contract or one without beneficiaries still sends a request, with an empty
            // beneficiary list.
            if (contrat != null && contrat.getBeneficiaires() != null && !contrat.getBeneficiaires().isEmpty()) {
                for (com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.Beneficiaire b : contrat.getBeneficiaires()) {
                    Beneficiaire beneficiaire = new Beneficiaire();
                    // The ordinal number comes from the beneficiary's contract identifier, the
                    // situation number from the beneficiary itself.
                    beneficiaire.setNumeroOrdre(b.getIdentifiantContrat().getNumeroOrdre());
                    beneficiaire.setNumeroSituation(b.getNumeroSituation());

                    // The exercise sent is the calendar year of the beneficiary's effective date,
                    // read in the device's default time zone; an effective date in year Y gives
                    // exercise Y.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(b.getDateEffet());

                    beneficiaire.setExercice(cal.get(Calendar.YEAR));

                    beneficiaires.add(beneficiaire);
                }
            }

            identifiantContrats.setBeneficiaires(beneficiaires);


            getMainActivity().getContratWs().consulterEssentielContratEnfant(identifiantContrats, new CallbackWrapper<>(new ApiCallback<EssentielContratEnfant>() {
                @Override
                public void onFailure(RetrofitError error) { // Failure

                    // The failure is logged first, whether or not the activity is still available.
                    Log.e("Dashboard", "Appel launchConsulterEssentielContratEnfant error " + error.getMessage());

                    // Blocks on the fragment's lock object, which is non-null only once
                    // onCreateView has run.
                    synchronized (lock) {
                        // On _DOIT_ verifier que l'activité est bien disponible si on appelle encore des méthodes (dismissLoading, showIndispoPopup...)
                        // en vue de toucher des vues divers.
                        if (getMainActivity() != null) {
                            getMainActivity().dismissLoading();
                            getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED, getString(R.string.error_technical_dashboard), "Personne_consulterInformationsPersonnelles - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : "none") + " - ErrorDescription: " + error.getMessage());
                        }
                    }
                }

                @Override
                public void onSuccess(EssentielContratEnfant rawAttestations, Response response) {
                    // A non-null result is passed with the source contract to the IxveLia screen.
                    // This branch does not dismiss the loading indicator itself, unlike the null
                    // branch below.
                    if (rawAttestations != null) {

                        Bundle args = new Bundle();
                        // The result goes under IxveLiaFragment's key and the contract under
                        // ContractListFragment's contract key.
                        args.putSerializable(IxveLiaFragment.getBundleKey(), rawAttestations);
                        args.putSerializable(ContractListFragment.getContractKey(), contrat);
                        getDashboardActivity().executeAction(IxveLiaFragment.getFragmentTag(), args);

                    } else {
                        // Dismiss the loading
                        getMainActivity().dismissLoading();
                    }
                }
            }));
        }
    }

    /**
     * Sets no arguments; unless the caller adds a bundle holding the list under getFragmentTag(),
     * the screen shows its empty state.
     */
    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        return fragment;
    }

    /**
     * Sorts the given list in place by ascending getOrdreAffichage(); values 3, 1, 2 come out as
     * 1, 2, 3. Collections.sort is stable, so equal values keep their incoming order.
     */
    private static void sortNotifications(List<Notification> listNotif) {
        Collections.sort(listNotif, new Comparator<Notification>() {
            @Override
            public int compare(final Notification object1, final Notification object2) {
                return Integer.compare(object1.getOrdreAffichage(), object2.getOrdreAffichage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume makes the toolbar visible and resets its title and close icon.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        getMainActivity().setupToolbarNavigation(getString(R.string.dashboard_popcorn_notifications_title), R.drawable.ic_action_close_24dp, 1);

        // The background colour is changed only when the host is a DashboardActivity.
        if (getActivity() instanceof DashboardActivity) {
            getMainActivity().onFragmentChanged(R.color.color_ui_background_secondary);
        }

        // A page-view hit with these two tags is sent on every resume, not only on first display.
        ArrayList<String> tags = new ArrayList<>();
        tags.add("espace_client");
        tags.add("notification");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "diversnotification", "2", tags);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are optional; without the list key, notifications stays null and the empty
        // state is shown.
        if (getArguments() != null) {

            if (getArguments().containsKey(getFragmentTag())) {
                // Unchecked cast: the argument must hold a List of Notification. The list is then
                // sorted in place before any view uses it.
                notifications = (List<Notification>) getArguments().getSerializable(getFragmentTag());
                sortNotifications(notifications);
            }
        }
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.dashboard_popcorn_notifications, container, false);
        recyclerView = rootView.findViewById(R.id.dashboard_popcorn_notifications_recycler_view);
        emptyStateLayout=rootView.findViewById(R.id.cl_no_notif);

        final Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding one makes December equal 12.
        int monthAsAnInt = cal.get(Calendar.MONTH) + 1;
        if (monthAsAnInt == 12) {
            yearSuffix = "" + (cal.get(Calendar.YEAR) + 1);
        } else {
            yearSuffix = "" + cal.get(Calendar.YEAR);
        }

        // Finds the position of the current client's tile group; clientIndex stays -1 when no
        // saved group has that client number.
        clients= MaafApp.getSavedTiles();
        int clientIndex = -1;
        for (int c = 0; c < clients.size(); c++) {
            if (clients.get(c).getIdClient().equals(MaafApp.getClientNumber())) {
                clientIndex = c;
                break;
            }
        }

        // A non-empty list gets a linear layout manager, an adapter and the click handler;
        // otherwise only the empty state is shown.
        if (notifications != null && notifications.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getMainActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            adapter = new NotificationAdapter(notifications, new NotificationAdapter.NotificationClickListener() {
                @Override
                public void onNotificationClick(Notification notification, int position) {
                    // Only the listed type strings trigger an action; any other type skips the
                    // switch and only marks the row read.
                    switch (notification.getType()) {
                        case "AVIS_ECHEANCE_SANTE":
                            // Health notices open the contributions screen on "COMPTEMAAFSANTE",
                            // while IARD and combined notices open it on "COMPTEMAAF".
                            getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "COMPTEMAAFSANTE");
                            break;

                        case "AVIS_ECHEANCE_IARD":
                        case "AVIS_ECHEANCE_IARD_SANTE":
                            getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "COMPTEMAAF");
                            break;

                        case "DOCUMENT_ATTENTE_SIGNATURE_ELECTRONIQUE":

                            ArrayList<String> tags2 = new ArrayList<>();
                            tags2.add("espace_client");
                            tags2.add("home_mobile");
                            // This type also sends a click tracking hit before opening the
                            // pending-document screen.
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::notification_signelec", "2", tags2);
                            Bundle bundle = new Bundle();
                            // The whole Notification is passed to PendingDocumentFragment, which
                            // reads it under its own notification key.
                            bundle.putSerializable(PendingDocumentFragment.getNotificationKey(), notification);

                            Fragment pendingDocumentFragment = PendingDocumentFragment.newInstance();
                            pendingDocumentFragment.setArguments(bundle);
                            // Replaces the container content and adds to the back stack, using the
                            // notification key as both the fragment tag and the back-stack name,
                            // so Back returns here.
                            getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, pendingDocumentFragment,
                                    PendingDocumentFragment.getNotificationKey()).addToBackStack(PendingDocumentFragment.getNotificationKey()).commit();

                            break;


                        case "ATTESTATION_SCOLAIRE":
                            // The three attestation types all pass the client number, each with
                            // its own attestation code.
                            openAttestation(MaafApp.getClientNumber(), "ASSURANCE_SCOLAIRE");
                            break;

                        case "ATTESTATION_HABITATION":
                            openAttestation(MaafApp.getClientNumber(), "RC_LOCATIVE_IMMEUBLE");
                            break;

                        case "ATTESTATION_RC_CIVILE_ENFANTS":
                            openAttestation(MaafApp.getClientNumber(), "RC_CIVILE_ENFANTS");
                            break;

                        case "AVIS_ECHEANCE_ENFANT":
                            // Starts the two-step child contract flow, which runs asynchronously
                            // after the row is marked read.
                            loadContratsListe();
                            break;

                        case "SINISTRE_ATTENTE_ACTION":

                            // The claim passed on holds only the claim number taken from the
                            // notification.
                            Sinistre sinistre = new Sinistre();
                            sinistre.setNumero(notification.getNumeroSinistre());

                            Bundle sinistreBundle = new Bundle();
                            sinistreBundle.putSerializable("Sinistre", sinistre);
                            getDashboardActivity().executeAction("DisasterDetailMainFragment", sinistreBundle);

                            break;

                        case "LOA_LLD_ECHEANCE":

                            // Stores a true flag keyed by the vehicle registration before opening
                            // the contact screen with the notification's title.
                            SharedPrefsHelper.putBoolean(notification.getImmatriculation(), true);

                            Bundle loaLldBundle = new Bundle();
                            loaLldBundle.putSerializable("ID_TITLE_LOA_LLD_ECHEANCE", notification.getTitreNousContacter());
                            getDashboardActivity().executeAction("idNousContacter", loaLldBundle);
                            break;

                        case "DEFAUT_PAIEMENT":
                        case "PAIEMENT_ATTENTE":
                            getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "COMPTEMAAF");
                            break;

                        case "BONUS_KM":

                            // Open WelteLinFragment
                            if (MaafApp.getKmEligibility() != null && (MaafApp.getKmEligibility()).getListeInfosContrats() != null && !(MaafApp.getKmEligibility()).getListeInfosContrats().isEmpty()) {

                                // Check si il y a qu'un seul Bonus KM
                                if (MaafApp.getKmEligibility().getListeInfosContrats().size() == 1) {

                                    // With exactly one eligible contract, its details go straight
                                    // to the input screen in display mode 1; with several, the
                                    // list screen opens instead.
                                    Bundle args = new Bundle();
                                    args.putSerializable(WelteLinNavigator.getInfosContratKey(), (Serializable) MaafApp.getKmEligibility().getListeInfosContrats().get(0));
                                    args.putInt(WelteLinNavigator.getDisplayModeKey(), 1);

                                    getDashboardActivity().executeAction(WelteLinInputFragment.getFragmentTag(), args);

                                } else {

                                    // On affiche la liste
                                    getDashboardActivity().navigateTo(WelteLinNavigator.getFragmentTag(), "");
                                }

                                // Dismisses any loading indicator still showing, in both the
                                // single-contract and list cases.
                                getMainActivity().dismissLoading();
                            }

                            break;

                        case "NOTIF_MODE_REMBOURSEMENT":
                            // Uses add rather than replace, so this list fragment stays in the
                            // container under the new one.
                            getMainActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new NotifModeRemboursementFragment())
                                    .addToBackStack("com.brarivex.app.appmobile.ui.activity.notifications.NotifModeRemboursementFragment").commit();

                            break;

                        case "DOCUMENT_ATTENTE_GRAND_ARCHE":
                            // Same navigation as the electronic signature case, but without the
                            // tracking hit.
                            Bundle b2 = new Bundle();
                            b2.putSerializable(PendingDocumentFragment.getNotificationKey(), notification);

                            Fragment pendingDocumentFragment2 = PendingDocumentFragment.newInstance();
                            pendingDocumentFragment2.setArguments(b2);
                            getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, pendingDocumentFragment2,
                                    PendingDocumentFragment.getNotificationKey()).addToBackStack(PendingDocumentFragment.getNotificationKey()).commit();
                            break;
                    }

                    // Runs after every case, including unmatched types and requests still in
                    // flight, so the row always shows as read once tapped.
                    notifications.get(position).setRead(true);
                    adapter.notifyItemChanged(position);
                }
            });
            recyclerView.setAdapter(adapter);
            emptyStateLayout.setVisibility(View.GONE);


            // Six types each add one tile whose key is yearSuffix plus a fixed code. With current
            // year Y, outside December an ATTESTATION_SCOLAIRE notification gives the key Y
            // followed by "SCOLAIRE". Other types add no tile.
            List<TileInfo> tilesInfo = new ArrayList<>();
            for (Notification notif : notifications) {
                if ("ATTESTATION_SCOLAIRE".equals(notif.getType())) {
                    tilesInfo.add(new TileInfo("", "SCOLAIRE", yearSuffix + "SCOLAIRE", true));
                } else if ("ATTESTATION_HABITATION".equals(notif.getType())) {
                    tilesInfo.add(new TileInfo("", "HABITATION", yearSuffix + "HABITATION", true));
                } else if ("AVIS_ECHEANCE_IARD".equals(notif.getType())) {
                    tilesInfo.add(new TileInfo("", "AVISECHEANCEIARD", yearSuffix + "AVISECHEANCEIARD", true));
                } else if ("AVIS_ECHEANCE_SANTE".equals(notif.getType())) {
                    tilesInfo.add(new TileInfo("", "AVISECHEANCESANTE", yearSuffix + "AVISECHEANCESANTE", true));
                } else if ("AVIS_ECHEANCE_IARD_SANTE".equals(notif.getType())) {
                    tilesInfo.add(new TileInfo("", "AVISECHEANCEIARDSANTE", yearSuffix + "AVISECHEANCEIARDSANTE", true));
                } else if ("AVIS_ECHEANCE_ENFANT".equals(notif.getType())) {
                    tilesInfo.add(new TileInfo("", "AVISECHEANCEENFANT", yearSuffix + "AVISECHEANCEENFANT", true));
                }
            }


            // Saving happens only when at least one tile was built. A missing client group is
            // appended first, and the client's tile list is then replaced as a whole, not merged.
            if (tilesInfo.size() > 0) {
                if (clientIndex < 0) {
                    clients.add(new TileInfoClient(MaafApp.getClientNumber()));
                    clientIndex=clients.size()-1;
                }
                clients.get(clientIndex).setListTileInfo(tilesInfo);
                MaafApp.saveTiles(clients);
            }
        }else{
            // The empty state applies both when no list was passed and when the list is empty.
            emptyStateLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


        // Created after the view is built and recreated on each onCreateView, replacing any
        // earlier lock object.
        lock = new Object();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen marks every notification read in memory, including rows that were
        // never tapped.
        if (notifications != null) {
            for (int i = 0; i < notifications.size(); i++) {
                notifications.get(i).setRead(true);
            }
        }
    }


    /**
     * Looks up the attestations of one type across the account and opens the certificate details
     * screen. Callers in this class pass the client number as numContrat, which is the number sent
     * to the contract list request.
     */
    public void openAttestation(String numContrat, String codAttestation) {

        // Returns at once when no dashboard activity is available, before any network check or
        // loading indicator.
        if (getDashboardActivity() == null)
            return;

        if(!getDashboardActivity().isNetworkAvailable()){

            getDashboardActivity().showNetworkUnavailable();

        } else {

            getDashboardActivity().showLoading(getDashboardActivity().getString(R.string.loading_request));
            getDashboardActivity().resetTimeout();
            getDashboardActivity().getContratWs().consulterListeContratsMaafMobile("public, max-age=640000, s-maxage=640000 , max-stale=2419200", numContrat, new CallbackWrapper<ListSyntheseContrat>(new ApiCallback<ListSyntheseContrat>() {
                @Override
                public void onFailure(RetrofitError error) { // Failure

                    // Unlike loadContratsListe, the popup is shown before the loading indicator is
                    // dismissed.
                    getDashboardActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getDashboardActivity().getString(R.string.error_technical_other), "Contrat_consulterListeContratsMaafMobile - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : "none") + " - ErrorDescription: " + error.getMessage());
                    getDashboardActivity().dismissLoading();
                }

                @Override
                public void onSuccess(ListSyntheseContrat contrats, Response response) { // Success

                    ArrayList<AttestationsPourCeContrat> list = new ArrayList<>();


                    if (contrats != null) {

                        // Récupération du contrat
                        List<SyntheseContrat> contratsM = contrats.getListeSynthesesContrat();
                        // Only contracts that allow attestation access are searched; every
                        // attestation whose code matches is collected and tagged with its owning
                        // contract.
                        for (SyntheseContrat contrat : contratsM) {
                            if (contrat.isAccesAttestation()) {
                                List<AttestationsPourCeContrat> listAttestations = contrat.getListeAttestationsPourCeContrat();

                                for (AttestationsPourCeContrat attestation : listAttestations) {
                                    if (codAttestation.equals(attestation.getCodeAttestation())) {
                                        attestation.setSyntheseContrat(contrat);
                                        list.add(attestation);
                                    }
                                }
                            }
                        }

                        // Orders the collected attestations by their own natural ordering before
                        // they are passed to the details screen.
                        Collections.sort(list);

                        Bundle args = new Bundle();
                        args.putSerializable(CertificateDetailsFragment.Companion.getCreate().getCertificateKey(), list);
                        args.putString(CertificateDetailsFragment.Companion.getCreate().getCertificateTypeKey(), codAttestation);

                        // A second pass sets the type label from each match with HTML removed;
                        // each match overwrites the last, so labels A then B leave B. With no
                        // match, no label is put in the arguments.
                        for (SyntheseContrat contrat : contrats.getListeSynthesesContrat()) {
                            if (contrat.isAccesAttestation()) {
                                List<AttestationsPourCeContrat> listAttestations = contrat.getListeAttestationsPourCeContrat();
                                for (AttestationsPourCeContrat a : listAttestations) {

                                    if (codAttestation.equals(a.getCodeAttestation())) {
                                        args.putString(CertificateDetailsFragment.Companion.getCreate().getCertificateTypeStringKey(), UiUtils.stripHtml(a.getLibelle()));
                                    }
                                }
                            }
                        }

                        // Open details
                        getDashboardActivity().executeAction(CertificateDetailsFragment.Companion.getCreate().getFragmentTag(), args);
                    } else {
                        // A null contract list is reported with the response's HTTP status; the
                        // indicator is still dismissed after this.
                        getDashboardActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getDashboardActivity().getString(R.string.error_technical_other), "Contrat_consulterListeContratsMaafMobile - ErrorCode: " + response.getStatus() + " - ErrorDescription: listSyntheseContrat is null");
                    }

                    // Dismiss dialogue
                    getDashboardActivity().dismissLoading();
                }
            }));
        }
    }

    /**
     * Package-level accessors give other code read access to private state of the given fragment
     * instance, which must not be null.
     */
    static Object getLock(NotificationsFragment _this) {
        return _this.lock;
    }
    /**
     * Returns the same list the fragment holds, so changes made through it, such as read flags,
     * are seen by the fragment.
     */
    static List getNotifications(NotificationsFragment _this) {
        return _this.notifications;
    }
    static NotificationAdapter getAdapter(NotificationsFragment _this) {
        return _this.adapter;
    }
    /**
     * Runs the child contract request for a contract supplied by the caller, skipping the contract
     * list lookup and its "ENF" search.
     */
    static  void  onSyntheseContratLoaded(NotificationsFragment _this,SyntheseContrat contrat){
        _this.loadEssentielContratEnfant(contrat);
    }
    /**
     * Restarts the full child flow from the contract list request, including the network check and
     * the loading indicator.
     */
    static void reloadContrats(NotificationsFragment _this) {
        _this.loadContratsListe();
    }
}
