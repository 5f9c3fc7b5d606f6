/*
 * Builds an intro screen that lists the declaration routes. These are an auto route opened in a
 * WebViewFragment, an in-app route reached through navigateTo, pro and asso routes shown only when
 * their URLs are set, and a phone section. The view is inflated once in onCreateView and cached in
 * rootView, and the phone-section fields are looked up there before setupTelListeners wires the
 * expanding panel and the call button. Each click and each resume sends a tracking event with the
 * same four-entry category list, and onViewCreated also records the screen with UAirship
 * analytics.
 */
package pelsadex;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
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

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import app.attestation.AttestationFragment;

import java.util.ArrayList;

import app.util.UiUtils;
import app.util.ViewAnimations;
import app.webview2.WebViewFragment;

public class PelsaDexIntroFragment extends AttestationFragment {
    /**
     * Root view of the fragment
     */
    private View rootView;
    private ImageView telArrow;
    private TextView horairesText,mentionText;
    private RelativeLayout telButtonLayout;
    private ScrollView scrollView;
    /**
     * telInfoLayout is the panel that expands and collapses, and telContentLayout is passed along
     * when the panel opens so the scroll view can bring the section into view.
     */
    private LinearLayout telContentLayout, telInfoLayout;
    /**
     * Created on the first pre-draw with the panel's natural height; it stays null until then, and
     * the toggle click passes it along to expand the panel.
     */
    private ValueAnimator animator;

