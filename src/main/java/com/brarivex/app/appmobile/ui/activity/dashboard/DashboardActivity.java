/*
 * Hosts the signed-in dashboard. On creation it colours the status bar for day or night mode,
 * wires the toolbar and left drawer, and then either opens the login web view or shows the home
 * fragment while two chained web-service calls (customer record, then tiles and parameters)
 * refresh it. Screens are swapped into R.id.container by two string-keyed dispatchers.
 * executeAction takes a bundle of arguments; navigateTo takes an optional event string and is also
 * the drawer's target through navigateToAction. Several navigateTo keys switch between the
 * container and the web view instead of pushing fragments, and onKeyDown plus the delayed
 * show*Layout helpers restore that switch. URLs and services read from the dashboard's parameters
 * are kept in fields that the navigation branches and other screens read later, and a saved-state
 * flag together with a timeout receiver registered in onResume sends the user to the
 * session-expired screen.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.dashboard.consulterSinistres.Sinistre;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.Dashboard;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.ListerDevis;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.app.appmobile.data.model.bravaFen.BravaFenTypeFilter;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in.TypeReparations;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in.TypeVehicule;
import com.brarivex.app.appmobile.data.model.supervision.in.SupervisionMessage;
import com.brarivex.app.appmobile.service.JavaScriptInterface;
import com.brarivex.app.appmobile.ui.activity.agency.AgencyDetailFragment;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.SendMailMessageFragment;
import com.brarivex.app.appmobile.ui.activity.dashboard.dashboard_old.NavigationDrawerLeftFragment;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentFragment;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.DisasterConsultListFragmentNew;
import com.brarivex.maafetmoi.R;

import accessibility.AccessibiliteFragment;
import app.myaccount.MyAccountDetailsFragment;
import app.agency.AgencyMainFragment;
import app.assistance.AssistanceFragment;
import app.assistance.AssistanceVehiculeFragment;
import app.attestation.AttestationFragment;
import app.certificate.DashboardPopcornFragment;
import bonus.ui.BonusDetailFragment;
import app.weltelin.WelteLinInputFragment;
import app.weltelin.WelteLinNavigator;
import app.callback.CallBackDateTimeFragment;
import app.callback.CallBackFragment;
import certificate.CertificateListFragment;
import app.certificate2.CertificateDetailsFragment;
import app.chat.ChatMainFragment;
import app.chat.SurveyFragment;
import app.chatbot.ChatbotWebViewFragment;
import ui.infos.conseils.InfosConseilsFragment;
import app.contact2.ContactUsFragment;
import app.contact.NousContacterFragment;
import app.contract.ContractAutoConducteursFragment;
import app.contract.ContractAutoFragment;
import app.contract.ContractAutoGarantiesFragment;
import app.contract.ContractAutoOptionsFragment;
import app.contract.ui.ContractAccidentFragment;
import app.contract.ui.ContractAssuranceCreditFragment;
import app.contract.ui.ContractBateauNp2Fragment;
import app.contract.ui.ContractChasseFragment;
import app.contract.ui.ContractChildDetailFragment;
import app.contract.ui.ContractCreditFragment;
import app.contract.ui.ContractDecesFragment;
import app.contract.ui.ContractEpargneNatixisFragment;
import app.contract.ui.ContractFlotteFragment;
import app.contract.ui.ContractJeuneFragment;
import app.contract.ui.ContractListFragment;
import app.contract.ui.ContractMhoFragment;
import app.contract.ui.ContractMpbFragment;
import app.contract.ui.ContractMultirisqueProFragment;
import app.contract.ui.ContractNoDetailFragment;
import app.contract.ui.ContractPackFragment;
import app.contract.ui.ContractPerteRevenusFragment;
import app.contract.ui.ContractPjFragment;
import app.contract.ui.ContractPrevoyanceApgisFragment;
import app.contract.ui.ContractPrevoyanceAprilFragment;
import app.contract.ui.ContractRsmFragment;
import app.contract.ui.ContractSanteApgisFragment;
import app.contract.ui.ContractSanteAprilFragment;
import app.contract.ui.ContractSanteEmployeFragment;
import app.contract.ui.ContractSanteFragment;
import app.contract.ui.ContractSanteNoDetailFragment;
import app.contract.ui.ContractTrfDetailFragment;
import app.contract2.ContractTrfPopcornFragment;
import app.contribution.ContributionMedFragment;
import app.contribution.ContributionStepMedFragment;
import app.contribution.ContributionsMainFragment;
import privacy.cookies.CookiesWebViewFragment;
import vallario.VallaRioFragment;
import pelsadex.PelsaDexIntroFragment;
import app.disaster.declare.PelsaDexCommuneFragment;
import app.disaster.declare.PelsaDexExclusionFragment;
import app.disaster.declare.PelsaDexFragment;
import app.disaster.declare.PelsaDexRecap;
import app.disaster.declare.DisasterConfirmationFragment;
import app.disaster.declare.DisasterMentionsFragment;
import devis.DevisWebViewFragment;
import disaster.DisasterCovisiotoFragment;
import disaster.DisasterDetailFragment;
import app.ixvelia.IxveLiaFragment;
import app.faq.ResultMainFragment;
import app.injection.contract.HabitationContractDetailFragment;
import w7.ContractHabitationGarantiesFragment;
import x7.GarantiesOptionsFragment;
import app.sante.ServicesSanteFragment;
import listener.DashboardListener;
import app.dalvitec.DayPrelevFragment;
import app.dalvitec.DalviTecMainFragment;
import app.dalvitec.DalviTecPrelevFragment;
import app.dalvitec.PAConfirmFragment;
import app.dalvitec.PAMainFragment;
import app.dalvitec.UpdateSplittingFragment;
import app.mentions.MentionsFragment;
import app.notification.NotificationsFragment;
import app.bralavik.BralaVikFragment;
import app.solroria.SolroriaFragment;
import app.password.UpdatePasswordCurrentFragment;
import app.payment.card.PaymentChooseCardFragment;
import app.payment.card.PaymentConfirmPaymentFragment;
import app.payment.card.PaymentInfoCardFragment;
import privacy.PrivacyFragment;
import privacy.PrivacyWebFragment;
import app.renretra.detail.RenreTraDetailFragment;
import app.renretra.detail.RenreTraResultFragment;
import app.renretra.detail.ProfessionalHealthSearchFragment;
import app.rdv.ChooseRdvFragment;
import app.rdv.ConsultRdvFragment;
import app.rdv.GetRdvFragment;
import app.refund.RefundDetailFragment;
import app.refund.RefundEmployeeIntroFragment;
import app.refund.RefundMainFragment;
import app.bravafen.ui.RepairerDetailFragment;
import app.bravafen.ui.BravaFenFragment;
import app.bravafen.ui.BravaFenFragmentBase;
import app.contact.sendmail.SendMailContactFragment;
import app.contact.sendmail.SendMailSubjectFragment;
import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.simulator.SimulatorWebViewFragment;
import app.ui.demat.AbonnementDematInfoFragment;
import app.util.SharedPrefsHelper;
import app.util.UiUtils;
import app.contract.vehicle.ContractAutoModifFragment;
import app.verification.sessionexpired.SessionExpiredFragment;
import app.base.WebViewFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import api.ApiCallback;
import api.CallbackWrapper;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every native screen here is a fragment placed in R.id.container. The web-area keys instead hide
 * the container and show the activity's web view; both views exist side by side and only their
 * visibility changes. The web view, toolbar, drawer fragment, loading and popup helpers and
 * web-service accessors are reached through the superclass.
 */
public class DashboardActivity extends BaseDashboardActivity {

    /**
     * Night bits of the configuration's uiMode, captured once in onCreate: UI_MODE_NIGHT_NO
     * (0x10), UI_MODE_NIGHT_YES (0x20) or UI_MODE_NIGHT_UNDEFINED (0). The three status-bar
     * methods compare it with UI_MODE_NIGHT_NO. So before onCreate has run, or when the mode is
     * undefined, they never ask for dark status-bar icons.
     */
    private int uiModeType;
    /**
     * Supervision start time from the launching intent's KEY_BUNDLE_SUPERVISION_START_TIME extra,
     * handed unchanged to each new home fragment. It stays 0 when the extra is absent.
     */
    private long startTime;
    /**
     * Supervision messages from the launching intent, copied into each home fragment's arguments
     * by showHomeFragment. When the intent carries none the field is null, and the home bundle
     * then holds null under the same key.
     */
    private ArrayList<SupervisionMessage> supervisionMessages;
    /**
     * Read from the FORCE_ONGLET_DEVIS extra. showHomeFragment acts on it only after a successful
     * commit and then resets it to false, so a home redraw later in the same session finds it off.
     */
    private boolean forceOngletDevis;
    /**
     * A new receiver is built and registered in each onResume, replacing this reference. onPause
     * unregisters whatever the field holds, which is the one from the latest resume.
     */
    private BroadcastReceiver mainReceiver;
    /**
     * This field and the next three (header title, footer text, breadcrumb) are only written and
     * read through their public setters and getters. No method of this class uses them, so they
     * carry text that other screens share through the activity.
     */
    private String subtitle;
    private String headerTitle;
    private String footerText;
    private String breadcrumb;
    /**
     * Default page of the health services screen, from the dashboard parameter urlServicesSante.
     * navigateTo falls back to it when no URL is given, and it is null until the tiles load or
     * setHomeUrl runs.
     */
    private String homeUrl;
    /**
     * Page opened by navigateTo's VallaRio branch, from the dashboard parameter
     * urlServicesAvantages. executeAction's VallaRio branch does not read it and passes its
     * caller's bundle instead.
     */
    private String lastUrl;
    /**
     * Page passed to SolroriaFragment under com.brarivex.extra.URL by both Solroria branches, from
     * the dashboard parameter urlSolroria. A Solroria screen opened before the tiles load receives
     * null.
     */
    private String externalUrl;
    /**
     * Only setPendingKey writes this key, and nothing in this class reads or clears it. It keeps
     * the last non-empty value given and is exposed through getPendingKey.
     */
    private String pendingKey;
    /**
     * The parameters map is read without knowing the element type, hence the wildcard. Callers of
     * getServices cast the elements themselves.
     */
    private List<?> services;
    private String partnerUrl;
    private String automedicationUrl;

