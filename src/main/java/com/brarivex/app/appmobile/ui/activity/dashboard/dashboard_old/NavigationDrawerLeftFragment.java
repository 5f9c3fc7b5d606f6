/*
 * Builds the left navigation drawer: a header showing the customer's identity and number, a main
 * list of menu items, and a second MaafEtMoiVie list, each item wired to a click handler. The host
 * activity must call setupDrawer with its DrawerLayout and toolbar, and setNavigationListener with
 * a FragmentNavigator. The DrawerToggle created in setupDrawer sets navigationPending to true when
 * the drawer finishes opening and back to false when it finishes closing. A click closes the
 * drawer and starts a worker thread that sleeps until navigationPending is false. The worker then
 * passes a screen tag or a JavaScriptInterface constant to the navigator on the UI thread. Public
 * getters expose the layout containers and the MaafEtMoiVie items, so the host can change them
 * after the view exists.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard.dashboard_old;

import app.contribution.ContributionsMainFragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.attestation.AttestationFragment;
import app.certificate.DashboardPopcornFragment;
import app.contact2.ContactUsFragment;
import app.contract.ui.ContractListFragment;
import vallario.VallaRioFragment;
import app.faq.ResultMainFragment;
import app.myaccount.MyAccountDetailsFragment;
import app.refund.RefundEmployeeIntroFragment;
import app.refund.RefundMainFragment;
import app.ui.DrawerToggle;
import app.util.UiUtils;
import app.webview.FragmentNavigator;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.service.JavaScriptInterface;
import ui.infos.conseils.InfosConseilsFragment;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

/**
 * Fragment of left drawer which contains all actions of the user :
 * - Navigation
 * - Contracts
 * - Cotisations
 * - Remboursement
 * - Solroria
 */
public class NavigationDrawerLeftFragment extends AttestationFragment {

    /**
     * Fragment's view
     */
    private View rootView;
    /**
     * Drawer container
     */
    private DrawerLayout drawerLayout;
    /**
     * Item dashboard
     */
    private TextView dashboardItem;
    /**
     * Item contract
     */
    private TextView contractItem;
    /**
     * Item covea services
     */
    private TextView servicesItem;
    /**
     * Item solroria
     */
    private TextView solroriaItem;
    /**
     * Item remboursement
     */
    private TextView remboursementItem;
    /**
     * Item cotisations
     */
    private TextView cotisationsItem;
    /**
     * Item disaster
     */
    private TextView disasterItem;
    /**
     * Item question
     */
    private TextView questionItem;
    /**
     * Item Infos et Conseils
     */
    private TextView infosConseilsItem;
    /**
     * Item mesntions legales
     */
    private TextView mentionsItem;
    /**
     * Item contact
     */
    private TextView contactItem;
    /**
     * Item adherent
     */
    private TextView infosPersoItem;
    /**
     * Item vie privée
     */
    private TextView viePriveeItem;
    /**
     * Text server adherent
     */
    private TextView customerIdentityText;
    /**
     * Text server num adherent
     */
    private TextView customerNumberText;
    /**
     * Container of header menu
     */
    private LinearLayout headerMenu;
    /**
     * Container of navigation menu
     */
    private RelativeLayout menuListLayout;
    /**
     * Container scrollable of navigation menu (for MaafEtMoiVie)
     */
    private ScrollView menuScrollView;

    // Items of MaafVie

    /**
     * Item connect
     */
    private TextView connectVieItem;
    /**
     * Item contract of vie
     */
    private TextView contractVieItem;
    /**
     * Item dashboard of vie
     */
    private TextView dashboardVieItem;
    /**
     * Item info perso of vie
     */
    private TextView infosPersoVieItem;
    /**
     * Item operation of vie
     */
    private TextView operationVieItem;
    /**
     * Item contact of vie
     */
    private TextView contactVieItem;
    /**
     * Item question of vie
     */
    private TextView questionVieItem;
    /**
     * Item disconnectVieItem of vie
     */
    private TextView disconnectVieItem;
    /**
     * Item mentionsVie of vie
     */
    private TextView mentionsVieItem;
    /**
     * Item viePriveeVieItem of vie
     */
    private TextView viePriveeVieItem;
    /**
     * Item separator of vie
     */
    private View separatorView;

