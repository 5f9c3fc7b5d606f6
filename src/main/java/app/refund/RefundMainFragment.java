/*
 * Hosts the refund screen, with two tabs backed by a ViewPager whose pages come from
 * RefundPagerAdapter. On first view creation it starts two web-service requests together: refunds
 * for the current month and the eleven before it, and health-benefit documents for the last two
 * years. Each callback stores its result in the shared static fields and sets its loaded flag
 * under syncLock. Whichever callback completes the pair calls setupTabs, which builds the pager,
 * restores the selected tab, reveals the layout, dismisses loading and reports the supervision
 * timings when neither request failed. onResume can trigger a refund-only reload that refreshes
 * existing pages, and the fragment also handles the storage-permission result for a pending
 * document download.
 */
package app.refund;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.in.RechercherListeDocumentsIn;
import com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.out.DocumentPDF;
import com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.out.RechercherListeDocumentsOut;
import com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out.ListeRemboursement;
import com.brarivex.app.appmobile.data.model.supervision.in.SupervisionMessage;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;
import api.DocumentDownloader;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.supervision.SupervisionReporter;
import app.ui.demat.AbonnementDematInfoFragment;

/**
 * Main Refund fragment, with tabs
 *
 */
public class RefundMainFragment extends RefundBaseFragment {
    /**
     * Static, so the chosen tab carries over to new instances of this fragment; set from the
     * REFUND_TAB argument in onCreate and on each tab selection, and applied in setupTabs.
     */
    private static int               selectedTab;
    private        RelativeLayout    mainLayout;
    /**
     * Inflated once per instance; onCreateView returns it as is afterwards, so the tabs are not
     * added again and the requests are not resent.
     */
    private        View              rootView;

    /**
     * Filled with three context values in onCreateView and shared by every page-view hit of this
     * screen; the early return on a retained rootView keeps the values from being added twice.
     */
    final ArrayList<String> trackingParams = new ArrayList<>();

    private RefundPagerAdapter pagerAdapter;
    private ViewPager          viewPager;
    private TabLayout          tabLayout;

    /**
     * Each flag turns true when its request ends, success or failure, and isDataReady needs both;
     * hasLoadError records any failure and suppresses the supervision report.
     */
    private boolean refundsLoaded;
    private boolean documentsLoaded;
    private boolean hasLoadError;
    /**
     * Both callbacks update their flag and run the readiness check while holding this lock, so the
     * check sees both updates together.
     */
    private Object  syncLock;

    /**
     * Document waiting for the storage permission; this class only reads it, downloading it in
     * onRequestPermissionsResult once the permission is granted.
     */
    public static DocumentPDF pendingDocument;
    /**
     * Timing messages taken from the arguments; each successful request appends one and setupTabs
     * reports the list. Stays null when the argument is absent, and then no timings are recorded.
     */
    private ArrayList<SupervisionMessage> supervisionMessages;
    /**
     * Read from the arguments in onCreate; stays 0 when the key is absent.
     */
    private long supervisionDate;

    /** Fragment name for FragmentManager */
    public static String getFragmentTag() {
        return "RefundMainFragment";
    }

    private boolean isDataReady() {
        return this.refundsLoaded && this.documentsLoaded;
    }

    /**
     * Init the view pager and the tabs
     */
    private void setupTabs() {

        // init the pager
        this.pagerAdapter = new RefundPagerAdapter(getMainActivity().getSupportFragmentManager());
        // A new adapter is created on each setupTabs call, using the activity's fragment manager.
        this.viewPager.setAdapter(this.pagerAdapter);

        // tabs events
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        // With an offscreen limit equal to the tab count (2), both pages stay alive, so switching
        // tabs does not rebuild them.
        this.viewPager.setOffscreenPageLimit(this.tabLayout.getTabCount());
        // Selecting a tab sends the matching page-view hit, stores the position in the static
        // selectedTab and moves the pager; position 0 is the refund list, any other position the
        // second page.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition() == 0){
                    MaafApp.trackEventList(MaafApp.HitType.PAGE,"remboursements::onglet_liste_remboursements","2",trackingParams);
                }else{
                    MaafApp.trackEventList(MaafApp.HitType.PAGE,"remboursements::onglet_liste_releves","2",trackingParams);
                }
                selectedTab = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The check below reads the pager's current item after this call, so the first page-view
        // hit matches the page actually shown.
        this.viewPager.setCurrentItem(selectedTab);