    public PelsaDexIntroFragment() {
        // Required empty public constructor
    }
    /**
     * Setup toggle animation of phone numbers and click listener
     */
    private void setupTelListeners() {
        // Reads telButtonLayout, telInfoLayout, telArrow, scrollView and telContentLayout, so
        // onCreateView must assign all of them before calling this.
        Button tel_btn=(Button) rootView.findViewById(R.id.btnPelsaDexTelCall);

        TextView tel_sourd=(TextView) rootView.findViewById(R.id.tvPelsaDexTelSourd);
        tel_sourd.setTypeface(null, Typeface.BOLD);

        // This needs to be run after the fragment is rendered and sized, hence the onPreDrawListener
        telInfoLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself at once so it runs only on the first draw. Left in
                // place, it would hide the panel and rebuild the animator before every frame.
                telInfoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                telInfoLayout.setVisibility(View.GONE);

                // UNSPECIFIED specs measure the panel at its natural size with no limit from the
                // parent. This gives the full expanded height that the animator grows to from 0.
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                telInfoLayout.measure(widthSpec, heightSpec);

                animator = ViewAnimations.heightAnimator(telInfoLayout, 0, telInfoLayout.getMeasuredHeight());

                // Returning true lets the current draw go ahead.
                return true;
            }
        });
        telButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is false when the panel or any ancestor is not visible. Opening rotates
                // the arrow and runs showThenScroll with the animator; closing rotates it back and
                // collapses the panel.
                if (!telInfoLayout.isShown()) {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_open, telArrow);
                    ViewAnimations.showThenScroll(telInfoLayout, animator, scrollView, telContentLayout, true);
                } else {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_close, telArrow);
                    ViewAnimations.collapse(telInfoLayout);
                }
            }
        });
        tel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same four-entry list is rebuilt for every tracking event in this class.
                ArrayList<String> mapTracking = new ArrayList<>();
                mapTracking.add("espace_client");
                mapTracking.add("sinistre");
                mapTracking.add("divers");
                mapTracking.add("declaration");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "decla_sinistre::appeler_conseiller", "2", mapTracking);
                // Dials only when the advisor number is non-null and non-empty. Otherwise the
                // click is still tracked but nothing is dialed.
                if (MaafApp.getSocietaire().getTelConseiller().getNumero() != null && !MaafApp.getSocietaire().getTelConseiller().getNumero().isEmpty()) {
                    getMainActivity().dialPhone(MaafApp.getSocietaire().getTelConseiller().getNumero());
                }
            }
        });
    }

    public static PelsaDexIntroFragment newInstance() {
        return new PelsaDexIntroFragment();
    }

    public static String getFragmentTag() {
        return "PelsaDexIntroFragment";
    }

    @Override
    public void onResume() {
        super.onResume();


        // Sent on every resume, including returns from the screens opened here.
        ArrayList<String> mapTracking = new ArrayList<>();
        mapTracking.add("espace_client");
        mapTracking.add("sinistre");
        mapTracking.add("divers");
        mapTracking.add("declaration");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "decla_sinistre::declarer_sinistre", "2", mapTracking);



        // Shows the toolbar with the back icon and the declaration title each time the screen
        // comes back.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.declare_disaster_title), R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time onCreateView hands back a view, including the cached one, so every return
        // records the screen again.
        UAirship.shared().getAnalytics().trackScreen("Declaration_sinistre");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        boolean toRebuild = rootView == null;

        // True only on the first call. Later calls return the same view with its text and
        // listeners already set.
        if (toRebuild) {
            rootView = inflater.inflate(R.layout.declare_fragment_disaster_intro, container, false);
            scrollView=(ScrollView) rootView.findViewById(R.id.svPelsaDexIntro);
            horairesText=(TextView) rootView.findViewById(R.id.tvPelsaDexTelInfo);
            mentionText=(TextView) rootView.findViewById(R.id.mention_tel);

            // Hours and mention keep the layout's text when null or empty. Otherwise the first
            // letter is capitalized, and the mention also gets a trailing period, so "abc" becomes
            // "Abc.".
            if (MaafApp.getSocietaire().getTelConseiller().getHoraires() !=null && !MaafApp.getSocietaire().getTelConseiller().getHoraires().isEmpty()){
                horairesText.setText(UiUtils.capitalizeFirst(MaafApp.getSocietaire().getTelConseiller().getHoraires()));
            }
            if (MaafApp.getSocietaire().getTelConseiller().getMention() !=null && !MaafApp.getSocietaire().getTelConseiller().getMention().isEmpty()){
                mentionText.setText(UiUtils.capitalizeFirst(MaafApp.getSocietaire().getTelConseiller().getMention()) +".");
            }

            // Déclarer sinistre auto
            RelativeLayout rootItem = (RelativeLayout) rootView.findViewById(R.id.rlPelsaDexCarOnline);
            rootItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ArrayList<String> mapTracking = new ArrayList<>();
                    mapTracking.add("espace_client");
                    mapTracking.add("sinistre");
                    mapTracking.add("divers");
                    mapTracking.add("declaration");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "decla_sinistre::declarer_sinistre_auto", "2", mapTracking);
                    // Opens the web-view fragment through executeAction, with the URL under "url"
                    // and the title under "title".
                    Bundle bundle = new Bundle();
                    bundle.putString("url", MaafApp.getDeclarationAutoUrl());
                    bundle.putString("title", getString(R.string.declare_disaster_auto));
                    getDashboardActivity().executeAction(WebViewFragment.fragmentTag(), bundle);
                }
            });

            //Déclarer sinistre en ligne
            RelativeLayout rootItemhome = (RelativeLayout) rootView.findViewById(R.id.rlPelsaDexOnline);
            rootItemhome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This route navigates inside the app by the "idPelsaDexNew" id with an empty
                    // parameter, rather than through a URL.
                    getDashboardActivity().navigateTo("idPelsaDexNew","");
                }
            });
            // Déclarer sinistre pro
            if (MaafApp.getDeclarationProUrl() != null && !MaafApp.getDeclarationProUrl().isEmpty()) {
                // The pro entry and its divider get a listener and become visible only when the
                // pro URL is non-null and non-empty. Otherwise they keep the layout's visibility
                // and have no listener.
                View dividerSinistrePro = rootView.findViewById(R.id.dividerSinistrePro);
                RelativeLayout rootItemPro = (RelativeLayout) rootView.findViewById(R.id.rlPelsaDexPro);
                rootItemPro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> mapTracking = new ArrayList<>();
                        mapTracking.add("espace_client");
                        mapTracking.add("sinistre");
                        mapTracking.add("divers");
                        mapTracking.add("declaration");
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "decla_sinistre::declarer_sinistre_pro", "2", mapTracking);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", MaafApp.getDeclarationProUrl());
                        bundle.putString("title", getString(R.string.declare_disaster_pro));
                        getDashboardActivity().executeAction(WebViewFragment.fragmentTag(), bundle);
                    }
                });
                rootItemPro.setVisibility(View.VISIBLE);
                dividerSinistrePro.setVisibility(View.VISIBLE);
            }


            // The asso entry follows the same rule with its own URL.
            if (MaafApp.getDeclarationAssoUrl() != null && !MaafApp.getDeclarationAssoUrl().isEmpty()) {
                View dividerSinistreAsso = rootView.findViewById(R.id.dividerSinistreAsso);
                RelativeLayout rootItemAsso = (RelativeLayout) rootView.findViewById(R.id.rlPelsaDexAsso);
                rootItemAsso.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> mapTracking = new ArrayList<>();
                        mapTracking.add("espace_client");
                        mapTracking.add("sinistre");
                        mapTracking.add("divers");
                        mapTracking.add("declaration");
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "decla_sinistre::declarer_sinistre_asso", "2", mapTracking);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", MaafApp.getDeclarationAssoUrl());
                        bundle.putString("title", getString(R.string.declare_disaster_asso));
                        getDashboardActivity().executeAction(WebViewFragment.fragmentTag(), bundle);
                    }
                });
                rootItemAsso.setVisibility(View.VISIBLE);
                dividerSinistreAsso.setVisibility(View.VISIBLE);
            }



            //Déclarer sinistre phone
            telButtonLayout = (RelativeLayout) rootView.findViewById(R.id.rlPelsaDexTel);
            // These must be assigned before setupTelListeners, which reads them.
            telContentLayout = (LinearLayout) rootView.findViewById(R.id.llPelsaDexTel);
            telInfoLayout = (LinearLayout) rootView.findViewById(R.id.llPelsaDexTelInfo);
            telArrow = (ImageView) rootView.findViewById(R.id.ivPelsaDexTelInfo);
            // The pre-draw listener registered here measures the panel only once the view is
            // drawn, so the toggle works from the first frame onward.
            setupTelListeners();
        }
        return rootView;
    }
}
