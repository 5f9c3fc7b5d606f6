/*
 * Loads the client's accounts from the web service the first time the view is created, then builds
 * one tab per account that is present and links a ViewPager with a TabLayout so that taps and
 * swipes follow each other. Arguments read in onCreate choose the starting tab and carry
 * supervision timings; loadComptes adds the request's duration to them before setupTabs reports
 * them. showingSante follows the current page and picks the tracking event sent in onResume. Once
 * pageSelectionHandled is set, page changes no longer call showMiseEnDemeureInfo.
 */
package app.contribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.ClientCompteClient;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.supervision.in.SupervisionMessage;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Date;

import api.ApiCallback;
import api.CallbackWrapper;
import retrofit.RetrofitError;
import retrofit.client.Response;
import app.supervision.SupervisionReporter;

/**
 * Main "Contributions" screen.
 * Shows the MAAF and/or MAAF SANTE accounts in tabs, allowing the user to switch between the two.
 */
public class ContributionsMainFragment extends ContributionCalendarFragment
{
    private View rootView;

    private TabLayout tabLayout;
    private RelativeLayout contentLayout;
    private ViewPager viewPager;
    private ContributionPagerAdapter pagerAdapter;
    private boolean showingSante;

    private String initialContribution;

    private Compte compteMaaf, compteMaafSante;

    private boolean pageSelectionHandled;

    private String subTitle;

    private ArrayList<SupervisionMessage> supervisionMessages;
    private long supervisionDate;

    /**
     * Runs only after compteMaaf and compteMaafSante have been filled by loadComptes, since the
     * tab count and the starting page depend on them. When both are null no tab is added and the
     * adapter gets a count of zero.
     */
    private void setupTabs()
    {
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rlContributionMain);