        if(viewPager.getCurrentItem() == 0){
            MaafApp.trackEventList(MaafApp.HitType.PAGE,"remboursements::onglet_liste_remboursements","2",trackingParams);
            UAirship.shared().getAnalytics().trackScreen("remboursements");
        }else{
            MaafApp.trackEventList(MaafApp.HitType.PAGE,"remboursements::onglet_liste_releves","2",trackingParams);
        }
        this.mainLayout.setVisibility(View.VISIBLE);
        // hide the loading after all is done
        getMainActivity().dismissLoading();
        // Supervision timings are reported only when both requests succeeded; either failure sets
        // hasLoadError and skips the report.
        if(!hasLoadError){
            SupervisionReporter.report(supervisionMessages, supervisionDate, getMainActivity());
        }
    }

    /**
     * Creates a new Fragment instance
     */
    public static RefundMainFragment newInstance() {
        return new RefundMainFragment();
    }

    /**
     * Same twelve-month range as the reload, with dates formatted in the French locale; the start
     * time taken just before the call measures the round trip for supervision.
     */
    private void loadRefunds() {
        // get date
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(getString(R.string.refund_date_ws), Locale.FRANCE);

        // end date
        String endDate = df.format(c.getTime());
        // start date
        c.add(Calendar.MONTH, -11);
        c.set(Calendar.DATE, 1);
        String startDate = df.format(c.getTime());
        //Supervision
        long start = new Date().getTime();
        getMainActivity().getPrestationSanteWs().consulterListeRemboursementsSante(MaafApp.getClientNumber(), startDate, endDate, new CallbackWrapper<ListeRemboursement>(new ApiCallback<ListeRemboursement>() {
            @Override
            public void onSuccess(ListeRemboursement listeRemboursement, Response response) {
                //Supervision
                if (supervisionMessages != null) {
                    // Elapsed wall-clock milliseconds between sending and receiving, narrowed to
                    // int for the message.
                    long delay = new Date().getTime() - start;
                    SupervisionMessage msg = new SupervisionMessage();
                    msg.setCategorie("SA");
                    msg.setIdentifiant("PrestationsSante_consulterListeRemboursementsSante");
                    msg.setRef("EX_ECR_03_05_a_Init");
                    msg.setTemps((int) delay);
                    supervisionMessages.add(msg);
                }

                synchronized (syncLock) {
                    // A null body leaves any earlier static result in place, but the request still
                    // counts as loaded.
                    if(listeRemboursement != null){
                        refundsResult = listeRemboursement;
                    }
                    refundsLoaded = true;

                    // show pagers if document are loaded
                    if(isDataReady()) {
                        setupTabs();
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                hasLoadError = true;
                // A failed request still marks refunds as loaded, so the pages are built from
                // whatever refundsResult already holds, which can be null or an earlier result,
                // and loading is dismissed.
                synchronized (syncLock) {
                    // setup empty pager
                    refundsLoaded = true;

                    // show pagers if documents are loaded
                    if(isDataReady()) {
                        setupTabs();
                    }
                }
            }
        }));
    }

    /**
     * Refund-only refresh triggered from onResume: it uses the same date range as loadRefunds but
     * skips the loaded flags and supervision. It stores the result even when null and refreshes
     * the existing pager instead of building it.
     */
    private void reloadRefunds() {
        // Reset session timeout
        getMainActivity().resetTimeout();
        // show loading
        getMainActivity().showLoading(getString(R.string.loading_request));
        // get date
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(getString(R.string.refund_date_ws), Locale.FRANCE);

        // end date
        String endDate = df.format(c.getTime());
        // start date
        c.add(Calendar.MONTH, -11);
        c.set(Calendar.DATE, 1);
        String startDate = df.format(c.getTime());

        getMainActivity().getPrestationSanteWs().consulterListeRemboursementsSante(MaafApp.getClientNumber(), startDate, endDate, new CallbackWrapper<ListeRemboursement>(new ApiCallback<ListeRemboursement>() {
            @Override
            public void onSuccess(ListeRemboursement listeRemboursement, Response response) {
                refundsResult = listeRemboursement;
                // pagerAdapter exists only once setupTabs has run; before that, the new result is
                // simply kept until the pages are built.
                if (pagerAdapter != null) {
                    // refresh calls notifyDataSetChanged, and the adapter's getItemPosition then
                    // calls execute on each page that implements RefundAction, letting that page
                    // update itself.
                    pagerAdapter.refresh();
                }
                getMainActivity().dismissLoading();
            }

            @Override
            public void onFailure(RetrofitError error) {
                getMainActivity().dismissLoading();
            }
        }));
    }

    /**
     * Searches PRESTATION_SANTE documents from two years ago to today, using the format_date
     * pattern; for example, day 10 of month 6 in year Y gives a start of day 10 of month 6 in year
     * Y minus 2.
     */
    private void loadDocuments() {

        // get date
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(this.getString(R.string.format_date), Locale.FRANCE);

        // end date
        String endDate = df.format(c.getTime());
        // start date
        c.add(Calendar.YEAR, -2);
        String startDate = df.format(c.getTime());

        // create the request
        RechercherListeDocumentsIn input = new RechercherListeDocumentsIn();
        input.setNumeroClient(MaafApp.getClientNumber());
        input.setTypeDocument("PRESTATION_SANTE");
        input.setDateDebut(startDate);
        input.setDateFin(endDate);
        //Supervision
        long start = new Date().getTime();
        getMainActivity().getMailWs().rechercherListeDocuments(input, new CallbackWrapper<RechercherListeDocumentsOut>(new ApiCallback<RechercherListeDocumentsOut>() {
            @Override
            public void onSuccess(RechercherListeDocumentsOut documents, Response response) {
                //Supervision
                if (supervisionMessages != null) {
                    long delay = new Date().getTime() - start;
                    SupervisionMessage msg = new SupervisionMessage();
                    msg.setCategorie("SA");
                    msg.setIdentifiant("Mail_rechercherListeDocuments");
                    msg.setRef("EX_ECR_03_05_a_Init");
                    msg.setTemps((int) delay);
                    supervisionMessages.add(msg);
                }

                synchronized (syncLock) {
                    // As with refunds, a null body keeps any earlier static result but still
                    // counts as loaded.
                    if(documents != null){
                        documentsResult = documents;
                    }
                    documentsLoaded = true;

                    // show pagers if refunds are loaded
                    if(isDataReady()) {
                        setupTabs();
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Failure marks documents as loaded too, so the screen is not held waiting for a
                // result that will not come.
                hasLoadError = true;
                synchronized (syncLock) {
                    // setup empty pager
                    documentsLoaded = true;

                    // show pagers if refunds are loaded
                    if(isDataReady()) {
                        setupTabs();
                    }
                }
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a DashboardActivity host gets the background colour change.
        if(getMainActivity() instanceof DashboardActivity){
            getMainActivity().onFragmentChanged(R.color.color_ui_background_secondary);
        }

        // reload refunds when a refresh was requested
        if (AbonnementDematInfoFragment.sNeedsRefresh) {
            AbonnementDematInfoFragment.sNeedsRefresh = false;
            reloadRefunds();
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // The toolbar title depends on this member flag: the spouse-refund title when set, the
        // regular refund title otherwise.
        if (MaafApp.getSocietaire().isSalarieMaaf()) {
            getMainActivity().setupToolbarNavigation(getString(R.string.refund_maaf_spouse_refund), R.drawable.ic_navbar_back_selector, 1);
        } else {
            getMainActivity().setupToolbarNavigation(getString(R.string.my_refund_title), R.drawable.ic_navbar_back_selector, 1);
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If this instance already has both results when its view is created again, the callbacks
        // will not run again, so the tabs are set up here; posting to the Handler runs setupTabs
        // after the current view setup has finished.
        if (isDataReady()) {
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                public void run() {
                    setupTabs();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView starts the requests, because both callbacks synchronize
        // on it.
        syncLock = new Object();
        AbonnementDematInfoFragment.sNeedsRefresh = false;
        // get current tab from args
        Log.d("INFO URGENT","onCreate RefundMainFragment");
        if (getArguments() != null) {
            Log.d("INFO URGENT","onCreate getArguments() != null");
            Log.d("INFO URGENT","getArguments().getInt(KEY_BUNDLE_REFUND_TAB) " + getArguments());
            // The tab argument is optional; without it the static selectedTab keeps its previous
            // value.
            if (getArguments().containsKey("REFUND_TAB")) {
                selectedTab = getArguments().getInt("REFUND_TAB");
                Log.d("INFO URGENT", "currentTab " + selectedTab);
            }
            //Supervision
            if (getArguments().containsKey("KEY_BUNDLE_SUPERVISION_DATE_REFUND")) {
                supervisionDate = getArguments().getLong("KEY_BUNDLE_SUPERVISION_DATE_REFUND");
            }
            //Supervision
            if (getArguments().containsKey("KEY_BUNDLE_SUPERVISION_REFUND")) {
                // Unchecked cast of the serialized list from the arguments; when the key is
                // missing, supervisionMessages stays null and no timings are collected.
                supervisionMessages = (ArrayList<SupervisionMessage>) getArguments().getSerializable("KEY_BUNDLE_SUPERVISION_REFUND");
            }

        } else {
            Log.d("INFO URGENT","onCreate getArguments() == null");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.refund_fragment_main, container, false);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.rlRefundMain);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutRefund);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPagerRefund);

        // init tabs
        final TabLayout.Tab firstTab = tabLayout.newTab(); // Create a new Tab
        firstTab.setText(getString(R.string.refund_tab_1)); // Set the text for the tab
        tabLayout.addTab(firstTab);
        trackingParams.add("espace_client");
        trackingParams.add("");
        trackingParams.add("sante");
        final TabLayout.Tab secondTab = tabLayout.newTab(); // Create a new Tab
        secondTab.setText(getString(R.string.refund_tab_2)); // Set the text for the tab
        tabLayout.addTab(secondTab);

        // With no network neither request starts, so the flags stay false, setupTabs is not
        // reached and the main layout keeps its layout visibility.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            // Reset session timeout
            getMainActivity().resetTimeout();
            // show loading
            getMainActivity().showLoading(getString(R.string.loading_request));

            // init content
            this.loadRefunds();
            // Both requests run at once; whichever callback sets the second loaded flag builds the
            // tabs.
            this.loadDocuments();
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Only request code 10 is handled; any other code is ignored.
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (pendingDocument != null) {
                        new DocumentDownloader(getMainActivity())
                                .downloadDocument(pendingDocument.getIdDocument(), pendingDocument.getName());
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getMainActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // show settings dialog
                    showPermissionSettingsDialog();
                }
                return;
            }
        }
    }

    private void showPermissionSettingsDialog() {

        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(
                getString(R.string.disaster_docs_exchange_permission_denied),
                getString(R.string.disaster_docs_exchange_permission_denied_setting),
                getString(android.R.string.cancel),
                null,
                null);
        // Not cancelable, so the dialog closes only through its buttons; only the positive click
        // acts, opening the settings page.
        alertDialog.setCancelable(false);
        alertDialog.show(getMainActivity().getSupportFragmentManager(), "");
        alertDialog.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                // open system settings to let user activate permission
                final Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package URI points the settings screen at this app's own details page.
                settingsIntent.setData(Uri.parse("package:" + getMainActivity().getPackageName()));
                startActivity(settingsIntent);
            }

            @Override
            public void onNeutralClick() {
            }
        });
    }
}