    public String getBreadcrumb() {
        return breadcrumb;
    }

    public String getHomeUrl() {
        return this.homeUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    /**
     * The services of the home screen's carousel, from the dashboard's "services" parameter; null
     * until the dashboard has loaded.
     */
    public List<?> getServices() {
        return services;
    }

    /**
     * The health partner's and the self-medication pages (the dashboard's parameters), opened in
     * the health services screen.
     */
    public String getPartnerUrl() {
        return partnerUrl;
    }

    public String getAutomedicationUrl() {
        return automedicationUrl;
    }

    /**
     * Protected, so subclasses can reach it. This class only stores it through setDrawerListener
     * and never calls it.
     */
    protected DashboardListener drawerListener;

    public void setDrawerListener(DashboardListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    // Getter Setter
    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    /**
     * Replaces the health services default page. The next tiles load that carries parameters
     * overwrites it with urlServicesSante, or with null when that key is absent.
     */
    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    /**
     * Replaces the Solroria page. Like the other URL setters, it is overwritten whenever loadTiles
     * receives a parameters map.
     */
    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setPendingKey(String pendingKey) {
        // Null and empty keys are ignored, so an earlier key survives. For example,
        // setPendingKey("A") followed by setPendingKey("") leaves "A", and this setter offers no
        // way to clear the stored key.
        if (pendingKey != null && !pendingKey.isEmpty()) {
            this.pendingKey = pendingKey;
        }
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setBreadcrumb(String breadcrumb) {
        this.breadcrumb = breadcrumb;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    /**
     * Lets screens that coloured the status bar put the dashboard's default back. It repeats
     * onCreate's status-bar steps with color_ui_background.
     */
    public void applyDefaultStatusBar() {
        // Status Bar
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window paint the system bar backgrounds
        // itself. Without it, setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_ui_background));

        // setSystemUiVisibility replaces the whole flag set with the single light-status-bar flag.
        // In night mode the decor view's flags are left exactly as they were.
        if (this.uiModeType == Configuration.UI_MODE_NIGHT_NO) {
            // En mode clair, les icônes de la barre de statut passent en sombre.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * colorId is a colour resource id, resolved by ContextCompat.getColor against the current
     * theme; an id that names no colour throws Resources.NotFoundException. The steps are the same
     * as applyDefaultStatusBar, but with the caller's colour.
     */
    public void applyStatusBar(int colorId) {
        // Status Bar
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, colorId));
        // uiModeType is fixed at onCreate, so the icon choice follows the mode the activity was
        // created in, not a later change.
        if (this.uiModeType == Configuration.UI_MODE_NIGHT_NO) {
            // En mode clair, les icônes de la barre de statut passent en sombre.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Override of the superclass callback. Given the same colour id it does exactly what
     * applyStatusBar does, so either entry point gives the same bar.
     */
    @Override
    public void onFragmentChanged(int colorId) {
        // Status Bar
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, colorId));
        if (this.uiModeType == Configuration.UI_MODE_NIGHT_NO) {
            // En mode clair, les icônes de la barre de statut passent en sombre.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Hands results back by request code. Each listed code belongs to one screen type, and the
     * result goes to whatever fragment R.id.container holds, cast to that type. The screen that
     * started the request must therefore still be in front when the result arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7001) {
            BravaFenFragment fragment = (BravaFenFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            // An empty container drops the result without error.
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 6001) {
            AssistanceFragment fragment = (AssistanceFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 6002) {
            AssistanceVehiculeFragment fragment = (AssistanceVehiculeFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 7008) {
            ProfessionalHealthSearchFragment fragment = (ProfessionalHealthSearchFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 7013) {
            AgencyMainFragment agencyFragment = (AgencyMainFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (agencyFragment != null) {
                agencyFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Codes not listed above take the superclass path and its default result handling.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Order matters here. The layout must exist before the drawer and toolbar look up their views,
     * and the session check comes before any web-service call. The home fragment is committed
     * before loadDashboard so that redrawHome finds it in the container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Récupération de la configuration.
        Configuration config = getResources().getConfiguration();
        // Keeps only the night bits. With uiMode 0x21 (normal type, night yes), 0x21 & 0x30 gives
        // 0x20, UI_MODE_NIGHT_YES, and the icons stay light. With 0x11 it gives 0x10,
        // UI_MODE_NIGHT_NO, and the branch below asks for dark icons.
        this.uiModeType = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Status Bar
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Same colour that applyDefaultStatusBar restores later.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_ui_background));

        if (this.uiModeType == Configuration.UI_MODE_NIGHT_NO) {
            // En mode clair, les icônes de la barre de statut passent en sombre.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Initialise le drawer
        setupToolbarAndDrawer();

        // Initialise le toolbar.
        setToolbar((Toolbar) findViewById(R.id.my_awesome_toolbar));

        // A non-null bundle means the activity is being recreated. onSaveInstanceState stored
        // stateApp as false, and an absent key also reads as false, so every recreation shows the
        // session-expired screen. The return then skips enabling notifications, reading the extras
        // and loading the dashboard.
        if (savedInstanceState != null) {
            if (!savedInstanceState.getBoolean("stateApp")) {
                showSessionExpired();
                return;
            }
        }

        // Reached only on a fresh start, never on a recreation.
        MaafApp.setNotificationEnabled(true);

        // Extras of the launching intent. They are null when it carries none, which leads to the
        // plain home path below.
        Bundle data = getIntent() != null ? this.getIntent().getExtras() : null;
        if (data != null) {
            // Each extra is read only when present, so absent ones keep the field defaults: null
            // messages, start time 0 and no forced quotes page.
            if (data.containsKey("KEY_BUNDLE_SUPERVISION_MESSAGES")) {
                // getSerializable returns a plain Serializable, so the list is cast to its element
                // type without a check.
                supervisionMessages = (ArrayList<SupervisionMessage>) data.getSerializable("KEY_BUNDLE_SUPERVISION_MESSAGES");
            }

            if (data.containsKey("KEY_BUNDLE_SUPERVISION_START_TIME")) {
                startTime = data.getLong("KEY_BUNDLE_SUPERVISION_START_TIME");
            }

            if (data.containsKey("FORCE_ONGLET_DEVIS")) {
                forceOngletDevis = data.getBoolean("FORCE_ONGLET_DEVIS");
            }
        }
        if (data != null) {
            // entryHome reads as false when absent. The value lands in the superclass field
            // visible, which navigateTo's DISCONNECT branch later hands to reloadHome.
            visible = data.getBoolean("entryHome");
            // With MAAF_VIE true the login web view opens instead. On that path no home fragment
            // is committed and neither dashboard web service is called.
            if (data.getBoolean("MAAF_VIE")) {
                this.openLoginWebView();
            } else {
                // The home fragment appears at once from whatever MaafApp already holds.
                // redrawHome rebuilds it once both calls have succeeded.
                showHomeFragment();
                loadDashboard();
            }
        } else {
            // Appel de la page de home
            showHomeFragment();
            // Same two steps as the extras path, for a launch without extras.
            loadDashboard();
        }

    }

    /**
     * Loads the signed-in customer's record (MaafApp.getSocietaire, which the home tiles, the
     * drawer and the sections read; its personal information gives MaafApp's civility and names,
     * the insured's name of the claim messages), then the home screen's tiles and parameters (carousel
     * services and the web pages the activity opens), and redraws the home screen with them. On a
     * failure the technical error popup is shown over the home screen.
     */
    private void loadDashboard() {
        // The spinner stays up across both chained calls. Only loadTiles' success or
        // showErrorOverHome dismisses it.
        showLoading(getString(R.string.loading_request));
        // Requests the customer record for MaafApp's client number with two fixed string
        // arguments. The answer arrives in the ApiCallback below, wrapped by CallbackWrapper.
        getPersonneWs().viewPersonalInformation(MaafApp.getClientNumber(), "MM", "3", new CallbackWrapper<>(new ApiCallback<Societaire>() {
            @Override
            public void onSuccess(Societaire societaire, Response response) {
                // Stored before the tiles are requested, so every screen built after the redraw
                // reads the new record.
                MaafApp.setSocietaire(societaire);
                // Without personal information, civility and both names keep whatever MaafApp held
                // before. The tiles call still runs.
                if (societaire.getInfosPersonnelles() != null) {
                    MaafApp.setCivility(societaire.getInfosPersonnelles().getCivilitePersonne());
                    MaafApp.setFirstName(societaire.getInfosPersonnelles().getPrenomPersonnePhysique());
                    MaafApp.setLastName(societaire.getInfosPersonnelles().getNomPersonnePhysique());
                }
                // The second call starts only from this success. A failure of the first call stops
                // the chain, and no tiles request is made.
                loadTiles();
            }

            @Override
            public void onFailure(RetrofitError error) {
                // The service name starts the popup's technical detail and tells which of the two
                // calls failed.
                showErrorOverHome("Personne_consulterInformationsPersonnelles", error);
            }
        }));
    }

    /**
     * Second step of loadDashboard: fetches the home tiles and the parameters map for the same
     * client number.
     */
    private void loadTiles() {
        getDashboardWs().dashboardPopcorn(MaafApp.getClientNumber(), new CallbackWrapper<>(new ApiCallback<Dashboard>() {
            @Override
            public void onSuccess(Dashboard dashboard, Response response) {
                // Dismissed before anything is read, so the spinner closes even when the dashboard
                // is null.
                dismissLoading();
                // A null dashboard changes neither the tiles nor the fields, but the home screen
                // is still redrawn below.
                if (dashboard != null) {
                    // The tiles go to MaafApp rather than to a field, which is where the rebuilt
                    // home fragment and the further-back one find them.
                    MaafApp.setTiles(dashboard.getTuiles());
                    // With a null parameters map the six fields keep their previous values, which
                    // are null on the first load.
                    if (dashboard.getParametres() != null) {
                        // get returns null for a missing key, and each value is cast to the
                        // field's type. A parameter of another type therefore throws
                        // ClassCastException inside this callback.
                        services = (List<?>) dashboard.getParametres().get("services");
                        externalUrl = (String) dashboard.getParametres().get("urlSolroria");
                        homeUrl = (String) dashboard.getParametres().get("urlServicesSante");
                        lastUrl = (String) dashboard.getParametres().get("urlServicesAvantages");
                        partnerUrl = (String) dashboard.getParametres().get("urlPartenaireSante");
                        automedicationUrl = (String) dashboard.getParametres().get("urlAutomedication");
                    }
                }
                // Runs on every success, with or without data, so the home screen reflects the
                // latest MaafApp state.
                redrawHome();
            }

            @Override
            public void onFailure(RetrofitError error) {
                showErrorOverHome("Dashboard_popcorn", error);
            }
        }));
    }

    /**
     * The home screen in front is built again from the loaded tiles; one further back reads them
     * when its view is made again.
     */
    private void redrawHome() {
        // A screen the user has just asked for comes first, so the home screen never covers it.
        getSupportFragmentManager().executePendingTransactions();
        // instanceof is false for null, so an empty container is left empty. Only an actual home
        // fragment in front is replaced.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof DashboardPopcornFragment) {
            showHomeFragment();
        }
    }

    /**
     * Shared failure path of both dashboard calls. It closes the spinner, then shows the
     * technical-error popup with type CONNECTED_DASHBOARD_OK and the generic technical message.
     */
    private void showErrorOverHome(String service, RetrofitError error) {
        dismissLoading();
        // The detail reads "service - ErrorDescription: message", for example "Dashboard_popcorn -
        // ErrorDescription: timeout". A null error message shows as the text null.
        showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), service + " - ErrorDescription: " + error.getMessage());
    }

    /**
     * Lance la page d'accueil
     **/
    private void showHomeFragment() {

        // commit() throws IllegalStateException once the activity's state has been saved. The
        // catch then ends the call, so no home fragment is shown and a requested quotes page is
        // not opened; forceOngletDevis stays true for the next call.
        try {
            // A new fragment each time, so a redraw reads current data instead of reusing an old
            // view.
            Fragment fragment = DashboardPopcornFragment.newInstance();

            // ajoute les parametres de supervision dans le bundle
            Bundle bundle = new Bundle();
            // The arguments are a snapshot of the fields at this moment. Later changes to the
            // fields don't reach this fragment.
            bundle.putSerializable("KEY_BUNDLE_SUPERVISION_MESSAGES", supervisionMessages);
            bundle.putLong("KEY_BUNDLE_SUPERVISION_START_TIME", startTime);
            bundle.putBoolean("FORCE_ONGLET_DEVIS", forceOngletDevis);
            fragment.setArguments(bundle);
            // Replaced without a back-stack entry, so home is the root that popBackStack, which
            // pops every entry, returns to.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            DashboardPopcornFragment.getFragmentTag())
                    .commit();
            // Opened on the quotes tab (FORCE_ONGLET_DEVIS, set by the saved-quote screen)
            if (forceOngletDevis) {
                // Asynchronous: the quotes page is committed only when the quotes call answers, on
                // top of the home fragment just added.
                showDevisTab();
                // Once: the home screen's redraw must not open the quotes page a second time
                forceOngletDevis = false;
            }

        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }

    /**
     * The "MES DEVIS" page of the dashboard's pager (page 1) over the home screen: the client's saved
     * quotes, or the page's loading error when they don't load.
     */
    private void showDevisTab() {
        // Both outcomes open the page. A failure passes null, which the page shows as its loading
        // error.
        getDevisEnregistreWs().listeDevisPersonne(MaafApp.getClientNumber(), new CallbackWrapper<>(new ApiCallback<ListerDevis>() {
            @Override
            public void onSuccess(ListerDevis devis, Response response) {
                openDevisTab(devis);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // The error itself is not passed on; only the absence of quotes reaches the page.
                openDevisTab(null);
            }
        }));
    }

    private void openDevisTab(ListerDevis devis) {
        // A pager adapter is built only to obtain its page 1, the quotes page, filled with the
        // fetched quotes. The count callback it requires is a lambda that does nothing.
        Fragment page = new DashboardPagerAdapter(getSupportFragmentManager(), devis, newCount -> { }).getItem(1);
        // Pushed with a back-stack entry so Back returns to the home screen.
        // commitAllowingStateLoss lets an answer that arrives after the state was saved still
        // commit without throwing, but such a transaction is not restored on recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, page, DevisFragment.getFragmentName())
                .addToBackStack(DevisFragment.getFragmentName())
                .commitAllowingStateLoss();
    }

    /**
     * Back first goes through the web view's own history, then restores the web view over native
     * screens opened from it. Other keys, and Back with no web view, get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the Back key is handled here; up events and other keys go
        // straight to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {

            // Without a web view both checks are skipped and the default Back handling runs.
            if (getWebView() != null) {
                if (getWebView().isShown()) {
                    // A visible web view receives Back as a call to the page's
                    // document.smartapGoBack script. The key is consumed, so the fragment stack is
                    // not touched.
                    getWebView().loadUrl("javascript:document.smartapGoBack();");
                    return true;
                }
                // The web view is hidden but one of these static screen flags is set, which means
                // a native screen opened from the web area is in front. The container is hidden
                // and the web view shown again. The fragment stays in the container and no
                // back-stack entry is popped.
                if (ContactUsFragment.isActive() || ResultMainFragment.isRefreshOnResume() || MentionsFragment.isMaafVieActive() || PrivacyFragment.isDashboardActive()) {
                    findViewById(R.id.container).setVisibility(View.GONE);
                    getWebView().setVisibility(View.VISIBLE);
                    ContactUsFragment.setActive(false);
                    ResultMainFragment.setRefreshOnResume(false);
                    MentionsFragment.setMaafVieActive(false);
                    // The drawer is unlocked again for the web area.
                    getDrawerFragment().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    return true;
                }
            }
            // Everything else takes the superclass's default Back handling.
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pairs with onResume's registration, so the timeout receiver only listens while the activity
     * is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered. Catching it lets onPause complete in that case.
            unregisterReceiver(this.mainReceiver);
        } catch (IllegalArgumentException e) {
            e.getStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after the restore, so syncState sets the toggle icon from the drawer's
        // restored open or closed state.
        super.onPostCreate(savedInstanceState);

        // Synchronize the state of the DrawerToggle with the Drawer.
        getDrawerFragment().getDrawerToggle().syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // super runs first and keeps the default dispatch. The two codes below are then also
        // handed to the container's fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // As in onActivityResult, the fragment in the container is cast to the screen that asks
        // with this code, so that screen must still be in front when the answer comes.
        if (requestCode == 10) {
            RefundMainFragment fragment = (RefundMainFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (requestCode == 99) {
            // Fully qualified because the imported WebViewFragment is the app.base one; code 99
            // belongs to the app.webview2 screen.
            app.webview2.WebViewFragment fragment = (app.webview2.WebViewFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    /**
     * Each resume hides the toolbar, registers a fresh timeout receiver and checks the timeout
     * flag at once. An expiry that happened while the activity was in the background therefore
     * shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Screens that need the toolbar show it again themselves, as showContactsLayout and
        // showQuestionsLayout do.
        getToolbar().setVisibility(View.GONE);

        // Listens for ACTION_MAIN broadcasts. Each one received while the activity is resumed
        // re-reads the timeoutEnd preference.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        this.mainReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Same check as checkTimeout: a true timeoutEnd preference shows the
                // session-expired screen, and a false or absent one does nothing.
                if (SharedPrefsHelper.getBoolean2("timeoutEnd")) {
                    showSessionExpired();
                }
            }
        };
        // RECEIVER_EXPORTED lets broadcasts sent from outside the app reach the receiver too.
        // Registration lasts until onPause.
        registerReceiver(this.mainReceiver, filter, Context.RECEIVER_EXPORTED);
        // Time Out
        checkTimeout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super saves the fragments' state before the flag is added to the same bundle.
        super.onSaveInstanceState(outState);
        // Une activité recréée depuis cet état renvoie vers l'expiration de session (voir onCreate)
        outState.putBoolean("stateApp", false);
    }

    /**
     * Public so screens can return to the root themselves.
     */
    public void popBackStack() {
        // A null name with flag 1 (FragmentManager.POP_BACK_STACK_INCLUSIVE) pops every entry and
        // leaves the root screen that showHomeFragment adds without an entry. The pop is queued,
        // and a transaction committed right after it runs after the pop; that is how navigateTo
        // resets the stack before opening a screen.
        getSupportFragmentManager().popBackStack(null, 1);
    }


    /**
     * Affiche l'écran demandé dans le container.
     *
     * @param keyScreen identifiant de l'écran
     * @param param     arguments transmis au fragment
     */
    public void executeAction(String keyScreen, Bundle param) {
        // Logged at debug level under the tag executeAction.
        Log.d("executeAction", " action =" + keyScreen);

        Fragment fragment;
        // Keys are tested in order and the first match wins. A key that matches nothing does
        // nothing, and a null key throws NullPointerException at the first equals. Most branches
        // give param to the new fragment as its arguments, so param may be null except where a
        // branch reads or writes it.
        if (keyScreen.equals("MentionsFragment")) {
            // MentionsFragment receives param through its own factory instead of setArguments.
            MentionsFragment mentionsFragment = MentionsFragment.newInstance(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, mentionsFragment,
                            "MentionsFragment")
                    .addToBackStack("MentionsFragment").commit();
        } else if (keyScreen.equals(BonusDetailFragment.getFragmentTag())) {
            // No fragment tag here, so this screen can't be found with findFragmentByTag; only its
            // back-stack entry has a name.
            fragment = BonusDetailFragment.newInstance29();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(BonusDetailFragment.getFragmentTag()).commit();
            // modifier un vehicule
        } else if (keyScreen.equals("ContractAutoModifFrag")) {
            // The key ContractAutoModifFrag doubles as the back-stack name, and the fragment gets
            // no tag.
            fragment = ContractAutoModifFragment.Companion.create();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("ContractAutoModifFrag").commit();
        } else if (keyScreen.equals(RefundDetailFragment.getFragmentTag())) {
            fragment = RefundDetailFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(RefundDetailFragment.getFragmentTag()).commit();

        } else if (keyScreen.equals("CallBackFragment")) {
            fragment = CallBackFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("CallBackFragment").commit();
        } else if (keyScreen.equals(CertificateDetailsFragment.Companion.getCreate().getFragmentTag())) {
            fragment = CertificateDetailsFragment.Companion.getCreate();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(CertificateListFragment.Companion.create().getPopcornScreenName()).commit();

        } else if (keyScreen.equals(CertificateDetailsFragment.Companion.getCreate().getFragmentTag())) {
            fragment = CertificateDetailsFragment.Companion.getCreate();
            fragment.setArguments(param);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(CertificateDetailsFragment.Companion.getCreate().getFragmentTag())
                    .commit();

            // Details Contract
        } else if (keyScreen.equals(ContractAutoFragment.getFragmentTag())) {
            // This branch and the detail branches from ContractMhoFragment through
            // ContractNoDetailFragment tag the fragment with its own name. Each of them names its
            // back-stack entry with ContractListFragment's tag, so all these entries share the
            // name of the list they are opened from.
            fragment = ContractAutoFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractAutoFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals("ContractHabitationFragment")) {
            // The three home-contract screens (details, guarantees, options) come from Kotlin
            // companion factories. Unlike the other contract details, they use their key as both
            // tag and back-stack name.
            fragment = HabitationContractDetailFragment.Companion.create();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "ContractHabitationFragment")
                    .addToBackStack("ContractHabitationFragment")
                    .commit();
        } else if (keyScreen.equals("ContractHabitationGarantiesFragment")) {
            fragment = ContractHabitationGarantiesFragment.Companion.create();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "ContractHabitationGarantiesFragment")
                    .addToBackStack("ContractHabitationGarantiesFragment")
                    .commit();
        } else if (keyScreen.equals("ContractHabitationOptionsFragment")) {
            fragment = GarantiesOptionsFragment.Companion.create();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, "ContractHabitationOptionsFragment")
                    .addToBackStack("ContractHabitationOptionsFragment")
                    .commit();
        } else if (keyScreen.equals(ContractMhoFragment.getFragmentTag())) {
            // Same pattern as the auto contract: own tag, entry named after the contract list.
            fragment = ContractMhoFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractMhoFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractSanteFragment.getFragmentTag())) {
            fragment = ContractSanteFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractSanteFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractMultirisqueProFragment.getFragmentTag())) {
            fragment = ContractMultirisqueProFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractMultirisqueProFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractChildDetailFragment.getFragmentTag())) {
            fragment = ContractChildDetailFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractChildDetailFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractJeuneFragment.getFragmentTag())) {
            fragment = ContractJeuneFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractJeuneFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractTrfDetailFragment.getFragmentTag())) {
            fragment = ContractTrfDetailFragment.newInstance61();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractTrfDetailFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals("ContractTRFFragPopcorn")) {
            // The TRF popcorn screen is matched by its own key string. Like the other contract
            // details, its entry is named after the contract list.
            fragment = ContractTrfPopcornFragment.FACTORY.create();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "ContractTRFFragPopcorn")
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractDecesFragment.getFragmentTag())) {
            fragment = ContractDecesFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractDecesFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractSanteEmployeFragment.getFragmentTag())) {
            fragment = ContractSanteEmployeFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractSanteEmployeFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractMpbFragment.getFragmentTag())) {
            fragment = ContractMpbFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractMpbFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractSanteApgisFragment.getFragmentTag())) {
            fragment = ContractSanteApgisFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractSanteApgisFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractCreditFragment.getFragmentTag())) {
            fragment = ContractCreditFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractCreditFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractAccidentFragment.getFragmentTag())) {
            fragment = ContractAccidentFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractAccidentFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractPerteRevenusFragment.getFragmentTag())) {
            fragment = ContractPerteRevenusFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractPerteRevenusFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractPackFragment.getFragmentTag())) {
            fragment = ContractPackFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractPackFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractPjFragment.getFragmentTag())) {
            fragment = ContractPjFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractPjFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractAssuranceCreditFragment.getFragmentTag())) {
            fragment = ContractAssuranceCreditFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractAssuranceCreditFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractBateauNp2Fragment.getFragmentTag())) {
            fragment = ContractBateauNp2Fragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractBateauNp2Fragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractRsmFragment.getFragmentTag())) {
            fragment = ContractRsmFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractRsmFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractSanteAprilFragment.getFragmentTag())) {
            fragment = ContractSanteAprilFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractSanteAprilFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractPrevoyanceAprilFragment.getFragmentTag())) {
            fragment = ContractPrevoyanceAprilFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractPrevoyanceAprilFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractPrevoyanceApgisFragment.getFragmentTag())) {
            fragment = ContractPrevoyanceApgisFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractPrevoyanceApgisFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractEpargneNatixisFragment.getFragmentTag())) {
            fragment = ContractEpargneNatixisFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractEpargneNatixisFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContractNoDetailFragment.getFragmentTag())) {
            fragment = ContractNoDetailFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractNoDetailFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(CertificateListFragment.Companion.create().getPopcornScreenName())) {
            // The certificate list's key is its popcorn screen name, read from a freshly created
            // instance for both the comparison and the entry name.
            fragment = CertificateListFragment.Companion.create();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(CertificateListFragment.Companion.create().getPopcornScreenName()).commit();
            // Renretra
        } else if (keyScreen.equals("ProfessionalHealthResultListFragment")) {
            // Results of the health professional search. The entry is named
            // ProfessionalHealthFragment, the key of the search screen it follows. The detail
            // below names its entry after this results screen, so each entry carries the name of
            // the screen it was reached from.
            fragment = RenreTraResultFragment.newInstance();
            fragment.setArguments(param);
            //Resultat
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "ProfessionalHealthResultListFragment")
                    .addToBackStack("ProfessionalHealthFragment")
                    .commit();
            //Detail
        } else if (keyScreen.equals("ProfessionalHealthResultDetailFragment")) {
            // Detail entry named after the results list, following the naming above.
            fragment = RenreTraDetailFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "ProfessionalHealthResultDetailFragment")
                    .addToBackStack("ProfessionalHealthResultListFragment")
                    .commit();
        } else if (keyScreen.equals("BravaFenResultDetailFragment")) {
            // Détail du réparateur
            fragment = RepairerDetailFragment.newInstance();
            // The repairer detail uses its key as both tag and entry name.
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "BravaFenResultDetailFragment")
                    .addToBackStack("BravaFenResultDetailFragment")
                    .commit();
        } else if (keyScreen.equals(WelteLinInputFragment.getFragmentTag())) {
            // The input screen's entry is named after WelteLinNavigator, the screen navigateTo
            // opens under that tag.
            fragment = WelteLinInputFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            WelteLinInputFragment.getFragmentTag())
                    .addToBackStack(WelteLinNavigator.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals("DisasterDetailMainFragment")) {
            // Same fragment type as navigateTo's DisasterDetailMainFragment branch, but here the
            // claim comes from param rather than from the stored deep-link number.
            fragment = DisasterDetailFragment.Companion.create();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("DisasterDetailMainFragment").commit();
        } else if (keyScreen.equals(GetRdvFragment.getFragmentTag())) {
            fragment = GetRdvFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            GetRdvFragment.getFragmentTag())
                    .addToBackStack(GetRdvFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ChooseRdvFragment.getFragmentTag())) {
            fragment = ChooseRdvFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ChooseRdvFragment.getFragmentTag())
                    .addToBackStack(ChooseRdvFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(SendMailSubjectMoreFragment.getFragmentTag())) {
            fragment = SendMailSubjectMoreFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            SendMailSubjectMoreFragment.getFragmentTag())
                    .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(SendMailContactFragment.getFragmentTag())) {

            fragment = SendMailContactFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            SendMailContactFragment.getFragmentTag())
                    .addToBackStack(SendMailContactFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(SendMailMessageFragment.getFragmentTag())) {
            fragment = SendMailMessageFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            SendMailMessageFragment.getFragmentTag())
                    .addToBackStack(SendMailMessageFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ConsultRdvFragment.getLogTag())) {
            // ConsultRdvFragment is matched and tagged by its log tag rather than a fragment tag.
            fragment = ConsultRdvFragment.newInstance102();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ConsultRdvFragment.getLogTag())
                    .addToBackStack(ConsultRdvFragment.getLogTag())
                    .commit();
        } else if (keyScreen.equals(ContractSanteNoDetailFragment.getFragmentTag())) {
            fragment = ContractSanteNoDetailFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractSanteNoDetailFragment.getFragmentTag())
                    .addToBackStack(ContractSanteNoDetailFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(DisasterCovisiotoFragment.getFragmentName())) {
            fragment = DisasterCovisiotoFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            DisasterCovisiotoFragment.getFragmentName())
                    .addToBackStack(DisasterCovisiotoFragment.getFragmentName())
                    .commit();
        } else if (keyScreen.equals("DisasterDocsExchangeFragment")) {
            fragment = DisasterDocumentFragment.Factory.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "DisasterDocsExchangeFragment")
                    .addToBackStack("DisasterDocsExchangeFragment")
                    .commit();
        } else if (keyScreen.equals(PaymentInfoCardFragment.getFragmentTag())) {
            fragment = PaymentInfoCardFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            PaymentInfoCardFragment.getFragmentTag())
                    .addToBackStack(PaymentInfoCardFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(PaymentConfirmPaymentFragment.getFragmentTag())) {
            fragment = PaymentConfirmPaymentFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            PaymentConfirmPaymentFragment.getFragmentTag())
                    .addToBackStack(PaymentConfirmPaymentFragment.getFragmentTag())
                    .commit();
            //##################### Gestion des Contribution ############################
        } else if (keyScreen.equals(ContributionMedFragment.getFragmentTag())) {
            fragment = ContributionMedFragment.newInstance4();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContributionMedFragment.getFragmentTag())
                    .addToBackStack(ContributionMedFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(RefundMainFragment.getFragmentTag())) {
            // The refund screen opens with a supervision record: the current time in milliseconds
            // and one message of category N with time 0 and an empty reference.
            Long timeApplication = new Date().getTime();
            ArrayList<SupervisionMessage> refundMessages = new ArrayList<>();

            SupervisionMessage message = new SupervisionMessage();
            message.setCategorie("N");
            message.setIdentifiant("EX_ECR_03_05_a_Init");
            message.setTemps(0);
            message.setRef("");
            refundMessages.add(message);

            // Both values are written into the caller's bundle. param must therefore not be null
            // here, and the caller's bundle holds the two extra keys afterwards.
            param.putLong("KEY_BUNDLE_SUPERVISION_DATE_REFUND", timeApplication);
            param.putSerializable("KEY_BUNDLE_SUPERVISION_REFUND", refundMessages);

            fragment = RefundMainFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, RefundMainFragment.getFragmentTag())
                    .addToBackStack(RefundMainFragment.getFragmentTag()).commit();

        } else if (keyScreen.equals(ContractChasseFragment.getFragmentTag())) {
            fragment = ContractChasseFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractChasseFragment.getFragmentTag())
                    .addToBackStack(ContractChasseFragment.getFragmentTag())
                    .commit();

        } else if (keyScreen.equals(ContractFlotteFragment.getFragmentTag())) {
            fragment = ContractFlotteFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractFlotteFragment.getFragmentTag())
                    .addToBackStack(ContractFlotteFragment.getFragmentTag())
                    .commit();

        } else if (keyScreen.equals(ContractAutoConducteursFragment.getFragmentTag())) {
            fragment = ContractAutoConducteursFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractAutoConducteursFragment.getFragmentTag())
                    .addToBackStack(ContractAutoConducteursFragment.getFragmentTag())
                    .commit();

        } else if (keyScreen.equals(ContractAutoGarantiesFragment.getFragmentTag())) {
            fragment = ContractAutoGarantiesFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractAutoGarantiesFragment.getFragmentTag())
                    .addToBackStack(ContractAutoGarantiesFragment.getFragmentTag())
                    .commit();

        } else if (keyScreen.equals(ContractAutoOptionsFragment.getFragmentTag())) {
            fragment = ContractAutoOptionsFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContractAutoOptionsFragment.getFragmentTag())
                    .addToBackStack(ContractAutoOptionsFragment.getFragmentTag())
                    .commit();

        } else if (keyScreen.equals(DevisWebViewFragment.getFragmentTag())) {
            fragment = DevisWebViewFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            DevisWebViewFragment.getFragmentTag())
                    .addToBackStack(DevisWebViewFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals("BralaVikMainFragment")) {
            fragment = BralaVikFragment.FACTORY.create();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "BralaVikMainFragment")
                    .addToBackStack("BralaVikMainFragment")
                    .commit();
        } else if (keyScreen.equals(VallaRioFragment.getFragmentTag())) {
            fragment = VallaRioFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            VallaRioFragment.getFragmentTag())
                    .addToBackStack(VallaRioFragment.getFragmentTag())
                    .commit();
            // service de santé
        } else if (keyScreen.equals(ServicesSanteFragment.getFragmentTag())) {
            fragment = ServicesSanteFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ServicesSanteFragment.getFragmentTag())
                    .addToBackStack(ServicesSanteFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(ContactUsFragment.getFragmentTag())) {
            fragment = ContactUsFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ContactUsFragment.getFragmentTag())
                    .addToBackStack(ContactUsFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals("idPelsaDexExclusion")) {
            fragment = PelsaDexExclusionFragment.COMPANION.create();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "idPelsaDexExclusion")
                    .addToBackStack("idPelsaDexExclusion")
                    .commit();
        } else if (keyScreen.equals("idNousContacter")) {
            fragment = NousContacterFragment.Factory.create();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "idNousContacter")
                    .addToBackStack("idNousContacter")
                    .commit();
        } else if (keyScreen.equals(InfosConseilsFragment.getFragmentTag())) {
            fragment = InfosConseilsFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            InfosConseilsFragment.getFragmentTag())
                    .addToBackStack(InfosConseilsFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(SurveyFragment.getFragmentTag())) {
            fragment = SurveyFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            SurveyFragment.getFragmentTag())
                    .addToBackStack(SurveyFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(SendMailSubjectFragment.getFragmentTag())) {
            fragment = SendMailSubjectFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            SendMailSubjectFragment.getFragmentTag())
                    .addToBackStack(SendMailSubjectFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(AbonnementDematInfoFragment.getFragmentTag())) {
            fragment = AbonnementDematInfoFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            AbonnementDematInfoFragment.getFragmentTag())
                    .addToBackStack(AbonnementDematInfoFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(CallBackDateTimeFragment.getFragmentTag())) {
            fragment = CallBackDateTimeFragment.newInstance30();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            CallBackDateTimeFragment.getFragmentTag())
                    .addToBackStack(CallBackDateTimeFragment.getFragmentTag())
                    .commit();

        } else if (keyScreen.equals(UpdateSplittingFragment.getFragmentTag())) {
            fragment = UpdateSplittingFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            UpdateSplittingFragment.getFragmentTag())
                    .addToBackStack(UpdateSplittingFragment.getFragmentTag())
                    .commit();

        } else if (keyScreen.equals(DayPrelevFragment.getFragmentTag())) {
            fragment = DayPrelevFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            DayPrelevFragment.getFragmentTag())
                    .addToBackStack(DayPrelevFragment.getFragmentTag())
                    .commit();

        } else if (keyScreen.equals(DalviTecPrelevFragment.getFragmentTag())) {
            fragment = DalviTecPrelevFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            DalviTecPrelevFragment.getFragmentTag())
                    .addToBackStack(DalviTecPrelevFragment.getFragmentTag())
                    .commit();

        } else if (keyScreen.equals(PAMainFragment.getFragmentTag())) {
            fragment = PAMainFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            PAMainFragment.getFragmentTag())
                    .addToBackStack(PAMainFragment.getFragmentTag())
                    .commit();

        } else if (keyScreen.equals(PAConfirmFragment.getFragmentTag())) {
            fragment = PAConfirmFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            PAConfirmFragment.getFragmentTag())
                    .addToBackStack(PAConfirmFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(IxveLiaFragment.getFragmentTag())) {
            fragment = IxveLiaFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            IxveLiaFragment.getFragmentTag())
                    .addToBackStack(IxveLiaFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals(SolroriaFragment.getTagName())) {
            // param is ignored: the Solroria screen gets a new bundle holding only externalUrl,
            // which is null before the tiles load. The match uses getTagName, while the tag and
            // entry use the class's simple name.
            Bundle bundle = new Bundle();
            bundle.putString("com.brarivex.extra.URL", externalUrl);
            fragment = SolroriaFragment.newInstance();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            SolroriaFragment.class.getSimpleName())
                    .addToBackStack(SolroriaFragment.class.getSimpleName())
                    .commit();
        } else if (keyScreen.equals(NotificationsFragment.getFragmentTag())) {
            fragment = NotificationsFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            NotificationsFragment.getFragmentTag())
                    .addToBackStack(NotificationsFragment.getFragmentTag())
                    .commit();
        } else if (keyScreen.equals("WebViewFragment")) {
            // Both web-view branches build the fragment from param's url and title, so param must
            // not be null. getString returns null for a missing key.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, WebViewFragment.newInstance(param.getString("url"), param.getString("title")), WebViewFragment.fragmentTag())
                    .addToBackStack(WebViewFragment.fragmentTag())
                    .commit();
        } else if (keyScreen.equals(app.webview2.WebViewFragment.fragmentTag())) {
            // Same as the branch above, for the app.webview2 class with its own tag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, app.webview2.WebViewFragment.newInstance(param.getString("url"), param.getString("title")), app.webview2.WebViewFragment.fragmentTag())
                    .addToBackStack(app.webview2.WebViewFragment.fragmentTag())
                    .commit();
        } else if (keyScreen.equals(DalviTecMainFragment.getFragmentTag())) {
            // Last key tested. Reaching the end without a match leaves the container unchanged.
            fragment = DalviTecMainFragment.newInstance();
            fragment.setArguments(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            DalviTecMainFragment.getFragmentTag())
                    .addToBackStack(DalviTecMainFragment.getFragmentTag())
                    .commit();
        }
    }

    /**
     * Navigation vers les entrées du menu (accueil, contrats, agence, etc.).
     *
     * @param key     clé de navigation
     * @param s_event paramètre optionnel selon l'écran ciblé
     */
    public void navigateTo(String key, String s_event) {
        // Keys are tested in order, the first match wins and unknown keys do nothing. s_event is a
        // per-screen extra: "1" keeps the back stack for the claims list and account screens, and
        // it is also the contribution value, the health services URL and the argument of the
        // DashboardLeSaviezVousFragment web page.
        Fragment fragment;

        if (key.equals(DashboardPopcornFragment.getFragmentTag())) {
            // Home: emptying the back stack reveals the root home fragment.
            popBackStack();
        } else if (key.equals("AgencyMainFragmentV2")) {
            // The agency list and the agency detail share the tag and entry name
            // AgencyMainFragmentV2.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AgencyMainFragment.newInstance(), "AgencyMainFragmentV2")
                    .addToBackStack("AgencyMainFragmentV2")
                    .commit();
        } else if (key.equals(AgencyDetailFragment.getFragmentTag())) {
            // The detail's factory gets true. Because of the shared tag,
            // findFragmentByTag("AgencyMainFragmentV2") finds whichever of the two is shown.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AgencyDetailFragment.newInstance(true), "AgencyMainFragmentV2")
                    .addToBackStack("AgencyMainFragmentV2")
                    .commit();
        } else if (key.equals(ContactUsFragment.getFragmentTag())) {
            // Branches that call popBackStack first reset the stack, so the new screen sits
            // directly on the root and Back from it returns home. The pop is queued before the
            // replace, so the two run in that order.
            popBackStack();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ContactUsFragment.newInstance())
                    .addToBackStack(ContactUsFragment.getFragmentTag())
                    .commit();
        } else if (key.equals(UpdatePasswordCurrentFragment.Companion.create().getTagName())) {
            // Three companion instances are made here, two only to read the tag name.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, UpdatePasswordCurrentFragment.Companion.create())
                    .addToBackStack(UpdatePasswordCurrentFragment.Companion.create().getTagName()).commit();
            // Disaster
        } else if (key.equals("DisasterConsultListFragment")) {
            // Supervision record for the claims list: timestamp now plus one message of category
            // N, identifier EX_ECR_03_06_a_Init, time 0 and empty reference.
            Long timeApplication = new Date().getTime();
            ArrayList<SupervisionMessage> disasterMessages = new ArrayList<>();

            SupervisionMessage message = new SupervisionMessage();
            message.setCategorie("N");
            message.setIdentifiant("EX_ECR_03_06_a_Init");
            message.setTemps(0);
            message.setRef("");
            disasterMessages.add(message);

            // Only s_event "1" keeps the current stack; null, "" (what the drawer passes) and any
            // other value reset it first. For example, navigateTo("DisasterConsultListFragment",
            // "1") pushes the list on top of the current screen.
            if (!"1".equals(s_event))
                popBackStack();
            Bundle b = new Bundle();
            b.putLong("KEY_BUNDLE_SUPERVISION_DATE_DISASTER", timeApplication);
            b.putSerializable("KEY_BUNDLE_SUPERVISION_DISASTER", disasterMessages);

            // Kotlin companion factory; the arguments set next carry only the supervision keys.
            fragment = DisasterConsultListFragmentNew.Companion.newInstance();
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, "DisasterConsultListFragment")
                    .addToBackStack("DisasterConsultListFragment")
                    .commit();

            //Gestion des sinistres  (covisioto)
        } else if (key.equals("DisasterDetailMainFragment")) {

            Sinistre sinistre = new Sinistre();
            // The claim is rebuilt from the number stored under deepLinkingIDSinistreCovisioto.
            // Only its number is set, and the fragment gets no tag.
            String DisasterIdSharedPrefs = SharedPrefsHelper.getString2("deepLinkingIDSinistreCovisioto");
            sinistre.setNumero(DisasterIdSharedPrefs);

            Bundle b = new Bundle();
            b.putSerializable("Sinistre", sinistre);
            fragment = DisasterDetailFragment.Companion.create();
            // Ajout de arguments
            fragment.setArguments(b);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("DisasterDetailMainFragment").commit();
        } else if (key.equals(RefundMainFragment.getFragmentTag())) {
            // Same supervision record as executeAction's refund branch, but in a new bundle and
            // without resetting the stack.
            Long timeApplication = new Date().getTime();
            ArrayList<SupervisionMessage> refundMessages = new ArrayList<>();

            SupervisionMessage message = new SupervisionMessage();
            message.setCategorie("N");
            message.setIdentifiant("EX_ECR_03_05_a_Init");
            message.setTemps(0);
            message.setRef("");
            refundMessages.add(message);
            Bundle b = new Bundle();
            b.putLong("KEY_BUNDLE_SUPERVISION_DATE_REFUND", timeApplication);
            b.putSerializable("KEY_BUNDLE_SUPERVISION_REFUND", refundMessages);

            fragment = RefundMainFragment.newInstance();
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, RefundMainFragment.getFragmentTag())
                    .addToBackStack(RefundMainFragment.getFragmentTag()).commit();

        } else if (key.equals(RefundEmployeeIntroFragment.getFragmentTag())) {
            // reset le backStack
            popBackStack();
            // Employee refund intro, opened after a stack reset; it gets no arguments and no tag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, RefundEmployeeIntroFragment.newInstance())
                    .addToBackStack(RefundEmployeeIntroFragment.getFragmentTag()).commit();

        } else if (key.equals(ContractListFragment.getFragmentTag())) {
            //Contract liste
            Long timeApplication = new Date().getTime();
            // Contract list record: timestamp now plus message EX_ECR_03_01a_Init. The contract
            // details opened from this list name their entries with this same tag.
            ArrayList<SupervisionMessage> contractMessage = new ArrayList<>();
            SupervisionMessage message1 = new SupervisionMessage();
            message1.setCategorie("N");
            message1.setIdentifiant("EX_ECR_03_01a_Init");
            message1.setTemps(0);
            message1.setRef("");
            contractMessage.add(message1);

            Bundle b = new Bundle();
            b.putLong("KEY_BUNDLE_SUPERVISION_DATE_CONTRACT", timeApplication);
            b.putSerializable("KEY_BUNDLE_SUPERVISION_CONTRACT", contractMessage);

            fragment = ContractListFragment.newInstance();
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, ContractListFragment.getFragmentTag())
                    .addToBackStack(ContractListFragment.getFragmentTag()).commit();
        } else if (key.equals(ContributionsMainFragment.getFragmentTag())) {
            // Supervision record for contributions, message EX_ECR_03_04_Init. Its keys lack the
            // KEY_BUNDLE_ prefix the other screens use.
            Long timeApplication = new Date().getTime();
            ArrayList<SupervisionMessage> supervisionMessage = new ArrayList<>();
            SupervisionMessage message1 = new SupervisionMessage();
            message1.setCategorie("N");
            message1.setIdentifiant("EX_ECR_03_04_Init");
            message1.setTemps(0);
            message1.setRef("");
            supervisionMessage.add(message1);
            Bundle b = new Bundle();
            // s_event goes to the screen under CONTRIBUTION as given, so the drawer's call passes
            // an empty string.
            b.putString("CONTRIBUTION", s_event);
            b.putLong("SUPERVISION_DATE_CONTRIBUTION", timeApplication);
            b.putSerializable("SUPERVISION_CONTRIBUTION", supervisionMessage);
            fragment = ContributionsMainFragment.newInstance();
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, ContributionsMainFragment.getFragmentTag())
                    .addToBackStack(ContributionsMainFragment.getFragmentTag())
                    .commit();
        } else if (key.equals(ContributionStepMedFragment.getFragmentTag())) {
            // The medical contribution step gets no arguments from this path; executeAction's
            // ContributionMedFragment branch is the one that passes a bundle.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ContributionStepMedFragment.newInstance5(),
                            ContributionStepMedFragment.getFragmentTag())
                    .addToBackStack(ContributionStepMedFragment.getFragmentTag())
                    .commit();
        } else if (key.equals(ResultMainFragment.getFragmentTag())) {
            // ResultMainFragment opens after a reset, with its tag as entry name.
            popBackStack();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ResultMainFragment
                                    .newInstance(),
                            ResultMainFragment.getFragmentTag())
                    .addToBackStack(ResultMainFragment.getFragmentTag())
                    .commit();

            // Mentions
        } else if (key.equals("MentionsFragment")) {
            // Two keys open the same mentions screen. MentionsFragment pushes on the current
            // stack, while MentionsFragmentNavigationLeft resets it first.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MentionsFragment.newInstance(), "MentionsFragment")
                    .addToBackStack("MentionsFragment")
                    .commit();
            // Mentions
        } else if (key.equals("MentionsFragmentNavigationLeft")) {
            popBackStack();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MentionsFragment.newInstance(), "MentionsFragment")
                    .addToBackStack("MentionsFragment")
                    .commit();
            // Vie privée
        } else if (key.equals("ViePriveeFragment")) {
            // Privacy page under tag ViePriveeFragment. The web-area privacy branch below uses
            // another fragment type and tag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PrivacyWebFragment.newInstance(),
                            "ViePriveeFragment")
                    .addToBackStack("ViePriveeFragment")
                    .commit();
        } else if (key.equals("AccessibiliteFragment")) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AccessibiliteFragment.newInstance(), "AccessibiliteFragment")
                    .addToBackStack("AccessibiliteFragment")
                    .commit();
        } else if (key.equals("DashboardLeSaviezVousFragment")) {
            // s_event goes to the app.webview WebViewFragment factory, a third web-view class next
            // to the app.base and app.webview2 ones.
            popBackStack();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, app.webview.WebViewFragment.newInstance(s_event), "DashboardLeSaviezVousFragment")
                    .addToBackStack("DashboardLeSaviezVousFragment")
                    .commit();
            // Renretra
        } else if (key.equals("ProfessionalHealthFragment")) {
            // The health professional search is tagged ProfessionalHealthFragment, but its entry
            // is named after ContractSanteFragment, the screen it is opened from.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ProfessionalHealthSearchFragment.newInstance(),
                            "ProfessionalHealthFragment")
                    .addToBackStack(ContractSanteFragment.getFragmentTag())
                    .commit();

        } else if (key.equals(WelteLinNavigator.getFragmentTag())) {
            // Navigator with no tag; only its entry is named.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, WelteLinNavigator.newInstance())
                    .addToBackStack(WelteLinNavigator.getFragmentTag()).commit();
        } else if (key.equals(AbonnementDematInfoFragment.getFragmentTag())) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AbonnementDematInfoFragment.newInstance())
                    .addToBackStack(AbonnementDematInfoFragment.getFragmentTag()).commit();
        } else if (key.equals(InfosConseilsFragment.getFragmentTag())) {
            popBackStack();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, InfosConseilsFragment.newInstance())
                    .addToBackStack(InfosConseilsFragment.getFragmentTag())
                    .commit();

            // ##### l'espace client
        } else if (key.equals(JavaScriptInterface.LOGIN)) {
            //on cache le toolbar
            this.getToolbar().setVisibility(View.GONE);
            // The web-area keys LOGIN, DASHBOARD, CONTRACTS, OPERATIONS and ACCOUNT push no
            // fragment. They hide the toolbar and container, show the web view, and load the key
            // itself as the URL.
            this.findViewById(R.id.container).setVisibility(View.GONE);
            this.getWebView().setVisibility(View.VISIBLE);

            // Reloaded only when the web view isn't already on that exact string, so returning to
            // the current page keeps its state. Any difference, such as a query or trailing slash,
            // triggers a load.
            if (!getWebView().getUrl().equals(key))
                getWebView().loadUrl(key);


        } else if (key.equals(JavaScriptInterface.DASHBOARD)) {

            //on cache le toolbar
            this.getToolbar().setVisibility(View.GONE);
            this.findViewById(R.id.container).setVisibility(View.GONE);
            this.getWebView().setVisibility(View.VISIBLE);
            if (!getWebView().getUrl().equals(key))
                getWebView().loadUrl(key);

        } else if (key.equals(JavaScriptInterface.CONTRACTS)) {

            //on cache le toolbar
            this.getToolbar().setVisibility(View.GONE);
            this.findViewById(R.id.container).setVisibility(View.GONE);
            this.getWebView().setVisibility(View.VISIBLE);
            if (!getWebView().getUrl().equals(key))
                getWebView().loadUrl(key);

        } else if (key.equals(JavaScriptInterface.OPERATIONS)) {
            //on cache le toolbar
            this.getToolbar().setVisibility(View.GONE);
            this.findViewById(R.id.container).setVisibility(View.GONE);
            this.getWebView().setVisibility(View.VISIBLE);
            if (!getWebView().getUrl().equals(key))
                getWebView().loadUrl(key);
        } else if (key.equals(JavaScriptInterface.ACCOUNT)) {
            //on cache le toolbar
            this.getToolbar().setVisibility(View.GONE);
            this.findViewById(R.id.container).setVisibility(View.GONE);
            this.getWebView().setVisibility(View.VISIBLE);
            if (!getWebView().getUrl().equals(key))
                getWebView().loadUrl(key);
        } else if (key.equals(JavaScriptInterface.CONTACTS)) {
            // These four web-area keys open native screens. The fragment is committed first, and
            // the container is switched back on by a task posted 50 ms later on the main thread.
            // addToBackStack(null) gives this entry no name.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ContactUsFragment.newInstance(), ContactUsFragment.getFragmentTag())
                    .addToBackStack(null)
                    .commit();

            Handler h = new Handler();
            // showContactsLayout also brings the toolbar back.
            h.postDelayed(() -> showContactsLayout(), 50);

        } else if (key.equals(JavaScriptInterface.QUESTIONS)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ResultMainFragment.newInstance(), ResultMainFragment.getFragmentTag())
                    .addToBackStack(null)
                    .commit();

            Handler h = new Handler();
            // Same delayed switch as contacts, toolbar included.
            h.postDelayed(() -> showQuestionsLayout(), 50);

        } else if (key.equals(JavaScriptInterface.MENTIONS)) {
            // Mentions in web-area form via newMaafVieInstance. Its delayed switch leaves the
            // toolbar's visibility as it is.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, MentionsFragment.newMaafVieInstance(), "MentionsFragment")
                    .addToBackStack(null)
                    .commit();

            Handler h = new Handler();
            h.postDelayed(() -> showMentionsLayout(), 50);

        } else if (key.equals(JavaScriptInterface.VIE_PRIVEE)) {
            // Privacy in web-area form uses PrivacyFragment with a named entry,
            // ViePriveeMAAFVieFragment, unlike the three branches above.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, PrivacyFragment.newInstance(), "ViePriveeMAAFVieFragment")
                    .addToBackStack("ViePriveeMAAFVieFragment")
                    .commit();
            Handler h = new Handler();
            h.postDelayed(() -> showViePriveeLayout(), 50);

        } else if (key.equals(JavaScriptInterface.DISCONNECT)) {
            // Leaving the web area reloads home with the entryHome value read in onCreate.
            reloadHome(visible);

            // ##### End espace client

        } else if (key.equals("followDisasterWebView")) {
            // The URL comes from a string resource and the title is capitalised. The entry reuses
            // the claim detail's name, DisasterDetailMainFragment.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, WebViewFragment.newInstance(getString(R.string.disaster_degat_eaux), UiUtils.capitalizeFirst(getString(R.string.follow_disaster_title))), WebViewFragment.fragmentTag())
                    .addToBackStack("DisasterDetailMainFragment")
                    .commit();
        } else if (key.equals(MyAccountDetailsFragment.getFragmentTag())) {
            // Same "1" rule as the claims list. The account screen's factory receives null.
            if (!"1".equals(s_event))
                popBackStack();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MyAccountDetailsFragment.newInstance(null), MyAccountDetailsFragment.getFragmentTag())
                    .addToBackStack(MyAccountDetailsFragment.getFragmentTag())
                    .commit();
        } else if (key.equals(PaymentChooseCardFragment.getFragmentTag())) {
            //Paiement en ligne
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PaymentChooseCardFragment.newInstance(),
                            PaymentChooseCardFragment.getFragmentTag())
                    .addToBackStack(PaymentChooseCardFragment.getFragmentTag())
                    .commit();
        } else if (key.equals(PelsaDexIntroFragment.getFragmentTag())) {
            // The PelsaDex branches below each use their key as both tag and entry name, and none
            // of them receives arguments.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PelsaDexIntroFragment.newInstance(), PelsaDexIntroFragment.getFragmentTag())
                    .addToBackStack(PelsaDexIntroFragment.getFragmentTag())
                    .commit();
        } else if (key.equals("idPelsaDexNew")) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PelsaDexFragment.Companion.create(), "idPelsaDexNew")
                    .addToBackStack("idPelsaDexNew")
                    .commit();
            // Recap
        } else if (key.equals("idPelsaDexRecap")) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PelsaDexRecap.Companion.newInstance(), "idPelsaDexRecap")
                    .addToBackStack("idPelsaDexRecap")
                    .commit();
            // Commune Declaration
        } else if (key.equals("idPelsaDexCommune")) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PelsaDexCommuneFragment.Companion.newInstance(), "idPelsaDexCommune")
                    .addToBackStack("idPelsaDexCommune")
                    .commit();
            // Mention
        } else if (key.equals("idPelsaDexMention")) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DisasterMentionsFragment.Companion.newInstance(), "idPelsaDexMention")
                    .addToBackStack("idPelsaDexMention")
                    .commit();
            // Declaration Confirme
        } else if (key.equals("idPelsaDexConfirme")) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DisasterConfirmationFragment.Companion.newInstance(), "idPelsaDexConfirme")
                    .addToBackStack("idPelsaDexConfirme")
                    .commit();
        } else if (key.equals("idPelsaDexExclusion")) {
            // Same screen as executeAction's idPelsaDexExclusion branch, but without arguments.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PelsaDexExclusionFragment.COMPANION.create(), "idPelsaDexExclusion")
                    .addToBackStack("idPelsaDexExclusion")
                    .commit();
        } else if (key.equals(ChatMainFragment.getFragmentTag())) {

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ChatMainFragment.newInstance(),
                            ChatMainFragment.getFragmentTag())
                    .addToBackStack(ChatMainFragment.getFragmentTag())
                    .commit();
        } else if (key.equals(SessionExpiredFragment.getFragmentTag())) {
            // Session-expired screen pushed on the current stack under its own tag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SessionExpiredFragment.Companion.newInstance(), SessionExpiredFragment.getFragmentTag())
                    .addToBackStack(SessionExpiredFragment.getFragmentTag())
                    .commit();
        } else if (key.equals(SimulatorWebViewFragment.getFragmentTag())) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SimulatorWebViewFragment.newInstance(), SimulatorWebViewFragment.getFragmentTag())
                    .addToBackStack(SimulatorWebViewFragment.getFragmentTag())
                    .commit();
        } else if (key.equals(BravaFenFragment.getFragmentTag())) {
            // Rechercher réparateur
            BravaFenFragmentBase.selectedVehicleFilter = new BravaFenTypeFilter(1, getString(R.string.type_vehicule_auto), TypeVehicule.AUTOMOBILE.toString());
            // These static fields are set before the fragment is created: vehicle filter
            // automobile, repair filter glass breakage, no back arrow. They are shared by all
            // BravaFenFragmentBase users and keep their values after this screen closes.
            BravaFenFragmentBase.selectedRepairFilter = new BravaFenTypeFilter(2, getString(R.string.type_reparation_bris_de_glace), TypeReparations.BRIS_DE_GLACE.toString());
            BravaFenFragmentBase.showBackNavigation = false;

            // Tag and entry are the literal BravaFenFragment rather than getFragmentTag().
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, BravaFenFragment.newInstance(), "BravaFenFragment")
                    .addToBackStack("BravaFenFragment")
                    .commit();
        } else if (key.equals(VallaRioFragment.class.getSimpleName())) {
            Bundle b = new Bundle();
            // The advantages page comes from lastUrl. executeAction's VallaRio branch passes its
            // caller's bundle instead.
            b.putString("com.brarivex.extra.URL", lastUrl);
            fragment = VallaRioFragment.newInstance();
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            VallaRioFragment.class.getSimpleName())
                    .addToBackStack(VallaRioFragment.class.getSimpleName())
                    .commit();
        } else if (key.equals(SolroriaFragment.getTagName())) {
            Bundle b = new Bundle();
            // Same bundle as executeAction's Solroria branch: only externalUrl, null before the
            // tiles load.
            b.putString("com.brarivex.extra.URL", externalUrl);
            fragment = SolroriaFragment.newInstance();
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            SolroriaFragment.class.getSimpleName())
                    .addToBackStack(SolroriaFragment.class.getSimpleName())
                    .commit();
        } else if (key.equals(ServicesSanteFragment.getFragmentTag())) {
            // service de santé : l'URL passée en paramètre, sinon l'URL d'accueil
            Bundle b = new Bundle();
            // A non-empty s_event wins; null or "" falls back to homeUrl. The drawer passes "", so
            // it opens urlServicesSante, or null before the tiles load.
            if (s_event != null && !s_event.isEmpty()) {
                b.putString("com.brarivex.extra.URL", s_event);
            } else {
                b.putString("com.brarivex.extra.URL", homeUrl);
            }
            fragment = ServicesSanteFragment.newInstance();
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            ServicesSanteFragment.getFragmentTag())
                    .addToBackStack(ServicesSanteFragment.getFragmentTag())
                    .commit();

        } else if (key.equals(NotificationsFragment.getFragmentTag())) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, NotificationsFragment.newInstance(), NotificationsFragment.getFragmentTag())
                    .addToBackStack(NotificationsFragment.getFragmentTag())
                    .commit();

        } else if (key.equals(ChatbotWebViewFragment.getFragmentTag())) {
            // Chatbot after a reset; it has no tag, only an entry name.
            popBackStack();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ChatbotWebViewFragment.newInstance())
                    .addToBackStack(ChatbotWebViewFragment.getFragmentTag())
                    .commit();
        } else if (key.equals(app.webview2.WebViewFragment.fragmentTag())) {
            // This key opens AttestationFragment, not a web view. The app.webview2 WebViewFragment
            // tag serves only as the key and the entry name.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AttestationFragment.newInstance())
                    .addToBackStack(app.webview2.WebViewFragment.fragmentTag())
                    .commit();

        } else if (key.equals("cookiesWebViewFragment")) {
            // Cookies page with no tag, only an entry name.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, CookiesWebViewFragment.newInstance())
                    .addToBackStack("cookiesWebViewFragment")
                    .commit();

        } else if (key.equals(DalviTecMainFragment.getFragmentTag())) {
            // Opened without arguments, whereas executeAction's DalviTec branch passes param.
            DalviTecMainFragment dalviTecFragment = DalviTecMainFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, dalviTecFragment, DalviTecMainFragment.getFragmentTag())
                    .addToBackStack(DalviTecMainFragment.getFragmentTag())
                    .commit();
        }
    }

    private void navigateToAction(String event) {
        // The drawer's key arrives with an empty s_event. Every "1" check therefore fails and the
        // pop-first branches reset the stack.
        navigateTo(event, "");
    }


    public String getLastUrl() {
        return lastUrl;
    }

    /**
     * Shows the session-expired screen when the timeoutEnd preference is true. It runs on each
     * resume; the receiver registered there repeats the same check on ACTION_MAIN broadcasts.
     */
    private void checkTimeout() {
        if (SharedPrefsHelper.getBoolean2("timeoutEnd")) {
            showSessionExpired();
        }
    }

    public String getPendingKey() {
        return pendingKey;
    }

    public String getFooterText() {
        return footerText;
    }

    /**
     * The four show*Layout helpers run 50 ms after their transactions and each switches the
     * container on and the web view off.
     */
    private void showContactsLayout() {

        findViewById(R.id.container).setVisibility(View.VISIBLE);
        getWebView().setVisibility(View.GONE);
        this.getToolbar().setVisibility(View.VISIBLE);


    }

    /**
     * Like contacts, it shows the toolbar again.
     */
    private void showQuestionsLayout() {
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        getWebView().setVisibility(View.GONE);
        this.getToolbar().setVisibility(View.VISIBLE);
    }

    /**
     * Mentions and privacy leave the toolbar's visibility unchanged.
     */
    private void showMentionsLayout() {
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        getWebView().setVisibility(View.GONE);
    }

    private void showViePriveeLayout() {
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        getWebView().setVisibility(View.GONE);
    }

    // Toolbar
    private void setupToolbarAndDrawer() {
        // Initialise le toolbar
        this.setToolbar((Toolbar) this.findViewById(R.id.my_awesome_toolbar));
        // The toolbar's emergency button opens the contact screen at emergency level through
        // openEmergencyContact.
        this.getToolbar().findViewById(R.id.button_urgences).setOnClickListener(this::openEmergencyContact);
        // Initialise le composant de navigation
        this.setSupportActionBar(this.getToolbar());
        // getSupportActionBar is non-null right after setSupportActionBar with a toolbar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialise le drawer menu
        this.setDrawerFragment((NavigationDrawerLeftFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.left_navigation_drawer));
        // Initialise le listener
        this.getDrawerFragment().setNavigationListener(this::navigateToAction);
        // Initialise le layout
        DrawerLayout drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        // The shadow is drawn at the start edge, the side the left drawer opens from.
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // The drawer fragment is found in the layout by id before setupDrawer receives the toolbar
        // and layout. onPostCreate later syncs its toggle.
        this.getDrawerFragment().setupDrawer(R.id.left_navigation_drawer, this.getToolbar(), drawerLayout);
    }

    private void openEmergencyContact(View view) {
        // The click is tracked before the screen opens.
        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::une_urgence_authent", "4", null);
        Bundle bundle = new Bundle();
        // KEY_BUNDLE_CONTACT_LEVEL set to true is the only argument.
        bundle.putBoolean("KEY_BUNDLE_CONTACT_LEVEL", true);
        // executeAction's ContactUsFragment branch sets this bundle as the fragment's arguments
        // and pushes an entry with the contact tag, so Back returns to the screen where the button
        // was pressed.
        this.executeAction(ContactUsFragment.getFragmentTag(), bundle);
    }
}