        // Create the main tablayout (tabs) 
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutContribution);

        // viewPager to scroll between tabs when swiping
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPagerContribution);

        // With both accounts the first tab is compteMaaf and the second compteMaafSante; this
        // order is what onPageSelected and defaultIndex rely on. No subtitle is shown in this case
        // because the tabs already name each page.
        if (compteMaaf != null && compteMaafSante != null)
        {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.contribution_maaf_title)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.contribution_maaf_sante_title)));
            showingSante = false;

            tabLayout.setVisibility(View.VISIBLE);
        }
        else if (compteMaaf != null)
        {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.contribution_maaf_title)));
            showSubTitle(getString(R.string.contribution_maaf_title));
        }
        else if (compteMaafSante != null)
        {
            showingSante = true;
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.contribution_maaf_sante_title)));
            showSubTitle(getString(R.string.contribution_maaf_sante_title));
        }

        // showingSante is true here only when compteMaafSante is the single account, so the
        // adapter can tell which page to build from the tab count alone.
        pagerAdapter = new ContributionPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), showingSante);
        viewPager.setAdapter(pagerAdapter);

        // The tab listener below drives the pager on a tap, and this listener moves the tab
        // indicator on a swipe; both are needed to keep them in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit equal to the tab count keeps every page alive, so switching tabs does not
        // rebuild a page.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() 
        {
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }


            @Override
            public void onPageScrollStateChanged(int position) { }

            @Override
            public void onPageSelected(int position)
            {
                // Position 0 maps to compteMaaf and any other position to compteMaafSante,
                // matching the tab order set above.
                if (position == 0)
                {
                    showingSante = false;
                    if (!pageSelectionHandled && hasMiseEnDemeure(compteMaaf))
                    {
                        pageSelectionHandled = true;
                        showMiseEnDemeureInfo(compteMaaf, showingSante); 
                    }
                }
                else
                {
                    showingSante = true;
                    if (!pageSelectionHandled && hasMiseEnDemeure(compteMaafSante))
                    {
                        pageSelectionHandled = true;
                        showMiseEnDemeureInfo(compteMaafSante, showingSante);
                    }
                }
            }
        });


        // By default, if incoming MAAF or MAAF SANTE doesn't have a "mise en demeure", we default to whichever has 1
        int defaultIndex = 0;
        // An explicit account from the arguments wins: "COMPTEMAAFSANTE" gives index 1 and
        // "COMPTEMAAF" gives 0. Without one, e.g. compteMaaf with no notice and compteMaafSante
        // with one, the index becomes 1.
        if (initialContribution != null)
        {
            defaultIndex = initialContribution.equals("COMPTEMAAFSANTE") ? 1 : 0;
        }
        else if (!hasMiseEnDemeure(compteMaaf) && hasMiseEnDemeure(compteMaafSante))
            defaultIndex = 1;

        // Moving from 0 to 1 raises onPageSelected, which sets showingSante to true and may show
        // the compteMaafSante notice and set pageSelectionHandled.
        viewPager.setCurrentItem(defaultIndex);

        contentLayout.setVisibility(View.VISIBLE);

        // If this screen is supposed to show the MAAF "mise en demeure", show it on page open
        if ("COMPTEMAAF".equals(initialContribution) && hasMiseEnDemeure(compteMaaf))
        {
            pageSelectionHandled = true;
            showMiseEnDemeureInfo(compteMaaf, showingSante);
        }

        // Loading was started in loadComptes and is dismissed only once the tabs exist.
        getMainActivity().dismissLoading();
        SupervisionReporter.report(supervisionMessages, supervisionDate, getMainActivity());
    }

    private boolean hasMiseEnDemeure(Compte compte)
    {
        // True when the account has a non-null notice value that is either non-empty or, if empty,
        // comes with a pending entry (isPresenceEcritureEnAttente). A null account gives false.
        return compte != null && compte.getMiseEnDemeure() != null && !(compte.getMiseEnDemeure().isEmpty() && !compte.isPresenceEcritureEnAttente());
    }

    public static String getFragmentTag()
    {
        return "ContributionsMainFragment";
    }

    public static ContributionsMainFragment newInstance()
    {
        return new ContributionsMainFragment();
    }

    /**
     * Requests the client's accounts and hands them to setupTabs on success. Without a network
     * nothing is requested and the tabs are never built.
     */
    private void loadComptes()
    {
        if (getMainActivity().isNetworkAvailable())
        {
            // Taken before the call so the success callback can measure the request's duration in
            // milliseconds.
            final long startTime = new Date().getTime();
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getCompteWs().consulterComptesClient(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAccordDemat(), new CallbackWrapper<ClientCompteClient>(new ApiCallback<ClientCompteClient>() {
                @Override
                public void onSuccess(ClientCompteClient clientCompte, Response response)
                {
                    // The answer may come after the user has left the screen: nothing is shown then
                    if (!isAdded()) {
                        return;
                    }
                    // Timings are added only when the arguments supplied a message list; the delta
                    // is cast to int for setTemps.
                    if(supervisionMessages !=null){
                        long endTime = new Date().getTime();
                        long delta = endTime - startTime;
                        SupervisionMessage supervisionMessage = new SupervisionMessage();
                        supervisionMessage.setCategorie("SA");
                        supervisionMessage.setIdentifiant("Compte_consulterComptesClient");
                        supervisionMessage.setRef("EX_ECR_03_04_Init");
                        supervisionMessage.setTemps((int) delta);
                        supervisionMessages.add(supervisionMessage);
                    }
                    if (clientCompte != null)
                    {
                        // Stored in a static field of ContributionCalendarFragment, so the result
                        // is shared with every instance of that class, not only this screen.
                        ContributionCalendarFragment.clientCompte = clientCompte;
                        compteMaaf = clientCompte.getCompteMAAF();
                        compteMaafSante = ContributionCalendarFragment.clientCompte.getCompteMAAFSANTE();

                        setupTabs();
                    }
                }

                @Override
                public void onFailure(RetrofitError error)
                {
                    // The activity can be gone by the time the failure arrives, hence the null
                    // check before using it.
                    if(getMainActivity()!=null){
                        getMainActivity().dismissLoading();
                        getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Compte_consulterComptesClient");
                    }
                }
            }));
        }
        else
        {
            getMainActivity().showNetworkUnavailable();
        }
    }

    /**
     * Keeps the title in subTitle so onResume can show it again after setupToolbarNavigation has
     * reset the toolbar.
     */
    private void showSubTitle(String title)
    {
        final TextView subTitleToolBar = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        subTitleToolBar.setText(title);
        subTitleToolBar.setVisibility(View.VISIBLE);

        subTitle = title;
    }

    /**
     * Sends one page event, chosen by showingSante as it stands when the screen resumes.
     */
    private void trackPageView()
    {
        ArrayList<String> categories = new ArrayList<>();
        categories.add("espace_client");
        categories.add("cotisations");
        if (showingSante) {
            MaafApp.trackEvent(MaafApp.HitType.PAGE, "cotisations::calendrier_paiement::sante::consultation", "2", categories);
        } else {
            MaafApp.trackEvent(MaafApp.HitType.PAGE, "cotisations::calendrier_paiement::iard::consultation", "2", categories);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        trackPageView();
        UAirship.shared().getAnalytics().trackScreen("cotisations");

        // The toolbar is set up again on every resume, so the subtitle is restored after it.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.contribution_title), R.drawable.ic_navbar_back_selector, 1);
        if (subTitle != null)
        {
            showSubTitle(subTitle);
        }

        // contentLayout is null until setupTabs has run, which happens only after the accounts
        // arrive.
        if (contentLayout != null)
            contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the exact values "COMPTEMAAF" and "COMPTEMAAFSANTE" are kept; any other value leaves
     * initialContribution null, so setupTabs chooses the tab by notices alone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("CONTRIBUTION")) {
                String contribution = getArguments().getString("CONTRIBUTION");
                if (contribution != null) {
                    if (contribution.equals("COMPTEMAAF")) {
                        initialContribution = "COMPTEMAAF";
                    } else if (contribution.equals("COMPTEMAAFSANTE")) {
                        initialContribution = "COMPTEMAAFSANTE";

                    }
                }
            }
            if(getArguments().containsKey("SUPERVISION_DATE_CONTRIBUTION"))
                supervisionDate = getArguments().getLong("SUPERVISION_DATE_CONTRIBUTION");
            if(getArguments().containsKey("SUPERVISION_CONTRIBUTION"))
                supervisionMessages  = (ArrayList<SupervisionMessage>)getArguments().getSerializable("SUPERVISION_CONTRIBUTION");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated and the accounts loaded only when no view exists yet.
        // Otherwise the stored rootView is returned as is.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.contributions_fragment_main, container, false);
            // Load the accounts, the tabs are built once they are retrieved
            loadComptes();
        }

        return rootView;
    }
}