    /**
     * Returns null until onCreateView has built the view, the only place separatorView is assigned.
     */
    public View getSeparatorView() {
        return separatorView;
    }

    /**
     * Navigation listener
     */
    private FragmentNavigator navigationListener;
    /**
     * Uses this object to manage navigation drawer actions
     */
    private DrawerToggle drawerToggle;
    /**
     * Displays navigation actions only when user has finished to see navigation
     */
    private boolean navigationPending = false;

    /**
     * Constructor
     */
    public NavigationDrawerLeftFragment() {
    }

    /**
     * Adds nothing to outState, so neither the drawer state nor navigationPending survives
     * recreation. A recreated fragment starts with navigationPending false from its field
     * initializer.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Null until setupDrawer stores the layout that the host passes in.
     */
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Null until setupDrawer creates the toggle. The toggle's open and close callbacks are the
     * only code in this class that changes navigationPending.
     */
    public DrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    /**
     * Is drawer open
     */
    public boolean isDrawerOpen() {
        // The null check makes this return false, instead of throwing, when setupDrawer has not
        // yet supplied a layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(rootView);
    }

    /**
     * Disable the drawer for swipe mode. The drawer could be opened only with actions
     */
    public void setDrawerLocked(boolean locked) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer closed against swipe gestures, while openDrawer
        // can still open it from code. LOCK_MODE_UNLOCKED lets swipes work again. Both branches
        // need setupDrawer to have run first.
        if (locked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Open drawer
     */
    public void openDrawer() {
        // Opens at the start edge, which is the left in left-to-right layouts. When the open
        // animation completes, the toggle's onDrawerOpened sets navigationPending to true.
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the fragment as contributing to the options menu. No menu callback is
        // overridden in this class itself.
        setHasOptionsMenu(true);
    }

    /**
     * Setup navigation left drawer
     */
    public void setupDrawer(int fragmentContainerViewId, Toolbar appBarLayout, DrawerLayout drawerLayout) {
        // setupDrawer must run before setDrawerLocked, openDrawer, closeDrawer or
        // onConfigurationChanged, because those use drawerLayout and drawerToggle without a null
        // check. It also overwrites rootView with the container view. Whichever of this method and
        // onCreateView ran last decides which view isDrawerOpen passes on.
        rootView = getActivity().findViewById(fragmentContainerViewId);
        this.drawerLayout = drawerLayout;

        // The shadow goes on the start edge, the same gravity that openDrawer and closeDrawer use,
        // so it is drawn beside this drawer.
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The anonymous subclass ties navigationPending to the drawer's real state: it is true
        // from the end of the open animation until the end of the close animation. The click
        // handlers rely on this to delay navigation.
        drawerToggle = new DrawerToggle(getActivity(), this.drawerLayout, appBarLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Only delegates to DrawerToggle. Intermediate slide positions never change
                // navigationPending; only the two end states do.
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Set only once the drawer is fully open. While it stays true, every worker thread
                // started by a menu click keeps sleeping in its loop.
                navigationPending = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Clearing the flag releases any waiting worker threads. Each one then posts its
                // navigation to the UI thread within about 50 ms.
                navigationPending = false;
            }

        };
        // syncState is queued on the layout's message queue rather than called directly, so it
        // runs after setupDrawer returns and the UI work already queued has finished. The toggle
        // therefore reads the drawer's state after that work.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        drawerToggle.setDrawerIndicatorEnabled(true);

        // Registering the toggle as the drawer listener is what makes onDrawerOpened and
        // onDrawerClosed fire. If it is not registered, navigationPending stays false and every
        // click navigates while the drawer is still closing.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Set a listener to manage navigation actions
     */
    public void setNavigationListener(FragmentNavigator navigationListener) {
        // Every deferred navigation dereferences navigationListener without a null check. A
        // listener must therefore be set before any menu item is clicked and the drawer finishes
        // closing.
        this.navigationListener = navigationListener;
    }

    @Override
    public void onAttach(Activity activity) {
        // Only delegates. The activity is not stored; later code reaches it through getActivity(),
        // which can return null after detach.
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing is restored from savedInstanceState. All views and listeners are rebuilt in
        // onCreateView each time it runs.
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_left_navigation_drawer, container, false);

        // The header, list container and scroll view are only looked up here and exposed through
        // getters at the end of the class. This class never changes their visibility or content
        // itself.
        headerMenu = rootView.findViewById(R.id.ll_header_menu);

        customerIdentityText = rootView.findViewById(R.id.textView_customerIdentity);
        // With a non-blank title, the text is UiUtils.capitalizeFirst(title), a single space, then
        // the customer name; for example, title t and name n give capitalizeFirst(t) + " " + n.
        // Otherwise MaafApp.getCustomerIdentity() is shown as is. The text is set once per view
        // creation and does not change if the customer data changes later.
        if (UiUtils.isNotBlank(MaafApp.getCustomerTitle())) {
            customerIdentityText.setText(UiUtils.capitalizeFirst(MaafApp.getCustomerTitle()) + " " + MaafApp.getCustomerName());
        } else {
            customerIdentityText.setText(MaafApp.getCustomerIdentity());
        }
        customerNumberText = rootView.findViewById(R.id.textView_customerCustomerNumber);
        menuListLayout = rootView.findViewById(R.id.rlListItemsMenu);
        menuScrollView = rootView.findViewById(R.id.svListItemsMenuMaafVie);
        // The resource string and the client number are joined with nothing in between, so any
        // separator has to be inside R.string.number_client. A null client number is appended as
        // the text "null" by Java string concatenation.
        customerNumberText.setText(getString(R.string.number_client) + MaafApp.getClientNumber());

        // The same two-entry page list is passed to every trackEvent call in this method. Because
        // the anonymous listeners capture it, it must stay effectively final.
        final ArrayList<String> pages = new ArrayList<>();
        pages.add("espace_client");
        pages.add("home_mobile");

        dashboardItem = rootView.findViewById(R.id.tv_navigationDashboard);
        dashboardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs at click time on the UI thread, before any waiting. The event is
                // therefore sent even when the later navigation is dropped because the fragment
                // was detached.
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_mon_accueil",
                        "2", pages);
                // closeDrawer only starts the close animation. navigationPending stays true until
                // onDrawerClosed, and the worker thread below waits for that moment.
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 50 ms on the worker thread. For example, if onDrawerClosed
                        // fires 230 ms after the click, the loop sees false at the check near 250
                        // ms and exits. If the drawer is already closed, the flag is false and the
                        // loop exits at once. An InterruptedException is only printed and polling
                        // goes on, because only the flag ends the loop.
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // The navigation is handed back to the UI thread because this code runs on
                        // a worker thread, and Android only allows view and fragment changes on
                        // the main thread. getActivity() is called after the wait, not at click time.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // navigationListener is read when this runnable runs, after the
                                // drawer has closed. Whichever listener is set at that moment
                                // receives DashboardPopcornFragment's tag.
                                navigationListener.navigateTo(DashboardPopcornFragment.getFragmentTag());
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        contractItem = rootView.findViewById(R.id.tv_navigationContract);
        contractItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler follows the same track, close, wait and navigate sequence as the
                // dashboard item; only the event name and the target tag differ. The same holds
                // for the main items that follow.
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_contrat",
                        "2", pages);
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                navigationListener.navigateTo(ContractListFragment.getFragmentTag());
                            }
                        });
                    }
                });
                thread.start();

            }
        });

        cotisationsItem = rootView.findViewById(R.id.tv_navigationCotisations);
        cotisationsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate worker thread is started per click. Each thread ends right after it
                // posts its single navigation.
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_cotisation",
                        "2", pages);
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The contributions screen is reached through
                                // ContributionsMainFragment's own tag rather than a string written
                                // here.
                                navigationListener.navigateTo(ContributionsMainFragment.getFragmentTag());
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        remboursementItem = rootView.findViewById(R.id.tv_navigationRemboursement);
        remboursementItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_remboursements",
                        "2", pages);
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The employee check runs on the UI thread after the drawer has
                                // closed, so it reads the member data as it is then, not at click
                                // time. MaafApp.getSocietaire() must be non-null at that point.
                                // Employees go to RefundEmployeeIntroFragment; everyone else goes
                                // to RefundMainFragment.
                                if (MaafApp.getSocietaire().isSalarieMaaf()) {
                                    navigationListener.navigateTo(RefundEmployeeIntroFragment.getFragmentTag());
                                } else {
                                    navigationListener.navigateTo(RefundMainFragment.getFragmentTag());
                                }
                            }
                        });
                    }
                });
                thread.start();
            }
        });


        servicesItem = rootView.findViewById(R.id.tv_navigationServicesAndAdvantages);
        servicesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other main items, this one sends no tracking event. The whole close,
                // wait and navigate sequence lives in navigateToCoveaServices.
                navigateToCoveaServices();
            }
        });

        // Solroria also keeps its waiting logic in a private helper, navigateToSolroria, but
        // tracks the click here first.
        solroriaItem = rootView.findViewById(R.id.tv_navigationSolroria);
        solroriaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking event is sent before navigateToSolroria closes the drawer, so it
                // does not wait on the drawer like the navigation does.
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_solroria",
                        "2", pages);
                navigateToSolroria();
            }
        });

        disasterItem = rootView.findViewById(R.id.tv_navigationDisaster);
        disasterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_sinistre",
                        "2", pages);
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This target is a literal string rather than a getFragmentTag()
                                // result. This string and whatever the navigator matches it
                                // against must change together.
                                navigationListener.navigateTo("DisasterConsultListFragment");
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        contactItem = rootView.findViewById(R.id.tv_navigationContact);
        contactItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_nous_contacter",
                        "2", pages);
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The contact item passes ContactUsFragment's tag once the drawer
                                // has finished closing.
                                navigationListener.navigateTo(ContactUsFragment.getFragmentTag());
                            }
                        });
                    }
                });
                thread.start();

            }
        });

        infosPersoItem = rootView.findViewById(R.id.tv_navigationInfosPerso);
        infosPersoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_info_perso",
                        "2", pages);
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The personal-information item passes MyAccountDetailsFragment's
                                // tag to the navigator.
                                navigationListener.navigateTo(MyAccountDetailsFragment.getFragmentTag());
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        questionItem = rootView.findViewById(R.id.tv_navigationQuestion);
        questionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_faq",
                        "2", pages);
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The item tracked as menu_faq passes ResultMainFragment's tag to
                                // the navigator.
                                navigationListener.navigateTo(ResultMainFragment.getFragmentTag());
                            }
                        });
                    }
                });
                thread.start();

            }
        });

        infosConseilsItem = rootView.findViewById(R.id.tv_navigationInfosEtConseils);
        infosConseilsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_infos_conseils",
                        "2", pages);
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The advice item's target comes from InfosConseilsFragment in the
                                // ui.infos.conseils package.
                                navigationListener.navigateTo(InfosConseilsFragment.getFragmentTag());
                            }
                        });
                    }
                });
                thread.start();

            }
        });

        mentionsItem = rootView.findViewById(R.id.tvNavigationMentions);
        mentionsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_mentions_legales",
                        "2", pages);
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Another literal target string, so a rename on the receiving side
                                // would not be caught at compile time here.
                                navigationListener.navigateTo("MentionsFragmentNavigationLeft");
                            }
                        });
                    }
                });
                thread.start();

            }
        });

        viePriveeItem = rootView.findViewById(R.id.tvNavigationViePrivee);
        // Forced visible on every view creation, whatever visibility the layout file declares. A
        // caller that hides it must do so again after each onCreateView.
        viePriveeItem.setVisibility(View.VISIBLE);
        viePriveeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "divers::menu_vie_privee",
                        "2", pages);
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The privacy item also uses a literal string as its target.
                                navigationListener.navigateTo("ViePriveeFragment");
                            }
                        });
                    }
                });
                thread.start();

            }
        });

        // Items of MaafEtMoiVie
        separatorView = rootView.findViewById(R.id.viewSeparatorMenuMAAFVie);

        // The MaafEtMoiVie items below use the same close, wait and navigate sequence but send no
        // tracking event. Their targets are JavaScriptInterface constants passed to the same
        // navigateTo method as the fragment tags above.
        connectVieItem = rootView.findViewById(R.id.tvNavigationConnectVie);
        connectVieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The login target is handed over only after the drawer has
                                // closed, like every other navigation in this method.
                                navigationListener.navigateTo(JavaScriptInterface.LOGIN);
                            }
                        });
                    }
                });
                thread.start();

            }
        });

        dashboardVieItem = rootView.findViewById(R.id.tvNavigationDashboardVie);
        dashboardVieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dashboard entry of this second list passes
                                // JavaScriptInterface.DASHBOARD, not DashboardPopcornFragment's
                                // tag as the main dashboard item does.
                                navigationListener.navigateTo(JavaScriptInterface.DASHBOARD);
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        contractVieItem = rootView.findViewById(R.id.tvNavigationContractVie);
        contractVieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The contracts entry of this list uses
                                // JavaScriptInterface.CONTRACTS, separate from the main list's
                                // ContractListFragment tag.
                                navigationListener.navigateTo(JavaScriptInterface.CONTRACTS);
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        operationVieItem = rootView.findViewById(R.id.tvNavigationOperationVie);
        operationVieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                navigationListener.navigateTo(JavaScriptInterface.OPERATIONS);
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        infosPersoVieItem = rootView.findViewById(R.id.tvNavigationInfosPersoVie);
        infosPersoVieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The account entry passes JavaScriptInterface.ACCOUNT instead of
                                // MyAccountDetailsFragment's tag.
                                navigationListener.navigateTo(JavaScriptInterface.ACCOUNT);
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        contactVieItem = rootView.findViewById(R.id.tvNavigationContactVie);
        contactVieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The contact entry passes JavaScriptInterface.CONTACTS, distinct
                                // from the main list's ContactUsFragment tag.
                                navigationListener.navigateTo(JavaScriptInterface.CONTACTS);
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        questionVieItem = rootView.findViewById(R.id.tvNavigationQuestionVie);
        questionVieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The questions entry passes JavaScriptInterface.QUESTIONS rather
                                // than ResultMainFragment's tag.
                                navigationListener.navigateTo(JavaScriptInterface.QUESTIONS);
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        disconnectVieItem = rootView.findViewById(R.id.tvNavigationDisconnectVie);
        disconnectVieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Disconnecting also waits for the drawer to close before the
                                // navigator receives JavaScriptInterface.DISCONNECT.
                                navigationListener.navigateTo(JavaScriptInterface.DISCONNECT);
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        mentionsVieItem = rootView.findViewById(R.id.tvNavigationMentionsVie);
        mentionsVieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The legal notices entry uses JavaScriptInterface.MENTIONS rather
                                // than the main list's literal string.
                                navigationListener.navigateTo(JavaScriptInterface.MENTIONS);
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        viePriveeVieItem = rootView.findViewById(R.id.tvNavigationViePriveeVie);
        viePriveeVieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // j'attends la fin de menu puis je declanche la navigation
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (navigationPending) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The last item of this list passes
                                // JavaScriptInterface.VIE_PRIVEE.
                                navigationListener.navigateTo(JavaScriptInterface.VIE_PRIVEE);
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        // The returned view becomes the fragment's view. rootView keeps referring to it until
        // setupDrawer, if called afterwards, replaces it with the container view.
        return rootView;
    }

    @Override
    public void onDetach() {
        // Worker threads that are still waiting are not stopped here. They keep polling, and the
        // runOnUiThread helper below drops their navigation once getActivity() returns null.
        super.onDetach();
    }

    /**
     * Runs the navigation on the UI thread. If the fragment has been detached by the time the
     * drawer has closed, the navigation is dropped.
     */
    private void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            // Activity.runOnUiThread posts to the main thread's queue when called from another
            // thread, which is always the case for the workers here. The navigation therefore runs
            // on a later pass of the main loop.
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Close drawer
     */
    public void closeDrawer() {
        // Needs setupDrawer to have run. If the drawer is already closed, no onDrawerClosed
        // follows, but navigationPending is then already false, so waiting threads do not block.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change to the toggle created in setupDrawer. drawerToggle is null before
        // that call, so the ordering rule stated in setupDrawer applies here as well.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    private void navigateToCoveaServices() {
        // The services item calls this with no tracking call before or inside it. This is the only
        // main-list path that sends no event.
        closeDrawer();
        // j'attends la fin de menu puis je declanche la navigation
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same 50 ms polling as the click handlers. The loop exits once onDrawerClosed has
                // cleared navigationPending, or at once if the drawer was not open.
                while (navigationPending) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The target is the simple class name. Renaming
                        // VallaRioFragment therefore changes the string passed to
                        // navigateTo.
                        navigationListener.navigateTo(VallaRioFragment.class.getSimpleName());
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * The same wait-then-navigate pattern, called by the solroria item after its tracking call.
     */
    private void navigateToSolroria() {
        // Starts the close animation first, so the worker thread below has a pending close to wait
        // for.
        closeDrawer();
        // j'attends la fin de menu puis je declanche la navigation
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (navigationPending) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Literal target string, like the disaster, legal notices and privacy
                        // items.
                        navigationListener.navigateTo("BlocSolroriaFragment");
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * This getter and the ones below return null until onCreateView has inflated the layout, because these
     * fields are assigned only there.
     */
    public LinearLayout getHeaderMenu() {
        return headerMenu;
    }

    public RelativeLayout getMenuListLayout() {
        return menuListLayout;
    }

    public ScrollView getMenuScrollView() {
        return menuScrollView;
    }

    /**
     * The number text is filled once in onCreateView. A caller can replace it through this view,
     * and the replacement lasts until the view is recreated.
     */
    public TextView getCustomerNumberText() {
        return customerNumberText;
    }

    /**
     * The identity text follows the same rule: its content is set in onCreateView from MaafApp and
     * can be overwritten by callers afterwards.
     */
    public TextView getCustomerIdentityText() {
        return customerIdentityText;
    }

    /**
     * The MaafEtMoiVie item getters expose the views themselves, so a caller can change them after
     * onCreateView without going through this fragment.
     */
    public TextView getConnectVieItem() {
        return connectVieItem;
    }

    public TextView getContractVieItem() {
        // Like the other MaafEtMoiVie getters, this returns null before onCreateView, and the
        // returned view keeps the click listener installed there.
        return contractVieItem;
    }

    public TextView getDashboardVieItem() {
        return dashboardVieItem;
    }

    public TextView getInfosPersoVieItem() {
        return infosPersoVieItem;
    }

    public TextView getOperationVieItem() {
        return operationVieItem;
    }

    public TextView getQuestionVieItem() {
        return questionVieItem;
    }

    public TextView getContactVieItem() {
        return contactVieItem;
    }

    public TextView getDisconnectVieItem() {
        // A caller may hide this view, but its listener stays attached and still navigates if the
        // view is shown and clicked.
        return disconnectVieItem;
    }

    public TextView getMentionsVieItem() {
        return mentionsVieItem;
    }

    public TextView getViePriveeVieItem() {
        return viePriveeVieItem;
    }
}
