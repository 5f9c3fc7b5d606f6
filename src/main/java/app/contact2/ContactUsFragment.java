/*
 * Builds a contact screen and wires each of its sections to an analytics event and then to a
 * fragment transaction, a phone dial or an external intent. The sections cover assistance, claims,
 * repairer, phone, email, agency, appointment, social links, complaint and issue reporting.
 * onCreateView inflates the layout once and caches it in rootView. For a tracked user it shows a
 * loading indicator and starts two requests, one for the attached agency and one for appointments.
 * Each callback sets its flag under lock, and the callback that completes the pair calls
 * refreshViews, which binds both results and reveals the scroll view. For an untracked user the
 * content is shown at once and neither request is made. onResume re-tracks the screen, sets up the
 * host toolbar by activity type and rebinds any stored appointment, while the static active flag
 * is raised in onCreate or onResume and cleared in onPause.
 */
package app.contact2;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.agence.Agence;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.ConsultationRDV;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.RendezVous;
import com.brarivex.app.appmobile.ui.activity.agency.AgencyDetailFragment;
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

import app.agency.AgencyMainFragment;
import api.ApiCallback;
import api.CallbackWrapper;
import app.assistance.AssistanceFragment;
import app.base.WebViewFragment;
import pelsadex.PelsaDexIntroFragment;
import app.rdv.ConsultRdvFragment;
import app.rdv.GetRdvFragment;
import app.bravafen.ui.BravaFenIntroFragment;
import reportissue.ReportIssueFactory;
import app.util.CalendarHelper;
import app.util.UiUtils;
import app.util.ViewAnimations;

/**
 * Fragment usable under several host activities. Its view tree is built on the first onCreateView
 * call and reused afterwards, so every setup method below runs once per instance.
 */
public class ContactUsFragment extends ContactBaseFragment
{

    private LinearLayout reportIssueLayout;
    /**
     * Cached inflated layout. Once it is non-null, later onCreateView calls return it unchanged
     * and skip all wiring and requests.
     */
    private View rootView;
    /**
     * Static flag shared by all instances. Set while the screen is shown for a pending request or
     * in the waiting state, and cleared in onPause.
     */
    private static boolean active;
    private ScrollView scrollView;
    private RelativeLayout agencyConnectedLayout;
    private RelativeLayout agencyNotConnectedLayout;
    /**
     * Height animators for the three expandable panels. Each is created in a one-shot pre-draw
     * listener, so it stays null until that panel's first frame has been prepared.
     */
    private ValueAnimator sinistreAnimator, telephoneAnimator, socialAnimator;
    /**
     * Assigned only inside bindRdv when a consultation is present. onResume checks the two text
     * views for null before rebinding.
     */
    private RelativeLayout rdvLayout;
    private TextView rdvTypeView;
    private TextView rdvTimeView;
    /**
     * Result of the agency request. It stays null on failure or when no request is made, and
     * bindAgency then falls back to the no-agency layout.
     */
    private Agence agency;
    /**
     * Completion flags for the two requests. They are set on success and on failure alike, so a
     * failed call still lets the screen reveal itself. They are read and written only under lock.
     */
    private boolean agencyLoaded;
    private boolean rdvLoaded;
    /**
     * Read from the arguments in onCreate and false by default. Instances made by newInstance get
     * no arguments, so it stays false for them.
     */
    private boolean contactLevel;
    /**
     * Monitor held by every request callback, so that each callback's flag update and its
     * areBothLoaded check happen as one step.
     */
    private Object lock;
    /**
     * Obtained on first view creation. Its boolean keys switch the issue-reporting entry on or off
     * and choose the appointment endpoint version.
     */
    private FirebaseRemoteConfig remoteConfig;

    public static ContactUsFragment newInstance()
    {
        ContactUsFragment f = new ContactUsFragment();
        return f;
    }

    /**
     * Also used as the back-stack name for the assistance and repairer transactions.
     */
    public static String getFragmentTag()
    {
        return "ContactUSFragment";
    }

    public static boolean isActive()
    {
        return active;
    }

