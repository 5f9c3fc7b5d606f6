/*
 * Runs a multi-page subscription flow inside a ViewPager2 whose pages come from
 * DalviTecPagerAdapter, with a row of circles in the toolbar that shows progress. onCreate copies
 * the account data and token from the arguments into inherited fields. onCreateView inflates the
 * layout once and calls initViews, which hides the toolbar title and subtitle and then calls
 * setupViewPager. Swiping is disabled. Each time a page is selected, the page-change callback
 * updates the circles, records currentPage, stores a PageSelectedEvent on the adapter and passes
 * it to the page fragment if that fragment implements DalviTecCallback.
 */
package app.dalvitec;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.dalvitec.callback.PageSelectedEvent;
import app.dalvitec.callback.DalviTecCallback;
import app.obnevex.DalviTecPagerAdapter;

import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.ComptePaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeCompte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeModification;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.RetourinitPaiement;
import com.brarivex.maafetmoi.R;

public class PAMainFragment extends DalviTecFragment {

    private View rootView;

    //VuePager
    private int pageCount;
    /**
     * Circle container found in the toolbar, not in this layout; since it belongs to the activity,
     * setupViewPager clears it before adding circles.
     */
    private LinearLayout indicatorLayout;
    /**
     * Toolbar title and subtitle views are kept so onResume can hide them again after other
     * screens have shown them.
     */
    private TextView titleTextView;
    private TextView subTitleTextView;

    /**
     * One circle per page, its index matching the pager position; filled in setupViewPager.
     */
    private ImageView[] indicatorImages;

    /**
     * A single animator reused for every circle by changing its target.
     */
    private Animator pageAnimator;
    /**
     * Last selected position; starts at 0, matching circle 0 being marked selected at setup.
     */
    private int currentPage;

    private DalviTecPagerAdapter adapter;


    private String tokenIdentity;

    //*************************************************************************************************
    //ret la taille de la marge séparu chaque cercle
    //*************************************************************************************************
    private int getCircleMargin() {
        // Returns 0 when getResources throws IllegalStateException, which happens when the
        // fragment is not attached. The float is truncated toward zero by the int cast. It is
        // called twice per circle.
        try {
            TypedValue value = new TypedValue();
            // The third argument resolves resource references before the value is read.
            this.getResources().getValue(R.dimen.declare_disaster_margin_circle, value, true);
            float valuef = value.getFloat();

            return (int) valuef;
        } catch (IllegalStateException e) {
            e.getStackTrace();
        }

        return 0;
    }


    //*************************************************************************************************
    //ret TAG du fragment
    //*************************************************************************************************
    public static String getFragmentTag() {
        return "idDalviTecMainPAFragment";
    }


    //*************************************************************************************************
    //ret une instance de PAMainFragment
    //*************************************************************************************************
    public static PAMainFragment newInstance() {
        return new PAMainFragment();
    }


    //*************************************************************************************************
    //ini de la vue
    //*************************************************************************************************
    private void initViews() {

        //cache les médianes et subMédianes
        this.titleTextView = this.getMainActivity().getToolbar().findViewById(R.id.textView_titleToolBar);
        // The circles take the place of the toolbar title and subtitle while this screen is shown.
        this.titleTextView.setVisibility(View.GONE);

        this.subTitleTextView = this.getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        this.subTitleTextView.setVisibility(View.GONE);

        //ret le view group principale
        LinearLayout mainGroup = (LinearLayout) this.rootView.findViewById(R.id.llDalviTecPA);

        //init la vue h
        titleView = (TextView) this.rootView.findViewById(R.id.tvDalviTecPAHeaderTitle);

        //init la sous vue
        subtitleView = (TextView) this.rootView.findViewById(R.id.tvDalviTecPAHeaderSubTitle);

        //On rend la vue visible à la fin
        mainGroup.setVisibility(View.VISIBLE);

        // Runs last, after rootView and the header views are set, because setupViewPager looks up
        // the pager through rootView.
        setupViewPager();

    }

    //*************************************************************************************************
    //creation de l'adapter associé au viewPager
    //*************************************************************************************************
    private void setupViewPager() {

        //creation de l'adapter
        this.adapter = new DalviTecPagerAdapter(this, retourInitPaiement, compte, comptePaiement, typeCompte, typeModification, getLifecycle(), tokenIdentity);

        // Loaded once here; onPageSelected retargets it at whichever circle becomes selected.
        this.pageAnimator = AnimatorInflater.loadAnimator(getMainActivity(), R.animator.declare_disaster_circle_indicator);

        this.indicatorLayout = getMainActivity().getToolbar().findViewById(R.id.circleIndicatorDisaster);

        indicatorLayout.setVisibility(View.VISIBLE);
        // Removes circles left from an earlier setup, so the row holds exactly one circle per
        // page.
        this.indicatorLayout.removeAllViews();
        // The adapter is built from the inherited account fields and the token, so onCreate must
        // have read the arguments first; its item count sizes the circle row.
        this.pageCount = this.adapter.getItemCount();

        this.indicatorImages = new ImageView[this.pageCount];

        for (int i = 0; i < this.pageCount; i++) {
            //creation de l'image
            this.indicatorImages[i] = new ImageView(getMainActivity());
            // Every circle starts unselected, and the first is switched to selected after the
            // loop, so at least one page is needed.
            this.indicatorImages[i].setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.no_selected_item_circle));