    public static void setActive(boolean status)
    {
        active = status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created before any request can start, because every callback synchronizes on it.
        lock = new Object();

        // Without arguments, neither the level nor the pending-request activation below is read.
        if (getArguments() != null)
        {
            if (getArguments().containsKey("KEY_BUNDLE_CONTACT_LEVEL"))
            {
                contactLevel = getArguments().getBoolean("KEY_BUNDLE_CONTACT_LEVEL");
            }

            // A pending request marks the screen active even before it is displayed.
            if (getMainActivity().isRequestPending())
            {
                setActive(true);
            }

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Sent on every resume, including a return from the back stack, whereas the loading and
        // request setup in onCreateView runs only once.
        UAirship.shared().getAnalytics().trackScreen("nous_contacter");

        // The same two-item category list is attached to most click events on this screen.
        ArrayList<String> listString = new ArrayList<String>();
        listString.add("contenu");
        listString.add("contact");

        // Tracked users get the authenticated page name and everyone else gets the plain one.
        if(MaafApp.isTracking())
        {
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::contact_sos_authent", "4", listString);
        }
        else
        {
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::contact_sos", "4", listString);
        }

        // Toolbar setup depends on the host. The dashboard host looks at the waiting state and the
        // level, the connected host always passes the back icon, and any other host only changes
        // the last argument by level.
        if (getActivity() instanceof DashboardActivity)
        {
            getMainActivity().onFragmentChanged(R.color.color_ui_background_secondary);
            // The waiting state also raises the static active flag, in addition to the
            // pending-request case in onCreate.
            if(getMainActivity().isWaiting())
            {
                setActive(true);
                if(contactLevel)
                {
                    getMainActivity().setupToolbarNavigation(getString(R.string.contact_us_contact), R.drawable.ic_navbar_back_selector, 1);
                }
                else
                {
                    // In the waiting state at top level, no navigation icon is passed and the
                    // drawer separator is redrawn.
                    getMainActivity().setupToolbarNavigation(getString(R.string.contact_us_contact), 0, 0);
                    getMainActivity().getDrawerFragment().getSeparatorView().invalidate();
                }
            }
            else
            {
                if(contactLevel)
                {
                    getMainActivity().setupToolbarNavigation(getString(R.string.contact_us_contact), R.drawable.ic_navbar_back_selector, 1);
                }
                else
                {
                    getMainActivity().setupToolbarNavigation(getString(R.string.contact_us_contact), R.drawable.ic_navbar_back_selector, 1);
                }
            }
            getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        }
        else if (getActivity() instanceof ConnectedActivity)
        {
            getMainActivity().setupSimpleToolbar(getString(R.string.contact_us_contact), R.drawable.ic_navbar_back_selector, 1);
        }
        else
        {
            if(contactLevel)
            {
                getMainActivity().setupSimpleToolbar(getString(R.string.contact_us_contact), R.drawable.ic_navbar_back_selector, 1);
            }
            else
            {
                getMainActivity().setupSimpleToolbar(getString(R.string.contact_us_contact), R.drawable.ic_navbar_back_selector, 0);
            }
        }
        // Runs for every host, so the urgent-call button is always hidden and the subtitle always
        // shown, whichever branch ran above.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        ((Button) getMainActivity().getToolbar().findViewById(R.id.button_urgences)).setVisibility(View.GONE);

         TextView subTitleToolbar = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
         subTitleToolbar.setText(getString(R.string.contact_us_urgence_assistance));
         subTitleToolbar.setVisibility(View.VISIBLE);



        // Rebinds from the application-wide store, but only after bindRdv has assigned the views
        // at least once. This lets a returning screen show the appointment without a new request.
        if (MaafApp.getRdvConsultation() != null && rdvTypeView != null && rdvTimeView != null)
        {
            bindRdv(MaafApp.getRdvConsultation());
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Guard that makes inflation, wiring and both requests happen once. When the fragment
        // comes back from the back stack, the existing tree and its bound data are returned as
        // they are.
        if (rootView == null)
        {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            rootView = inflater.inflate(R.layout.contact_fragment_contact_us, container, false);

            scrollView = (ScrollView) rootView.findViewById(R.id.svContactUs);

            // Tracked users see a loading indicator until refreshViews runs. If the network is
            // down, the indicator is dismissed and a notice is shown, but setupAgency and loadRdv
            // below are still called.
            if(MaafApp.isTracking())
            {
                if (!getMainActivity().isNetworkAvailable())
                {
                    getMainActivity().dismissLoading();
                    getMainActivity().showNetworkUnavailable();
                }
                else
                {
                    getMainActivity().showLoading(getString(R.string.loading_request));
                    getMainActivity().resetTimeout();
                }
            }
            else
            {
                // Untracked users have no request to wait for, so the content is revealed here.
                // refreshViews is never reached for them, because rdvLoaded stays false.
                scrollView.setVisibility(View.VISIBLE);
            }

            setupAssistance();
            setupReflexes();

            // Tracked users get a button into the claim flow. Others get the expandable panel with
            // a phone call button.
            if (MaafApp.isTracking())
            {
                setupDeclareClaimAuth();
            }
            else
            {
                setupDeclareClaim();
            }
            setupRepairer();


            setupTelephone();

            // The waiting state picks a different contact type for the email form. The value is
            // fixed into the click listener at this point.
            if (getMainActivity().isWaiting())
            {
                setupEmail("MAAF_VIE");
            }
            else
            {
                setupEmail("ADVISOR");
            }

            // Must run before loadRdv. It assigns the agency layouts that refreshViews can reach
            // through showNoAgencyView. It may also set agencyLoaded synchronously, in which case
            // the appointment callback alone completes the pair.
            setupAgency();

            // With no member record, or a null attached agency code, the appointment request is
            // sent with an empty agency code.
            if (MaafApp.isTracking())
            {
                if( (MaafApp.getSocietaire() != null) && (MaafApp.getSocietaire().getCodeAgenceRattachement() != null) )
                {
                    loadRdv(MaafApp.getClientNumber(), MaafApp.getSocietaire().getCodeAgenceRattachement());
                }
                else
                {
                    loadRdv(MaafApp.getClientNumber(), "");
                }
            }

            setupSocialNetworks();

            setupComplaint();

            setupSocialFollow();

            setupReportIssue();

        }

        return rootView;
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // Cleared on every pause, so isActive reports true only from an activation in onCreate or
        // onResume until the next pause.
        setActive(false);
    }

    private void setupReportIssue()
    {
        // Remote flag. When it is false, the entry gets no listener and keeps whatever visibility
        // the layout gives it.
        boolean isReportIssueEnabled = remoteConfig.getBoolean("is_report_issue_enabled");

        if (isReportIssueEnabled)
        {
            reportIssueLayout = (LinearLayout) rootView.findViewById(R.id.llSignalerProbleme);
            reportIssueLayout.setVisibility(View.VISIBLE);

            reportIssueLayout.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    ArrayList<String> listString = new ArrayList<String>();
                    listString.add("contenu");
                    listString.add("contact");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::signaler_probleme::signaler_un_probleme", "4", listString);

                    // Replaces the main container and adds the transaction to the back stack, so
                    // back returns here. commitAllowingStateLoss lets it run even after state is
                    // saved, at the price of losing it if the activity is restored.
                    getMainActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, ReportIssueFactory.Companion.newInstance(), "SignalerProblemeFragment")
                            .addToBackStack("SignalerProblemeFragment")
                            .commitAllowingStateLoss();
                }
            });
        }
    }

    private void setupAssistance()
    {
        RelativeLayout assistanceButton = (RelativeLayout) rootView.findViewById(R.id.rlAssistance2424);
        assistanceButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                AssistanceFragment f = AssistanceFragment.newInstance();

                // Adds the back-stack entry under this fragment's tag, with no tag on the new
                // fragment itself.
                getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, f).addToBackStack(getFragmentTag()).commitAllowingStateLoss();
            }
        });
    }


    private void setupReflexes()
    {
        RelativeLayout reflexesLayout = (RelativeLayout) rootView.findViewById(R.id.rlReflexes);

        reflexesLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                ArrayList<String> listString = new ArrayList<String>();
                listString.add("contenu");
                listString.add("contact");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::decla_sinistre_contenu", "4", listString);


                // Both the title and the content of the web view come from string resources.
                WebViewFragment f = WebViewFragment.newInstance(getString(R.string.declare_disaster_urgence), getString(R.string.urgence_how_declare_disaster_title_bis));
                getMainActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, f, WebViewFragment.fragmentTag())
                        .addToBackStack(WebViewFragment.fragmentTag())
                        .commitAllowingStateLoss();
            }
        });
    }


    private void setupDeclareClaim()
    {
        final RelativeLayout button = (RelativeLayout) rootView.findViewById(R.id.rlDeclarerSinistre);
        final LinearLayout r = (LinearLayout) rootView.findViewById(R.id.llDeclarerSinistre);
        final LinearLayout d = (LinearLayout) rootView.findViewById(R.id.llDeclarerSinistreInfo);
        final ImageView arrow = (ImageView) rootView.findViewById(R.id.ivDeclarerSinistreInfo);

        final TextView tv = (TextView) rootView.findViewById(R.id.tvContactTelephoneSourd);

        // Passing a null typeface with BOLD keeps the default family and only changes the style.
        tv.setTypeface(null, Typeface.BOLD);


        // Runs on the first frame after layout. The panel is hidden, measured with unspecified
        // constraints to get its natural height, and an animator from 0 to that height is built
        // for expanding it later.
        d.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            public boolean onPreDraw()
            {
                // Removed first, so the hide-and-measure step runs only once. Repeating it on
                // later frames would set the panel back to GONE while it is open.
                d.getViewTreeObserver().removeOnPreDrawListener(this);
                d.setVisibility(View.GONE);
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                d.measure(widthSpec, heightSpec);
                sinistreAnimator = ViewAnimations.heightAnimator(d, 0, d.getMeasuredHeight());


                // Returning true lets the current frame go ahead and draw.
                return true;
            }
        });
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Toggles on the panel's current visibility. A hidden panel rotates the arrow open
                // and hands the prebuilt animator, the scroll view and the section container to
                // showThenScroll. A shown panel rotates the arrow closed and collapses.
                if (!d.isShown())
                {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_open, arrow);
                    ViewAnimations.showThenScroll(d, sinistreAnimator, scrollView, r, true);
                }
                else
                {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_close, arrow);
                    ViewAnimations.collapse(d);

                }
            }
        });

        Button urgenceButton = (Button) rootView.findViewById(R.id.btnDeclarerSinistreCall);
        urgenceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                ArrayList<String> listString = new ArrayList<String>();
                listString.add("contenu");
                listString.add("contact");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::appel_declaration_sinistre", "4", listString);

                getMainActivity().dialPhone("0100000000");
            }
        });

        // This section container is made visible only on the untracked path. The tracked path
        // shows its own button instead.
        r.setVisibility(View.VISIBLE);
    }

    private void setupDeclareClaimAuth()
    {
        final RelativeLayout button = (RelativeLayout) rootView.findViewById(R.id.rlDeclarerSinistreAuth);

         button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Navigates through the dashboard activity by tag, with an empty second argument,
                // rather than through a direct fragment transaction.
                getDashboardActivity().navigateTo(PelsaDexIntroFragment.getFragmentTag(), "");
            }
        });

        button.setVisibility(View.VISIBLE);
    }


    private void setupRepairer()
    {
        // Only tracked users get a listener on the repairer entry and see it made visible.
        if (MaafApp.isTracking())
        {
            RelativeLayout reparateurAgreeLayout = (RelativeLayout) rootView.findViewById(R.id.rlReparateurAgree);

            reparateurAgreeLayout.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Unlike most clicks on this screen, this event is sent with a null category
                    // list.
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::trouver_reparateur", "4", null);
                    BravaFenIntroFragment f = BravaFenIntroFragment.newInstance();
                    getMainActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, f, "BravaFenIntroFragment")
                            .addToBackStack(getFragmentTag())
                            .commitAllowingStateLoss();
                }
            });
            reparateurAgreeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupTelephone()
    {
        // In the waiting state, the section title and the hours text are replaced, and the call
        // button logs a different event and dials a different number.
        if(getMainActivity().isWaiting())
        {
            TextView contactTitle = (TextView) rootView.findViewById(R.id.tvContactTitle);
            contactTitle.setText(getString(R.string.menu_contact_vie));
        }

        final RelativeLayout alertLayout = (RelativeLayout) rootView.findViewById(R.id.rlContactTelephone);
        final LinearLayout textLayout = (LinearLayout) rootView.findViewById(R.id.llContactTelephone);
        final LinearLayout infoLayout = (LinearLayout) rootView.findViewById(R.id.llContactTelephoneInfo);
        final ImageView arrow = (ImageView) rootView.findViewById(R.id.ivContactTelephoneInfo);

        // Same one-shot hide, measure and build-animator step as the claim panel, here filling
        // telephoneAnimator.
        infoLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            public boolean onPreDraw()
            {
                infoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                infoLayout.setVisibility(View.GONE);
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                infoLayout.measure(widthSpec, heightSpec);
                telephoneAnimator = ViewAnimations.heightAnimator(infoLayout, 0, infoLayout.getMeasuredHeight());
                return true;
            }
        });

        alertLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same visibility toggle as the claim panel, driving telephoneAnimator and
                // scrolling relative to textLayout.
                if (!infoLayout.isShown())
                {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_open, arrow);
                    ViewAnimations.showThenScroll(infoLayout, telephoneAnimator, scrollView, textLayout, true);
                }
                else
                {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_close, arrow);
                    ViewAnimations.collapse(infoLayout);
                }
            }
        });

        Button callButton = (Button) rootView.findViewById(R.id.btnContactTelephoneCall);

        // The listener is chosen once at setup, so a change in the waiting state afterwards does
        // not change which number is dialed.
        if(getMainActivity().isWaiting())
        {
            TextView contactTimeTitle = (TextView) rootView.findViewById(R.id.tvContactTelephoneInfo);
            contactTimeTitle.setText(getString(R.string.contact_us_contact_time_maaf_vie));

            callButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ArrayList<String> listString = new ArrayList<String>();
                    listString.add("contenu");
                    listString.add("contact");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::appel_conseil_example_vie", "4", listString);

                    getMainActivity().dialPhone("0100000001");
                }
            });
        }
        else
        {
            callButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ArrayList<String> listString = new ArrayList<String>();
                    listString.add("contenu");
                    listString.add("contact");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::appel_conseiller", "4", listString);

                    getMainActivity().dialPhone("0100000000");
                }
            });
        }

    }

    private void setupSocialFollow()
    {
        ImageView facebook = (ImageView) rootView.findViewById(R.id.ivFollowFacebook);
        ImageView twitter = (ImageView) rootView.findViewById(R.id.ivFollowTwitter);
        ImageView youtube = (ImageView) rootView.findViewById(R.id.ivFollowYoutube);

        facebook.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ArrayList<String> listString = new ArrayList<String>();
                listString.add("contenu");
                listString.add("contact");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::suivi_facebook", "4", listString);

                // Tries the app through its custom URI scheme first. If no activity can handle it,
                // startActivity throws and the web page is opened instead.
                try
                {
                    Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(fb);
                }
                catch (Exception e)
                {
                    Intent anotherfb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/exampleinsurer")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(anotherfb);
                }
            }
        });
        twitter.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ArrayList<String> listString = new ArrayList<String>();
                listString.add("contenu");
                listString.add("contact");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::suivi_twitter", "4", listString);

                try
                {

                    // Same pattern as the Facebook link: an app scheme first, then a mobile web
                    // fallback inside the catch.
                    Intent twtr = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleInsurer")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(twtr);
                }
                catch (Exception e)
                {
                    Intent anotherTwtr = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/exampleinsurer/")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(anotherTwtr);
                }
            }
        });
        youtube.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ArrayList<String> listString = new ArrayList<String>();
                listString.add("contenu");
                listString.add("contact");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::suivi_youtube", "4", listString);

                try
                {
                    Intent ytb = new Intent(Intent.ACTION_VIEW);
                    // setPackage limits resolution to the YouTube app. If that app is missing,
                    // startActivity throws and the same URL is opened with any handler.
                    ytb.setPackage("com.google.android.youtube");
                    ytb.setData(Uri.parse("https://www.youtube.com/user/ExampleChannel"));
                    startActivity(ytb);
                }
                catch (Exception e)
                {
                    Intent anotherYtb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/ExampleChannel")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(anotherYtb);
                }

            }
        });
    }

    /**
     * The contact type is captured by the listener, so every click uses the value chosen in
     * onCreateView.
     */
    private void setupEmail(final String contactType)
    {
        RelativeLayout emailLayout = (RelativeLayout) rootView.findViewById(R.id.rlContactEmail);
        emailLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tracked users without a loaded member record go through
                // loadPersonalInfoThenRoute. Everyone else is routed straight to routeContactForm.
                if (MaafApp.isTracking())
                {
                    if (MaafApp.getSocietaire() == null)
                    {
                        loadPersonalInfoThenRoute(contactType);
                    }
                    else
                    {
                        routeContactForm(contactType);
                    }
                }
                else
                {
                    routeContactForm(contactType);
                }
            }
        });
    }

    private void setupSocialNetworks()
    {
        final RelativeLayout socialButton = (RelativeLayout) rootView.findViewById(R.id.rlReseauxSociaux);
        final LinearLayout s = (LinearLayout) rootView.findViewById(R.id.llReseauxSociaux);
        final LinearLayout d = (LinearLayout) rootView.findViewById(R.id.llReseauxSociauxInfo);
        final ImageView arrow = (ImageView) rootView.findViewById(R.id.ivReseauxSociauxInfo);

        final Button messengerButton = (Button) rootView.findViewById(R.id.btnReseauxSociauxMessenger);
        final Button twitterButton = (Button) rootView.findViewById(R.id.btnReseauxSociauxTwitter);

        // Same one-shot hide, measure and build-animator step, filling socialAnimator for the
        // social panel.
        d.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            public boolean onPreDraw()
            {
                d.getViewTreeObserver().removeOnPreDrawListener(this);
                d.setVisibility(View.GONE);
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                d.measure(widthSpec, heightSpec);
                socialAnimator = ViewAnimations.heightAnimator(d, 0, d.getMeasuredHeight());
                return true;
            }
        });
        socialButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same toggle as the other panels, passing socialAnimator and the section
                // container s.
                if (!d.isShown())
                {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_open, arrow);
                    ViewAnimations.showThenScroll(d, socialAnimator, scrollView, s, true);
                }
                else
                {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_close, arrow);
                    ViewAnimations.collapse(d);
                }
            }
        });
        messengerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ArrayList<String> listString = new ArrayList<String>();
                listString.add("contenu");
                listString.add("contact");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::example_repond_messenger", "4", listString);
                // The catch falls back to the mobile Facebook page if no activity handles the
                // messenger link.
                try
                {
                    Intent fbMessenger = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/exampleinsurer")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(fbMessenger);
                }
                catch (Exception e)
                {
                    Intent anotherFb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/exampleinsurer")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(anotherFb);
                }

            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ArrayList<String> listString = new ArrayList<String>();
                listString.add("contenu");
                listString.add("contact");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::example_repond_twitter", "4", listString);
                try
                {
                    // The primary intent carries no new-task flag, unlike the fallback in the
                    // catch.
                    Intent question = new Intent(Intent.ACTION_VIEW);
                    question.setData(Uri.parse("https://twitter.com/messages/compose?recipient_id=1000000000"));
                    startActivity(question);
                }
                catch (Exception e)
                {
                    Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/examplesupport")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(answer);
                }
            }
        });
    }

    private void setupComplaint()
    {
        // The complaint entry is wired and shown for tracked users, or when a request is pending.
        // Otherwise it is left as laid out.
        if (MaafApp.isTracking() || getMainActivity().isRequestPending())
        {
            LinearLayout reclamationButton = (LinearLayout) rootView.findViewById(R.id.llReclamation);
            reclamationButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    ReclamationFragment f = ReclamationFragment.newInstance();
                    getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, f).addToBackStack(ReclamationFragment.getLogTag()).commitAllowingStateLoss();
                }
            });
            reclamationButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests the agency by code in JSON format. Both callbacks mark the agency side done under
     * lock, and they refresh only if the appointment side has already finished.
     */
    private void loadAgency(String code)
    {
        getMainActivity().getAgenceWs().infosAgency(code, "json", new CallbackWrapper<Agence>(new ApiCallback<Agence>()
        {
            @Override
            public void onSuccess(Agence result, Response response)
            {
                synchronized (lock)
                {
                    // Stored before the flag is set, so whichever callback triggers refreshViews,
                    // bindAgency sees this result.
                    agency = result;
                    agencyLoaded = true;

                    if (areBothLoaded())
                    {
                        refreshViews();
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error)
            {
                synchronized (lock)
                {
                    agencyLoaded = true;
                    if (areBothLoaded())
                    {

                        // refreshViews binds the rdv, shows the "find an agency" layout for the
                        // unset agency, dismisses the loading indicator and reveals the content.
                        refreshViews();

                    }
                }
            }
        }));


    }


    /**
     * True only after both sides have reported back, whether they succeeded or failed. On the
     * untracked path rdvLoaded never becomes true, so this stays false there.
     */
    private boolean areBothLoaded()
    {
        return agencyLoaded && rdvLoaded;
    }

    /**
     * The remote flag selects the V2 or V1 consultation call. The two callback pairs handle
     * results in the same way.
     */
    private void loadRdv(String clientCode, String codeAgence)
    {
        if (remoteConfig.getBoolean("is_salesforce_rdv_enabled"))
        {
            getMainActivity().getRdvWs().consulterRendezVousV2(clientCode, codeAgence, new CallbackWrapper<>(new ApiCallback<ConsultationRDV>()
            {
                @Override
                public void onSuccess(ConsultationRDV result, Response response)
                {
                    synchronized (lock)
                    {
                        // Stored application-wide, so that onResume can rebind the appointment when the
                        // screen is shown again without a new request.
                        MaafApp.setRdvConsultation(result);
                        rdvLoaded = true;

                        if (areBothLoaded())
                        {
                            refreshViews();
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitError error)
                {
                    synchronized (lock)
                    {
                        // A failure leaves the stored consultation untouched, so refreshViews
                        // binds whatever MaafApp already holds, which may be null.
                        rdvLoaded = true;
                        if (areBothLoaded())
                        {
                            refreshViews();

                        }
                    }
                }
            }));
        }
        else
        {
            getMainActivity().getRdvWs().consulterRendezVousV1(clientCode, codeAgence, new CallbackWrapper<>(new ApiCallback<ConsultationRDV>()
            {
                @Override
                public void onSuccess(ConsultationRDV result, Response response)
                {
                    synchronized (lock)
                    {
                        MaafApp.setRdvConsultation(result);
                        rdvLoaded = true;

                        if (areBothLoaded())
                        {
                            refreshViews();
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitError error)
                {
                    synchronized (lock)
                    {
                        rdvLoaded = true;
                        if (areBothLoaded())
                        {
                            refreshViews();

                        }
                    }
                }
            }));
        }
    }


    /**
     * Refresh all the views
     */
    private void refreshViews()
    {
        // A null agency shows the find-agency layout instead. A null consultation leaves the
        // appointment views untouched.
        bindAgency(agency);

        bindRdv(MaafApp.getRdvConsultation());

        // Reveals the content that was hidden during loading on the tracked path.
        scrollView.setVisibility(View.VISIBLE);

        // Dismisses the indicator shown in onCreateView. This is reached only once both flags are
        // set.
        getMainActivity().dismissLoading();
    }

    private void setupAgency()
    {
        agencyConnectedLayout = (RelativeLayout) rootView.findViewById(R.id.rlAgenceConnected);
        agencyNotConnectedLayout = (RelativeLayout) rootView.findViewById(R.id.rlAgenceNoConnected);


        // A present and non-empty attached agency code shows the connected layout and requests the
        // details. Any other case marks the agency side done immediately and shows the find-agency
        // layout.
        if (MaafApp.isTracking() && MaafApp.getSocietaire() != null)
        {
            if ((MaafApp.getSocietaire().getCodeAgenceRattachement() != null) && (!MaafApp.getSocietaire().getCodeAgenceRattachement().equals("")))
            {
                agencyNotConnectedLayout.setVisibility(View.GONE);
                agencyConnectedLayout.setVisibility(View.VISIBLE);

                loadAgency(MaafApp.getSocietaire().getCodeAgenceRattachement());
            }
            else
            {
                agencyLoaded = true;
                showNoAgencyView();
            }
        }
        else
        {
            agencyLoaded = true;
            showNoAgencyView();
        }

        // Both listeners are set whichever layout is visible. The two transactions use the same
        // tag and back-stack name.
        agencyConnectedLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                AgencyDetailFragment e = AgencyDetailFragment.newInstance(true);
                getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, e, "AgencyMainFragmentV2").addToBackStack("AgencyMainFragmentV2").commitAllowingStateLoss();
            }
        });

        agencyNotConnectedLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::trouver_une_agence", "4", null);
                AgencyMainFragment f = AgencyMainFragment.newInstance();
                getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, f, "AgencyMainFragmentV2").addToBackStack("AgencyMainFragmentV2").commitAllowingStateLoss();
            }
        });
    }


    /**
     * Shows the "find an agency" layout instead of the attached agency
     */
    private void showNoAgencyView()
    {
        agencyNotConnectedLayout.setVisibility(View.VISIBLE);
        agencyConnectedLayout.setVisibility(View.GONE);
    }

    private void bindAgency(Agence agency)
    {
        if (agency != null)
        {

            TextView tvAgencyDetail1 = (TextView) rootView.findViewById(R.id.tvAgenceInfo1);
            TextView tvAgencyDetail2 = (TextView) rootView.findViewById(R.id.tvAgenceInfo2);


            // The value oui selects the virtual label for the first line and hides the second. Any
            // other value keeps the first line's layout text and puts the agency name on the
            // second line.
            if (agency.getVirtuelle().equals("oui"))
            {
                tvAgencyDetail1.setText(getString(R.string.map_detail_format_libelle_virtual));
                tvAgencyDetail2.setVisibility(View.GONE);
            }
            else
            {
                tvAgencyDetail2.setText(agency.getLibelle());
            }
        }
        else
        {
            showNoAgencyView();
        }
    }


    /**
     * Bind the content with the RDV views
     *
     * @param rdvInfo RDV informations
     */
    private void bindRdv(final ConsultationRDV rdvInfo)
    {
        if (rdvInfo != null)
        {
            // These fields are assigned only here, so onResume can rebind only after a first successful
            // bind.
            rdvLayout = (RelativeLayout) rootView.findViewById(R.id.rlRDV);
            rdvTypeView = (TextView) rootView.findViewById(R.id.tvRDVType);
            rdvTimeView = (TextView) rootView.findViewById(R.id.tvRDVTime);

            // Three outcomes: an existing appointment shows its type and time, no appointment but
            // eligibility invites booking, and anything else hides the block.
            if (rdvInfo.getRendezVous() != null)
            {
                RendezVous rdv = rdvInfo.getRendezVous();

                // Type values other than these two leave the type text as it was before.
                if ("RDV_AGENCE".equals(rdv.getType()))
                {
                    rdvTypeView.setText(getString(R.string.contact_us_mon_rendez_vous, (getString(R.string.dashboard_rdv_en_agence))));
                }
                else if ("RDV_TELEPHONE".equals(rdv.getType()))
                {
                    rdvTypeView.setText(getString(R.string.contact_us_mon_rendez_vous, (getString(R.string.dashboard_rdv_tel))));
                }

                Calendar date = CalendarHelper.parseCalendar(rdv.getDate());
                Calendar now = Calendar.getInstance();
                // toDays truncates toward zero, so any gap under 24 hours in either direction
                // gives 0, and the day-of-month check then separates today from tomorrow. Example:
                // now 20:00 and appointment tomorrow at 09:00 gives a gap of 13 h and 0 days, but
                // the days differ, so the dated text is used. Now 10:00 and appointment today at
                // 15:00 gives 5 h on the same day, so the today text is shown.
                long diff = date.getTimeInMillis() - now.getTimeInMillis();
                long daysDifference = TimeUnit.MILLISECONDS.toDays(diff);
                if (daysDifference == 0 && date.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))
                {
                    rdvTimeView.setText(getString(R.string.contact_us_mon_rendez_time_today, UiUtils.shortenHour(rdv.getHoraireDebut())));
                }
                else
                {
                    // The pattern comes from a string resource and formatting uses the default
                    // locale.
                    DateFormat sdf = new SimpleDateFormat(getString(R.string.format_date));
                    rdvTimeView.setText(getString(R.string.contact_us_mon_rendez_time, sdf.format(CalendarHelper.parseDate(rdv.getDate())), UiUtils.shortenHour(rdv.getHoraireDebut())));

                }
                // Shown only after both texts are set, so the block never appears with stale type
                // or time.
                rdvLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                if (rdvInfo.isEligibleRDV())
                {
                    rdvTypeView.setText(getString(R.string.contact_us_prendre_rendez_vous));
                    rdvTimeView.setText(getString(R.string.contact_us_mon_rendez_vous_type));
                    rdvLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    rdvLayout.setVisibility(View.GONE);
                }
            }

            // The listener captures this rdvInfo. A later bind replaces the listener with one tied
            // to the newer consultation.
            rdvLayout.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // With no appointment, this logs a dashboard-category event and opens booking
                    // with the attached agency code under RDVCodeEntite. With an appointment, it
                    // opens the consultation screen with an empty bundle.
                    if (rdvInfo.getRendezVous() == null)
                    {
                        ArrayList<String> listString = new ArrayList<String>();
                        listString.add("espace_client");
                        listString.add("home_mobile");

                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::brique_agence_prendre_rdv", "2", listString);

                        Bundle b = new Bundle();
                        b.putString("RDVCodeEntite", MaafApp.getSocietaire().getCodeAgenceRattachement());
                        getDashboardActivity().executeAction(GetRdvFragment.getFragmentTag(), b);
                    }
                    else
                    {
                        getDashboardActivity().executeAction(ConsultRdvFragment.getLogTag(), new Bundle());
                    }
                }
            });
        }
    }

}