            // Each circle wraps its drawable and gets getCircleMargin on its left and right, with
            // no vertical margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //Modification de la marge
            params.setMargins(getCircleMargin(), 0, getCircleMargin(), 0);

            this.indicatorLayout.addView(this.indicatorImages[i], params);
        }

        //Init la premiere image
        this.indicatorImages[0].setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.selected_item_circle));

        //ret le viewpager du layout

        this.pager = (ViewPager2) this.rootView.findViewById(R.id.viewPagerDalviTecPA);
        // Users cannot swipe, so the page changes only when code sets the current item.
        this.pager.setUserInputEnabled(false);
        this.pager.setAdapter(this.adapter);
        // The pager does not save or restore its own state, such as the current page, when the
        // view hierarchy state is saved.
        this.pager.setSaveEnabled(false);

        // With the limit equal to the page count, every page stays created beside the current one
        // instead of being rebuilt. ViewPager2 rejects 0 here, another reason the adapter needs at
        // least one page.
        this.pager.setOffscreenPageLimit(adapter.getItemCount());

        //Listener du pager adapter
        this.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A running animation is ended, which applies its final values to the old target,
                // and then cancelled before the animator is aimed at another circle.
                if (pageAnimator.isRunning()) {
                    pageAnimator.end();
                    pageAnimator.cancel();
                }
                //on déactive tous les élés du layou
                for (int i = position + 1; i < pageCount; i++) {
                    // Circles after the selected page are reset and earlier ones are left
                    // selected, so the row reads as progress. With 4 pages and position 1, circles
                    // 2 and 3 go back to unselected while 0 and 1 stay selected.
                    indicatorImages[i].setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.no_selected_item_circle));
                }

                // Only forward moves select and animate the new circle. With currentPage 1 and
                // position 2, circle 2 is selected and animated; going back from 2 to 1 only
                // resets circles 2 and 3.
                if (position > currentPage) {
                    //Mouvement vers la gauche
                    indicatorImages[position].setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.selected_item_circle));
                    pageAnimator.setTarget(indicatorImages[position]);
                    pageAnimator.start();
                }

                // Updated after the comparison above, which needs the previous value.
                currentPage = position;

                //On notifie l'adapteur de la nouvelle page
                adapter.setCallback(new PageSelectedEvent(position));



                // The adapter's fragment list is taken to line up with pager positions; if it is
                // shorter than position, the lookup throws and the error is only logged.
                try {
                    // Only page fragments implementing DalviTecCallback are told, and they receive
                    // the same event object just stored on the adapter.
                    if (adapter.getFragments().get(position) instanceof DalviTecCallback) {
                        //pour notif
                        ((DalviTecCallback) adapter.getFragments().get(position)).onPageEvent(adapter.getCallback());
                    }
                } catch (IndexOutOfBoundsException e) {
                    Log.e(PAMainFragment.getFragmentTag(), e.getMessage());
                }


            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume with the cached view.
        this.setupNavigation(this.rootView);

        // These checks cover a resume where initViews never ran.
        if ((this.indicatorLayout != null) && (this.titleTextView != null) && (this.subTitleTextView != null)) {
            // DayPrelevFragment and PAConfirmFragment make the toolbar subtitle visible, so
            // returning here restores the circle row and hides the title and subtitle again.
            this.indicatorLayout.setVisibility(View.VISIBLE);
            this.titleTextView.setVisibility(View.GONE);
            this.subTitleTextView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked and the cancel item never appears.
        this.setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        // These are the same argument keys as in DayPrelevFragment; the values must be set here,
        // before onCreateView builds the adapter from them.
        if (bundle != null) {
            if (bundle.containsKey("KEY_BUNDLE_MEANS_PAYMENT_COMPTE")) {
                compte = (Compte) bundle.getSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE");
            }
            if (bundle.containsKey("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT")) {
                comptePaiement = (ComptePaiement) bundle.getSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT");
            }
            if (bundle.containsKey("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE")) {
                typeCompte = (TypeCompte) bundle.getSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE");
            }
            if (bundle.containsKey("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION")) {
                typeModification = (TypeModification) bundle.getSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION");
            }
            if (bundle.containsKey("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT")) {
                retourInitPaiement = (RetourinitPaiement) bundle.getSerializable("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT");
            }
            if (bundle.containsKey("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY")) {
                tokenIdentity = bundle.getString("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY");
            }

        }


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_souscription_pa, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only when no cached view exists, so the pager and indicators are set
        // up once per fragment instance.
        if (this.rootView == null) {

            //inflating layout
            this.rootView = inflater.inflate(R.layout.means_payment_fragment_pa_main, container, false);
            this.initViews();
        }


        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the cancel item has an action, yet the method returns true for any item, reporting
        // it as handled.
        if (item.getItemId() == R.id.itemMenuSouscriptionPACancel) {
            this.displayAbandonSouscriptionPaDialog();
        }

        return true;
    }
}
