/*
 * Runs the saved-quotes summary screen. It binds views from one layout, then observes two
 * activity-scoped view models, and each LiveData emission updates the quote cards, the counters, a
 * basket bar and a promotional carousel. Finalised quotes (devisTarifs) and simulations each fill
 * their own card and RecyclerView, and both observers report the combined count to a dashboard
 * listener. A MediatorLiveData merges hasDevis with the carousel's rebond so the carousel is
 * rebound when either changes. When the client is flagged by clientIndesirable, the list gives way
 * to an exclusion panel whose call-back and appointment buttons are kept or hidden according to
 * two network requests.
 */
package app.devis.synthese;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.carrousel.RebondCommercial;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.Devis;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.ListerDevis;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.InitialisationRDV;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.activity.dashboard.DevisCountListener;
import com.brarivex.app.appmobile.ui.activity.devis.carrousel.CarrouselViewModel;
import com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.SyntheseDevisViewModel;
import com.brarivex.app.appmobile.ui.widget.ButtonImageMaaf;
import com.brarivex.app.appmobile.ui.widget.ButtonImageMaafSecondary;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;

import app.anim.FlyToCartAnimation;
import app.carousel.CarouselBinder;
import app.carrousel.CarrouselView;
import app.devis.callback.PanierDevisSheet;
import app.rdv.GetRdvFragment;
import app.rebond.CarrouselPagerAdapter;
import app.util.ConsumableEvent;
import app.util.DataState;
import app.util.ViewAnimations;
import devis.DevisWebViewFragment;
import devis.card.SyntheseDevisAdapter;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * The adapters call back into this class through SyntheseDevisView to add, remove or delete quotes
 * and to open dialogs, and CarrouselView exposes the carousel parts. Every view field is bound in
 * onCreateView, and code that reads one earlier throws UninitializedPropertyAccessException.
 */
public final class SyntheseDevisFragment extends HiltBaseFragment implements SyntheseDevisView, CarrouselView {
   /**
    * Observer for devisTarifs. A non-empty list shows the finalised card and the basket bar, hides
    * the exclusion panel, writes the count into the title and builds a new adapter. An empty list
    * hides the card and the basket bar. A null list hides only the card. In every case it then
    * sends the finalised count plus the simulations count to the dashboard listener.
    */
   final class FinalisesObserver extends Lambda implements Function1 {
        FinalisesObserver() {
            super(1);
        }

        public final void onChanged(List<Devis> list) {
            int zero = 0;
            DevisCountListener listener = null;
            // unit stays null only for a null list. The fallback below relies on that to tell a
            // null list apart from a non-null one.
            Unit unit;
            if (list != null) {
                SyntheseDevisFragment fragment = SyntheseDevisFragment.this;
                if (list.isEmpty()) {
                    View view = fragment.cardDevisFinalises;
                    if (view == null) {
                        // throwUninitializedPropertyAccessException always throws, so if bindViews
                        // has not bound the view yet the observer stops here. The assignment after
                        // it never runs. The same pattern guards every view field read in this
                        // class.
                        Intrinsics.throwUninitializedPropertyAccessException("cardDevisFinalises");
                        view = null;
                    }
                    view.setVisibility(View.GONE);
                    View view1 = fragment.clBottomSheetPanierDevis;
                    if (view1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("clBottomSheetPanierDevis");
                        view1 = null;
                    }
                    view1.setVisibility(View.GONE);
                } else {
                    View view = fragment.cardDevisFinalises;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardDevisFinalises");
                        view = null;
                    }
                    view.setVisibility(View.VISIBLE);
                    View view1 = fragment.clBottomSheetPanierDevis;
                    if (view1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("clBottomSheetPanierDevis");
                        view1 = null;
                    }
                    view1.setVisibility(View.VISIBLE);
                    View view2 = fragment.llSyntheseDevisExclusion;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("llSyntheseDevisExclusion");
                        view2 = null;
                    }
                    view2.setVisibility(View.GONE);
                    TextView view3 = fragment.tvDevisFinalises;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvDevisFinalises");
                        view3 = null;
                    }
                    // The count is passed as text, so a list of three quotes fills the title's
                    // placeholder with "3".
                    view3.setText(fragment.getString(com.brarivex.maafetmoi.R.string.synthese_devis_finalises_title, String.valueOf(list.size())));
                    Context context;
                    // A new adapter is built on every emission instead of updating the existing
                    // one. It also receives the current basket from getDevisList, and false marks
                    // the finalised section. When getActivity() returns null, a null context is passed.
                    fragment.adapterFinalises = new SyntheseDevisAdapter((context = fragment.getActivity()) != null ? context.getApplicationContext() : null, list, (List) SyntheseDevisFragment.syntheseDevisViewModelOf(fragment).getDevisList().getValue(), fragment, false);
                    // A new adapter replaces the old one on every non-empty emission, so scroll
                    // position and row state restart from scratch.
                    RecyclerView view4 = fragment.containerDevisFinalises;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("containerDevisFinalises");
                        view4 = null;
                    }
                    view4.setAdapter(fragment.adapterFinalises);
                }
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            // Reached only for a null list. The card is hidden, but the basket bar keeps whatever
            // visibility it had.
            if (unit == null) {
                View view = SyntheseDevisFragment.this.cardDevisFinalises;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardDevisFinalises");
                    view = null;
                }
                view.setVisibility(View.GONE);
            }
            // Example: 2 finalised quotes and a simulations value of 3 items give 5, and a null
            // simulations value counts as 0. The other LiveData is read as it stands now, without
            // any new load.
            int listSize = list != null ? list.size() : 0;
            List<Devis> otherList = (List) SyntheseDevisFragment.syntheseDevisViewModelOf(SyntheseDevisFragment.this).getSimulations().getValue();
            int total = listSize + (otherList != null ? otherList.size() : zero);
            // The listener is set only through setDashboardListener. Without one, the throw ends
            // the observer before onCountChanged, after the views above have already been updated.
            DevisCountListener listenerField = SyntheseDevisFragment.this.dashboardListener;
            if (listenerField == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dashboardListener");
            } else {
                listener = listenerField;
            }
            listener.onCountChanged(total);
        }

        @Override
        public Object invoke(Object o1) {
            onChanged((List) o1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Observer for simulations, built like FinalisesObserver with two differences. It never
     * touches the basket bar, and its adapter gets true instead of false. The count it reports is
     * simulations plus devisTarifs, so both observers send the same total, whichever one emitted
     * last.
     */
    final class NonFinalisesObserver extends Lambda implements Function1 {
        NonFinalisesObserver() {
            super(1);
        }

        public final void onChanged(List<Devis> list) {
            int zero = 0;
            DevisCountListener listener = null;
            Unit unit;
            if (list != null) {
                SyntheseDevisFragment fragment = SyntheseDevisFragment.this;
                // An empty list hides only this card, and the basket bar stays as the finalised
                // observer left it.
                if (list.isEmpty()) {
                    View view = fragment.cardDevisNonFinalises;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardDevisNonFinalises");
                        view = null;
                    }
                    view.setVisibility(View.GONE);
                } else {
                    View view = fragment.cardDevisNonFinalises;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardDevisNonFinalises");
                        view = null;
                    }
                    view.setVisibility(View.VISIBLE);
                    View view1 = fragment.llSyntheseDevisExclusion;
                    if (view1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("llSyntheseDevisExclusion");
                        view1 = null;
                    }
                    view1.setVisibility(View.GONE);
                    TextView view2 = fragment.tvDevisNonFinalises;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvDevisNonFinalises");
                        view2 = null;
                    }
                    view2.setText(fragment.getString(com.brarivex.maafetmoi.R.string.synthese_devis_non_finalises_title, String.valueOf(list.size())));
                    Context context;
                    // The adapter is given the application context, or null when getActivity()
                    // returns null, together with the basket as getDevisList holds it at this
                    // moment.
                    fragment.adapterNonFinalises = new SyntheseDevisAdapter((context = fragment.getActivity()) != null ? context.getApplicationContext() : null, list, (List) SyntheseDevisFragment.syntheseDevisViewModelOf(fragment).getDevisList().getValue(), fragment, true);
                    RecyclerView view3 = fragment.containerDevisNonFinalises;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("containerDevisNonFinalises");
                        view3 = null;
                    }
                    view3.setAdapter(fragment.adapterNonFinalises);
                }
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            // Reached only for a null list, which hides this card.
            if (unit == null) {
                View view = SyntheseDevisFragment.this.cardDevisNonFinalises;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardDevisNonFinalises");
                    view = null;
                }
                view.setVisibility(View.GONE);
            }
            int listSize = list != null ? list.size() : 0;
            List<Devis> otherList = (List) SyntheseDevisFragment.syntheseDevisViewModelOf(SyntheseDevisFragment.this).getDevisTarifs().getValue();
            int total = listSize + (otherList != null ? otherList.size() : zero);
            DevisCountListener listenerField = SyntheseDevisFragment.this.dashboardListener;
            if (listenerField == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dashboardListener");
            } else {
                listener = listenerField;
            }
            listener.onCountChanged(total);
        }

        @Override
        public Object invoke(Object o1) {
            onChanged((List) o1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Shows the no-quote message while hasDevis is false and hides it while it is true.
     */
    final class AucunDevisObserver extends Lambda implements Function1 {
        AucunDevisObserver() {
            super(1);
        }

        public final void onChanged(Boolean hasDevis) {
            View view = SyntheseDevisFragment.this.tvAucunDevis;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvAucunDevis");
                view = null;
            }
            // The Boolean is unboxed directly, so a null emission throws NullPointerException
            // here.
            view.setVisibility(!hasDevis.booleanValue() ? View.VISIBLE : View.GONE);
        }

        @Override
        public Object invoke(Object o1) {
            onChanged((Boolean) o1);
            return Unit.INSTANCE;
        }
    }

    public static final Companion companion = new Companion(null);

    /**
     * Saved quotes read from the arguments in onCreate. They stay null when the key is absent, and
     * onCreateView passes them to the view model each time the view is created.
     */
    private ListerDevis listerDevis;
    /**
     * Holds the finalised list's current adapter. It is null until the first non-empty devisTarifs
     * emission or refreshFinalisesAdapter, and it is replaced rather than updated every time.
     */
    private SyntheseDevisAdapter adapterFinalises;
    private View rootView;
    private NestedScrollView svDevisSynthese;
    private ButtonImageMaaf btBralaVik;
    private LinearLayout llSyntheseDevisExclusion;
    private ButtonImageMaafSecondary btExclusionAppelerConseiller;
    private ButtonImageMaaf btExclusionEtreRappeler;
    private ButtonImageMaafSecondary btExclusionPrendreRdv;
    private LinearLayout llSyntheseDevis;
    /**
     * Holds the simulations list's current adapter. It is null until the first non-empty
     * simulations emission.
     */
    private SyntheseDevisAdapter adapterNonFinalises;
    private CardView cardDevisFinalises;
    private TextView tvDevisFinalises;
    private ImageView ivDevisFinalises;
    private RecyclerView containerDevisFinalises;
    private CardView cardDevisNonFinalises;
    private TextView tvDevisNonFinalises;
    private ImageView ivDevisNonFinalises;
    private RecyclerView containerDevisNonFinalises;
    private ConstraintLayout clBottomSheetPanierDevis;
    private RelativeLayout titleBarDevisFinalises;
    private RelativeLayout titleBarDevisNonFinalises;
    private TextView tvLibelleExclusion;
    private TextView tvExclusionAppelerConseillerMentions;
    private TextView tvAucunDevis;
    private TextView tvPanierSubtitle;
    /**
     * Both view models use the activity's ViewModelStore and default factory through the producer
     * classes, so they are shared with the activity and survive this fragment's view. Each is
     * created on its first getValue, which needs the fragment attached.
     */
    private final Lazy syntheseDevisViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SyntheseDevisViewModel.class), new SyntheseStoreProducer(this), new SyntheseExtrasProducer(null, this), new SyntheseFactoryProducer(this));
    private final Lazy carrouselViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CarrouselViewModel.class), new CarrouselStoreProducer(this), new CarrouselExtrasProducer(null, this), new CarrouselFactoryProducer(this));
    /**
     * Arrow state for each collapsible section, starting true. Each title click passes the current
     * value to rotateArrow and then flips it. The visibility toggle never reads these flags.
     */
    private boolean finalisesExpanded = true;
    private boolean nonFinalisesExpanded = true;
    /**
     * Must be set through setDashboardListener before devisTarifs or simulations emit, because
     * both list observers call it unconditionally.
     */
    private DevisCountListener dashboardListener;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The fragment gets no arguments, so onCreate leaves listerDevis null and applyListerDevis
         * receives null.
         */
        public final SyntheseDevisFragment newInstance() {
            return new SyntheseDevisFragment();
        }
    }

    /**
     * Gives the emitter classes in this package access to the private lazy view model, and creates
     * it on first use. carrouselViewModelOf below does the same for the carousel model.
     */
    public static final SyntheseDevisViewModel syntheseDevisViewModelOf(SyntheseDevisFragment fragment) {
        return fragment.getSyntheseDevisViewModel();
    }

    public static final CarrouselViewModel carrouselViewModelOf(SyntheseDevisFragment fragment) {
        return fragment.getCarrouselViewModel();
    }

    private final SyntheseDevisViewModel getSyntheseDevisViewModel() {
        return (SyntheseDevisViewModel) this.syntheseDevisViewModel$delegate.getValue();
    }

    private final CarrouselViewModel getCarrouselViewModel() {
        return (CarrouselViewModel) this.carrouselViewModel$delegate.getValue();
    }

    /**
     * Reads arguments before any view exists, so that onCreateView can hand the payload to the
     * view model.
     */
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.os.Bundle args = getArguments();
        // The containsKey guard leaves listerDevis null when the key is missing. The
        // getSerializable result is cast to ListerDevis, which throws ClassCastException for any
        // other type.
        if (args != null && args.containsKey("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.KEY_BUNDLE_DEVIS_ENREGISTRES")) {
            this.listerDevis = (ListerDevis) args.getSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.KEY_BUNDLE_DEVIS_ENREGISTRES");
        }
    }

    /**
     * Inflates the layout without attaching it to container, binds the views the setup methods
     * read, then wires listeners and observers. Order matters: setupPanierClick uses the basket
     * bar bound just above, and the observers registered in bindViews and setupExclusion use
     * llSyntheseDevisExclusion and llSyntheseDevis. All observers use the view lifecycle owner, so
     * they stop with the view and are registered again with each new view.
     */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        android.view.View inflate = inflater.inflate(com.brarivex.maafetmoi.R.layout.devis_synthese_devis, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.rootView = inflate;
        android.view.View view = null;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            inflate = null;
        }
        android.view.View findViewById = inflate.findViewById(com.brarivex.maafetmoi.R.id.sv_devis_synthese_devis);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.svDevisSynthese = (NestedScrollView)findViewById;
        android.view.View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view2 = null;
        }
        android.view.View findViewById2 = view2.findViewById(com.brarivex.maafetmoi.R.id.bt_synthese_devis_nouveau_devis);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.btBralaVik = (ButtonImageMaaf)findViewById2;
        android.view.View view3 = this.rootView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view3 = null;
        }
        android.view.View findViewById3 = view3.findViewById(com.brarivex.maafetmoi.R.id.ll_synthese_devis_exclusion);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.llSyntheseDevisExclusion = (LinearLayout)findViewById3;
        android.view.View view4 = this.rootView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view4 = null;
        }
        android.view.View findViewById4 = view4.findViewById(com.brarivex.maafetmoi.R.id.ll_synthese_devis);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.llSyntheseDevis = (LinearLayout)findViewById4;
        android.view.View view5 = this.rootView;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view5 = null;
        }
        android.view.View findViewById5 = view5.findViewById(com.brarivex.maafetmoi.R.id.cl_synthese_devis_panier);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.clBottomSheetPanierDevis = (ConstraintLayout)findViewById5;
        android.view.View view6 = this.rootView;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view6 = null;
        }
        android.view.View findViewById6 = view6.findViewById(com.brarivex.maafetmoi.R.id.tv_synthese_devis_aucun_devis);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.tvAucunDevis = (TextView)findViewById6;
        android.view.View view7 = this.rootView;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view7 = null;
        }
        android.view.View findViewById7 = view7.findViewById(com.brarivex.maafetmoi.R.id.tv_synthese_devis_panier_subtitle);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.tvPanierSubtitle = (TextView)findViewById7;
        // The setup calls run in this order. bindViews binds the list views before registering
        // their observers, setupCarrousel starts the carousel load, and setupExclusion binds its
        // own views before observing clientIndesirable.
        setupPanierClick();
        bindViews();
        setupNewDevisButton();
        setupCarrousel();
        setupExclusion();
        setupPanierSubtitle();
        // A true error opens the closable technical-error popup tagged "DevisRepository", and
        // false does nothing. A null value fails checkNotNull and throws.
        final class DevisErrorObserver extends Lambda implements Function1 {
            DevisErrorObserver() {
                super(1);
            }

            public final void onChanged(Boolean hasError) {
                Intrinsics.checkNotNull(hasError);
                if (hasError) {
                    SyntheseDevisFragment.this.showConnectionError("DevisRepository");
                }
            }

            @Override
            public Object invoke(Object o1) {
                onChanged((Boolean) o1);
                return Unit.INSTANCE;
            }
        }
        LiveData<Boolean> data = getSyntheseDevisViewModel().getError();
        LifecycleOwner owner = getViewLifecycleOwner();
        data.observe(owner, new ObserverFunctionWrapper(new DevisErrorObserver()));
        // Shows or hides the main activity's loader. The carousel's loading observer and
        // RebondObserver drive the same loader, so a false from either view model dismisses it
        // even while the other is still loading.
        final class DevisLoadingObserver extends Lambda implements Function1 {
            DevisLoadingObserver() {
                super(1);
            }

            public final void onChanged(Boolean isLoading) {
                Intrinsics.checkNotNull(isLoading);
                if (isLoading.booleanValue()) {
                    SyntheseDevisFragment.this.getMainActivity().showLoading(SyntheseDevisFragment.this.getResources().getString(R.string.loading_request));
                }
                else{
                    SyntheseDevisFragment.this.getMainActivity().dismissLoading();
                }
            }

            @Override
            public Object invoke(Object o1) {
                onChanged((Boolean) o1);
                return Unit.INSTANCE;
            }
        }
        LiveData<Boolean> data2 = getSyntheseDevisViewModel().getLoading();
        LifecycleOwner owner2 = getViewLifecycleOwner();
        data2.observe(owner2, new ObserverFunctionWrapper(new DevisLoadingObserver()));
        // The payload is passed to the view model on every view creation, and a null payload is
        // passed as well.
        getSyntheseDevisViewModel().applyListerDevis(this.listerDevis);
        android.view.View view8 = this.rootView;
        if (view8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        } else {
            view = view8;
        }
        // Returns the inflated root. The null check mirrors the field guards and throws only if
        // rootView were unset.
        return view;
    }

    /**
     * On every resume, including a return from another screen, this shows the price-update popup
     * when the view model has a non-empty evolution message. It then sends a screen view and a
     * custom event through Urban Airship analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        CharSequence devisPricePopup = getSyntheseDevisViewModel().getEvolutionMessage();
        // A null message and an empty message both skip the popup. The getter is called again to
        // fetch the text that is shown.
        if (devisPricePopup != null && devisPricePopup.length() != 0) {
            showPriceUpdatePopup(getSyntheseDevisViewModel().getEvolutionMessage());
        }
        UAirship.shared().getAnalytics().trackScreen("Devis_enregistre");
        UAirship.shared().getAnalytics().addEvent(com.urbanairship.analytics.CustomEvent.newBuilder("tag_devis_enregistre").build());
    }

    /**
     * The new-quote button asks the dashboard activity to run the "BralaVikMainFragment" action
     * with an empty bundle.
     */
    private final void setupNewDevisButton() {
        android.view.View view = this.btBralaVik;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btBralaVik");
            view = null;
        }
        view.setOnClickListener(it -> onNewDevisClick(this, it));
    }

    private static final void onNewDevisClick(SyntheseDevisFragment this$0, android.view.View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        android.os.Bundle bundle = new android.os.Bundle();
        this$0.getDashboardActivity().executeAction("BralaVikMainFragment", bundle);
    }

    /**
     * Keeps the basket bar's subtitle in step with the basket size.
     */
    private final void setupPanierSubtitle() {
        TextView textView = this.tvPanierSubtitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPanierSubtitle");
            textView = null;
        }
        // Shows the zero text until getDevisList first emits.
        textView.setText(getString(R.string.synthese_devis_panier_devis_selectionne, 0));
        final class PanierSubtitleObserver extends Lambda implements Function1 {
            PanierSubtitleObserver() {
                super(1);
            }

            public final void onChanged(ArrayList<Devis> list) {
                TextView textView2 = null;
                Unit unit;
                if (list != null) {
                    final SyntheseDevisFragment fragment = SyntheseDevisFragment.this;
                    // More than one quote uses the plural string and any other size uses the
                    // singular string. Example: 2 gives the plural text with 2, 1 gives the
                    // singular text with 1, and an empty list gives the singular text with 0.
                    if (list.size() > 1) {
                        TextView textView3 = fragment.tvPanierSubtitle;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvPanierSubtitle");
                            textView3 = null;
                        }
                        textView3.setText(fragment.getString(R.string.synthese_devis_panier_devis_selectionnes, list.size()));
                    } else{
                        TextView textView3 = fragment.tvPanierSubtitle;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvPanierSubtitle");
                            textView3 = null;
                        }
                        textView3.setText(fragment.getString(R.string.synthese_devis_panier_devis_selectionne, list.size()));
                    }
                    unit = Unit.INSTANCE;
                }
                else{
                    unit = null;
                }
                // A null basket resets the subtitle to the zero text.
                if (unit == null) {
                    final SyntheseDevisFragment fragment2 = SyntheseDevisFragment.this;
                    TextView textView3 = fragment2.tvPanierSubtitle;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvPanierSubtitle");
                    } else {
                        textView2 = textView3;
                    }
                    textView2.setText(fragment2.getString(R.string.synthese_devis_panier_devis_selectionne, 0));
                }
            }

            @Override
            public Object invoke(Object o1) {
                onChanged((ArrayList) o1);
                return Unit.INSTANCE;
            }
        }
        LiveData data = getSyntheseDevisViewModel().getDevisList();
        LifecycleOwner owner = getViewLifecycleOwner();
        data.observe(owner, new ObserverFunctionWrapper(new PanierSubtitleObserver()));
    }

    /**
     * Tapping the basket bar opens the basket bottom sheet through openPanier.
     */
    private final void setupPanierClick() {
        ConstraintLayout constraintLayout = this.clBottomSheetPanierDevis;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clBottomSheetPanierDevis");
            constraintLayout = null;
        }
        constraintLayout.setOnClickListener(it -> onPanierClick(this, it));
    }

    private static final void onPanierClick(SyntheseDevisFragment this$0, android.view.View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.openPanier();
    }

    /**
     * Builds the carousel and wires its data. hasDevis and rebond are merged into one
     * MediatorLiveData whose emitters pair each new value with the other source's current value,
     * so the carousel is rebound with the latest pair whichever side changed. Error and loading
     * observers work like the quote ones, and loadData is called only after every observer is
     * registered.
     */
    private final void setupCarrousel() {
        // The carousel layout is inflated without a parent and kept as the CarrouselView root that
        // getViewCarroussel returns.
        setViewCarroussel(getLayoutInflater().inflate(R.layout.carrousel_layout, null));
        MediatorLiveData<Pair<Boolean, RebondCommercial>> mediator = new MediatorLiveData<>();
        // Example: if hasDevis becomes true while rebond holds R, the mediator emits (true, R). If
        // rebond later becomes R2, it emits (true, R2).
        mediator.addSource(getSyntheseDevisViewModel().getHasDevis(), new ObserverFunctionWrapper(new RebondPairEmitter(mediator, this)));
        mediator.addSource(getCarrouselViewModel().getRebond(), new ObserverFunctionWrapper(new RebondCommercialEmitter(mediator, this)));
        final class RebondObserver extends Lambda implements Function1 {
            RebondObserver() {
                super(1);
            }

            /**
             * Binds the latest rebond into llSyntheseDevis and passes the first element of the
             * pair as the bottom-sheet flag.
             */
            public final void onChanged(Pair<Boolean, RebondCommercial> pair) {
                CarouselBinder carouselBinder = CarouselBinder.INSTANCE;
                RebondCommercial rebondCommercial = pair.getSecond();
                LinearLayout linearLayout = SyntheseDevisFragment.this.llSyntheseDevis;
                if (linearLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llSyntheseDevis");
                    linearLayout = null;
                }
                SyntheseDevisFragment syntheseDevisFragment = SyntheseDevisFragment.this;
                Boolean showBottomSheet = pair.getFirst();
                // A null hasDevis half, which happens when rebond arrives first, is treated as
                // false.
                carouselBinder.bind(rebondCommercial, linearLayout, syntheseDevisFragment, showBottomSheet != null ? showBottomSheet.booleanValue() : false);
                // The shared loader is dismissed after every bind, including a bind triggered only
                // by a hasDevis change.
                SyntheseDevisFragment.this.getMainActivity().dismissLoading();
            }

            @Override
            public Object invoke(Object o1) {
                onChanged((Pair) o1);
                return Unit.INSTANCE;
            }
        }
        mediator.observe(getViewLifecycleOwner(), new ObserverFunctionWrapper(new RebondObserver()));
        // Handles carousel errors like DevisErrorObserver does, but tags the popup
        // "CarrouselRepository". A null value throws at checkNotNull.
        final class CarrouselErrorObserver extends Lambda implements Function1 {
            CarrouselErrorObserver() {
                super(1);
            }

            public final void onChanged(Boolean hasError) {
                Intrinsics.checkNotNull(hasError);
                if (hasError) {
                    SyntheseDevisFragment.this.showConnectionError("CarrouselRepository");
                }
            }

            @Override
            public Object invoke(Object o1) {
                onChanged((Boolean) o1);
                return Unit.INSTANCE;
            }
        }
        LiveData<Boolean> data = getCarrouselViewModel().getError();
        LifecycleOwner owner = getViewLifecycleOwner();
        data.observe(owner, new ObserverFunctionWrapper(new CarrouselErrorObserver()));
        final class CarrouselLoadingObserver extends Lambda implements Function1 {
            CarrouselLoadingObserver() {
                super(1);
            }

            public final void onChanged(Boolean isLoading) {
                Intrinsics.checkNotNull(isLoading);
                if (isLoading.booleanValue()) {
                    SyntheseDevisFragment.this.getMainActivity().showLoading(SyntheseDevisFragment.this.getResources().getString(R.string.loading_request));
                }
                else{
                    SyntheseDevisFragment.this.getMainActivity().dismissLoading();
                }
            }

            @Override
            public Object invoke(Object o1) {
                onChanged((Boolean) o1);
                return Unit.INSTANCE;
            }
        }
        LiveData<Boolean> data3 = getCarrouselViewModel().getLoading();
        LifecycleOwner owner3 = getViewLifecycleOwner();
        data3.observe(owner3, new ObserverFunctionWrapper(new CarrouselLoadingObserver()));
        // Starts the carousel load last, after error, loading and data observers are in place.
        getCarrouselViewModel().loadData();
    }

    /**
     * Binds the exclusion panel's views and its three buttons, then observes clientIndesirable. A
     * TRUE value swaps the quote list for this panel.
     */
    private final void setupExclusion() {
        android.view.View view = this.rootView;
        android.view.View view2 = null;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view = null;
        }
        android.view.View findViewById = view.findViewById(com.brarivex.maafetmoi.R.id.tv_synthese_devis_exclusion_libelle);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.tvLibelleExclusion = (TextView)findViewById;
        android.view.View view3 = this.rootView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view3 = null;
        }
        android.view.View findViewById2 = view3.findViewById(com.brarivex.maafetmoi.R.id.bt_synthese_devis_appeler_conseiller);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.btExclusionAppelerConseiller = (ButtonImageMaafSecondary)findViewById2;
        android.view.View view4 = this.rootView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view4 = null;
        }
        android.view.View findViewById3 = view4.findViewById(com.brarivex.maafetmoi.R.id.bt_synthese_devis_etre_rappeler);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.btExclusionEtreRappeler = (ButtonImageMaaf)findViewById3;
        android.view.View view5 = this.rootView;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view5 = null;
        }
        android.view.View findViewById4 = view5.findViewById(com.brarivex.maafetmoi.R.id.bt_synthese_devis_prendre_rdv);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.btExclusionPrendreRdv = (ButtonImageMaafSecondary)findViewById4;
        android.view.View view6 = this.rootView;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view6 = null;
        }
        android.view.View findViewById5 = view6.findViewById(com.brarivex.maafetmoi.R.id.tv_synthese_devis_appeler_conseiller_mentions);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        TextView textView = (TextView)findViewById5;
        this.tvExclusionAppelerConseillerMentions = textView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvExclusionAppelerConseillerMentions");
            textView = null;
        }
        // The mention text comes from a string resource id chosen by the view model.
        textView.setText(getString(getSyntheseDevisViewModel().getPopupCallInfoResId()));
        android.view.View view7 = this.btExclusionPrendreRdv;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btExclusionPrendreRdv");
            view7 = null;
        }
        view7.setOnClickListener(it -> onPrendreRdvClick(this, it));
        android.view.View view8 = this.btExclusionEtreRappeler;
        if (view8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btExclusionEtreRappeler");
            view8 = null;
        }
        view8.setOnClickListener(it -> onEtreRappelerClick(this, it));
        android.view.View view9 = this.btExclusionAppelerConseiller;
        if (view9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btExclusionAppelerConseiller");
        } else {
            view2 = view9;
        }
        view2.setOnClickListener(it -> onAppelerConseillerClick(this, it));
        // Acts only on a value equal to TRUE. It sets the label, shows the exclusion panel, hides
        // the quote list and starts both the call-back and appointment requests. false and null
        // change nothing. Every TRUE emission starts both requests again and adds new observers to
        // the LiveData they return.
        final class ExclusionObserver extends Lambda implements Function1 {
            ExclusionObserver() {
                super(1);
            }

            public final void onChanged(Boolean isExclusion) {
                // The list observers hide this panel again whenever a non-empty list arrives.
                if (Intrinsics.areEqual(isExclusion, Boolean.TRUE)) {
                    TextView textView2 = SyntheseDevisFragment.this.tvLibelleExclusion;
                    android.view.View view10 = null;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvLibelleExclusion");
                        textView2 = null;
                    }
                    textView2.setText(SyntheseDevisFragment.this.getString(com.brarivex.maafetmoi.R.string.synthese_devis_exclusion_libelle));
                    android.view.View view11 = SyntheseDevisFragment.this.llSyntheseDevisExclusion;
                    if (view11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("llSyntheseDevisExclusion");
                        view11 = null;
                    }
                    view11.setVisibility(View.VISIBLE);
                    android.view.View view12 = SyntheseDevisFragment.this.llSyntheseDevis;
                    if (view12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("llSyntheseDevis");
                    } else {
                        view10 = view12;
                    }
                    view10.setVisibility(View.GONE);
                    // Both requests run only to decide whether the matching button stays visible,
                    // and each one first checks the network.
                    SyntheseDevisFragment.this.observeEtreRappelerResult();
                    SyntheseDevisFragment.this.observePrendreRdvResult();
                }
            }

            @Override
            public Object invoke(Object o1) {
                onChanged((Boolean) o1);
                return Unit.INSTANCE;
            }
        }
        LiveData<Boolean> data = getSyntheseDevisViewModel().getClientIndesirable();
        LifecycleOwner owner = getViewLifecycleOwner();
        data.observe(owner, new ObserverFunctionWrapper(new ExclusionObserver()));
    }

    /**
     * The appointment button opens the appointment fragment through showSubscriptionAlert.
     */
    private static final void onPrendreRdvClick(SyntheseDevisFragment this$0, android.view.View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.showSubscriptionAlert();
    }

    /**
     * The call-back button starts the callback request, and handleInitResult handles its result.
     */
    private static final void onEtreRappelerClick(SyntheseDevisFragment this$0, android.view.View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.observeInitCallback();
    }

    /**
     * Dials the phone value the view model returns, passed as it is.
     */
    private static final void onAppelerConseillerClick(SyntheseDevisFragment this$0, android.view.View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String callNumber = this$0.getSyntheseDevisViewModel().getAgencyPhone();
        this$0.getMainActivity().dialPhone(callNumber);
    }

    /**
     * Without a network it only shows the network-unavailable message and starts no request.
     * Otherwise it observes loadInitCallback and uses the result only to keep or hide the
     * call-back button.
     */
    private final void observeEtreRappelerResult() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            final class EtreRappelerObserver extends Lambda implements Function1 {
                EtreRappelerObserver() {
                    super(1);
                }

                public final void onChanged(ConsumableEvent<? extends DataState<? extends InitCallback>> event) {
                    // A null from getContentIfNotHandled is skipped and leaves both the loader and
                    // the button unchanged.
                    DataState<? extends InitCallback> dataState = event.getContentIfNotHandled();
                    if (dataState != null) {
                        android.view.View view = null;
                        switch (dataState.getStatus()) {
                            case SUCCESS:
                                getMainActivity().dismissLoading();
                                InitCallback callModel = (InitCallback) dataState.getData();
                                // The button stays only when codeRetour equals "0". Any other code
                                // hides it, and so does missing data, because a null model
                                // compares as null. Example: codeRetour "1" sets the button to
                                // GONE.
                                if (!Intrinsics.areEqual(callModel != null ? callModel.getCodeRetour() : null, "0")) {
                                    android.view.View view2 = SyntheseDevisFragment.this.btExclusionEtreRappeler;
                                    if (view2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btExclusionEtreRappeler");
                                    } else {
                                        view = view2;
                                    }
                                    view.setVisibility(View.GONE);
                                }
                                break;
                            // An error hides the button and then dismisses the loader.
                            case ERROR:
                                android.view.View view3 = SyntheseDevisFragment.this.btExclusionEtreRappeler;
                                if (view3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("btExclusionEtreRappeler");
                                } else {
                                    view = view3;
                                }
                                view.setVisibility(View.GONE);
                                getMainActivity().dismissLoading();
                                break;
                            // LOADING shows the shared loader. Statuses other than these three
                            // fall through the switch and do nothing.
                            case LOADING:
                                getMainActivity().showLoading(getString(R.string.loading_request));
                        }
                    }
                }

                @Override
                public Object invoke(Object o1) {
                    onChanged((ConsumableEvent) o1);
                    return Unit.INSTANCE;
                }
            }
            // Each call observes the LiveData that loadInitCallback returns at that moment.
            LiveData data = getSyntheseDevisViewModel().loadInitCallback();
            LifecycleOwner owner = getViewLifecycleOwner();
            data.observe(owner, new ObserverFunctionWrapper(new EtreRappelerObserver()));
        }
    }

    /**
     * Works like observeEtreRappelerResult, but for the appointment initialisation and the
     * appointment button. It needs a network, and the LOADING and ERROR handling is the same.
     */
    private final void observePrendreRdvResult() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            final class PrendreRdvObserver extends Lambda implements Function1 {
                PrendreRdvObserver() {
                    super(1);
                }

                public final void onChanged(ConsumableEvent<? extends DataState<? extends InitialisationRDV>> event) {
                    DataState<? extends InitialisationRDV> dataState = event.getContentIfNotHandled();
                    if (dataState != null) {
                        android.view.View view = null;
                        switch (dataState.getStatus()) {
                            case SUCCESS:
                                getMainActivity().dismissLoading();
                                // SUCCESS hides the appointment button only when no data came
                                // back, and any non-null data keeps it.
                                if (dataState.getData() == null) {
                                    android.view.View view2 = SyntheseDevisFragment.this.btExclusionPrendreRdv;
                                    if (view2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btExclusionPrendreRdv");
                                    } else {
                                        view = view2;
                                    }
                                    view.setVisibility(View.GONE);
                                }
                                break;
                            case ERROR:
                                android.view.View view3 = SyntheseDevisFragment.this.btExclusionPrendreRdv;
                                if (view3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("btExclusionPrendreRdv");
                                } else {
                                    view = view3;
                                }
                                view.setVisibility(View.GONE);
                                getMainActivity().dismissLoading();
                                break;
                            case LOADING:
                                getMainActivity().showLoading(getString(R.string.loading_request));
                        }
                    }
                }

                @Override
                public Object invoke(Object o1) {
                    onChanged((ConsumableEvent) o1);
                    return Unit.INSTANCE;
                }
            }
            LiveData data = getSyntheseDevisViewModel().loadRdvInitialisation();
            LifecycleOwner owner = getViewLifecycleOwner();
            data.observe(owner, new ObserverFunctionWrapper(new PrendreRdvObserver()));
        }
    }

    /**
     * Puts the callback model in a bundle under the key "ContrackCallBack" and asks the dashboard
     * activity to open "CallBackFragment". The receiving side has to read that exact key.
     */
    private final void openCallBackFragment(InitCallback contractCallBack) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("ContrackCallBack", contractCallBack);
        getDashboardActivity().executeAction("CallBackFragment", bundle);
    }

    /**
     * The error path for the callback flow dials the fixed number "3015" instead of opening a
     * page.
     */
    private final void openErrorPage() {
        getMainActivity().dialPhone("3015");
    }

    /**
     * Binds both section cards, titles, arrows and RecyclerViews and gives each list a layout
     * manager. It then registers the devisTarifs, simulations and hasDevis observers and the title
     * click handlers. Observers can fire once the view lifecycle starts, so every view they touch
     * is bound before them.
     */
    private final void bindViews() {
        android.view.View view = this.rootView;
        android.view.View view2 = null;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view = null;
        }
        android.view.View findViewById = view.findViewById(com.brarivex.maafetmoi.R.id.cv_synthese_devis_finalises);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.cardDevisFinalises = (CardView)findViewById;
        android.view.View view3 = this.rootView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view3 = null;
        }
        android.view.View findViewById2 = view3.findViewById(com.brarivex.maafetmoi.R.id.rl_devis_finalises);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleBarDevisFinalises = (RelativeLayout)findViewById2;
        android.view.View view4 = this.rootView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view4 = null;
        }
        android.view.View findViewById3 = view4.findViewById(com.brarivex.maafetmoi.R.id.rl_devis_non_finalises);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.titleBarDevisNonFinalises = (RelativeLayout)findViewById3;
        android.view.View view5 = this.rootView;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view5 = null;
        }
        android.view.View findViewById4 = view5.findViewById(com.brarivex.maafetmoi.R.id.tv_devis_finalises);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.tvDevisFinalises = (TextView)findViewById4;
        android.view.View view6 = this.rootView;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view6 = null;
        }
        android.view.View findViewById5 = view6.findViewById(com.brarivex.maafetmoi.R.id.iv_devis_finalises);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.ivDevisFinalises = (ImageView)findViewById5;
        android.view.View view7 = this.rootView;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view7 = null;
        }
        android.view.View findViewById6 = view7.findViewById(com.brarivex.maafetmoi.R.id.rv_devis_finalises_devis);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.containerDevisFinalises = (RecyclerView)findViewById6;
        android.view.View view8 = this.rootView;
        if (view8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view8 = null;
        }
        android.view.View findViewById7 = view8.findViewById(com.brarivex.maafetmoi.R.id.cv_synthese_devis_non_finalises);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.cardDevisNonFinalises = (CardView)findViewById7;
        android.view.View view9 = this.rootView;
        if (view9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view9 = null;
        }
        android.view.View findViewById8 = view9.findViewById(com.brarivex.maafetmoi.R.id.tv_devis_non_finalises);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.tvDevisNonFinalises = (TextView)findViewById8;
        android.view.View view10 = this.rootView;
        if (view10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view10 = null;
        }
        android.view.View findViewById9 = view10.findViewById(com.brarivex.maafetmoi.R.id.iv_devis_non_finalises);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.ivDevisNonFinalises = (ImageView)findViewById9;
        android.view.View view11 = this.rootView;
        if (view11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view11 = null;
        }
        android.view.View findViewById10 = view11.findViewById(com.brarivex.maafetmoi.R.id.rv_devis_non_finalises_devis);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
        this.containerDevisNonFinalises = (RecyclerView)findViewById10;
        // On a first view both adapters are still null, so these calls are skipped. They take
        // effect only when the view is rebuilt while an earlier adapter is still held.
        RecyclerView.Adapter<?> hVar = this.adapterFinalises;
        if (hVar != null) {
            hVar.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        }
        RecyclerView recyclerView = this.containerDevisFinalises;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("containerDevisFinalises");
            recyclerView = null;
        }
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager vVar = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(vVar);

        RecyclerView.Adapter<?> hVar2 = this.adapterNonFinalises;
        if (hVar2 != null) {
            hVar2.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        }
        RecyclerView recyclerView2 = this.containerDevisNonFinalises;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("containerDevisNonFinalises");
            recyclerView2 = null;
        }
        LinearLayoutManager vVarB = new LinearLayoutManager(requireContext());
        recyclerView2.setLayoutManager(vVarB);

        LinearLayout linearLayout = this.llSyntheseDevis;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llSyntheseDevis");
            linearLayout = null;
        }
        // 4 is LayoutTransition.CHANGING, so children of the list container that change size, such
        // as a collapsing section, are animated as well as added or removed ones.
        linearLayout.getLayoutTransition().enableTransitionType(4);
        // Finalised quotes come from devisTarifs and simulations fill the non-finalised card.
        LiveData data = getSyntheseDevisViewModel().getDevisTarifs();
        LifecycleOwner owner = getViewLifecycleOwner();
        data.observe(owner, new ObserverFunctionWrapper(new FinalisesObserver()));
        LiveData data2 = getSyntheseDevisViewModel().getSimulations();
        LifecycleOwner owner2 = getViewLifecycleOwner();
        data2.observe(owner2, new ObserverFunctionWrapper(new NonFinalisesObserver()));
        LiveData<Boolean> data3 = getSyntheseDevisViewModel().getHasDevis();
        LifecycleOwner owner3 = getViewLifecycleOwner();
        data3.observe(owner3, new ObserverFunctionWrapper(new AucunDevisObserver()));

        // Each title bar collapses or expands its own list.
        android.view.View view12 = this.titleBarDevisFinalises;
        if (view12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleBarDevisFinalises");
            view12 = null;
        }
        view12.setOnClickListener(it -> onFinalisesTitleClick(this, it));

        android.view.View view13 = this.titleBarDevisNonFinalises;
        if (view13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleBarDevisNonFinalises");
        } else {
            view2 = view13;
        }
        view2.setOnClickListener(it -> onNonFinalisesTitleClick(this, it));
    }

    /**
     * Toggles the finalised list and rotates its arrow. Anything not VISIBLE, including INVISIBLE,
     * becomes VISIBLE, and VISIBLE becomes GONE.
     */
    private static final void onFinalisesTitleClick(SyntheseDevisFragment this$0, android.view.View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        android.view.View view = this$0.containerDevisFinalises;
        android.widget.ImageView imageView = null;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("containerDevisFinalises");
            view = null;
        }
        android.view.View view2 = this$0.containerDevisFinalises;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("containerDevisFinalises");
            view2 = null;
        }
        // The visibility is toggled from the current state of the view.
        view.setVisibility(!(view2.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

        android.widget.ImageView imageView2 = this$0.ivDevisFinalises;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivDevisFinalises");
        } else{
            imageView = imageView2;
        }
        // Example: the first tap with the list visible and the flag true hides the list, calls
        // rotateArrow(arrow, true) and sets the flag to false.
        ViewAnimations.rotateArrow(imageView, this$0.finalisesExpanded);
        this$0.finalisesExpanded = !this$0.finalisesExpanded;
    }

    /**
     * Does the same toggle for the non-finalised list, its arrow and nonFinalisesExpanded.
     */
    private static final void onNonFinalisesTitleClick(SyntheseDevisFragment this$0, android.view.View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        android.view.View view = this$0.containerDevisNonFinalises;
        android.widget.ImageView imageView = null;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("containerDevisNonFinalises");
            view = null;
        }
        android.view.View view2 = this$0.containerDevisNonFinalises;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("containerDevisNonFinalises");
            view2 = null;
        }
        view.setVisibility(!(view2.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
        android.widget.ImageView imageView2 = this$0.ivDevisNonFinalises;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivDevisNonFinalises");
        } else{
            imageView = imageView2;
        }
        ViewAnimations.rotateArrow(imageView, this$0.nonFinalisesExpanded);
        this$0.nonFinalisesExpanded = !this$0.nonFinalisesExpanded;
    }

    /**
     * Records the popup page, then shows the evolution message as the title above the fixed
     * updated-quotes text.
     */
    private final void showPriceUpdatePopup(String message) {
        trackPage("popup_nouveau_tarif_synthese_devis");
        AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity(), com.brarivex.maafetmoi.R.style.AlertDialogMaaf);

        builder.setTitle(message);
        builder.setMessage(R.string.synthese_devis_popup_135_devis_mis_a_jour).setPositiveButton(com.brarivex.maafetmoi.R.string.noted, (dialog, which) -> onPriceUpdateOk(dialog, which));
        // The dialog cannot be cancelled, so it closes only through the noted button. That
        // button's handler does nothing beyond the dialog's own dismiss.
        builder.setCancelable(false);
        builder.create().show();
    }

    private static final void onPriceUpdateOk(DialogInterface dialog, int which) {
    }

    /**
     * Shared by the call-back button and showLoader. Without a network it shows the unavailable
     * message and starts nothing. Otherwise the result of loadInitCallback goes to
     * handleInitResult.
     */
    private final void observeInitCallback() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            final class InitCallbackObserver extends Lambda implements Function1 {
                InitCallbackObserver() {
                    super(1);
                }

                public final void onChanged(ConsumableEvent<? extends DataState<? extends InitCallback>> event) {
                    handleInitResult(event);
                }

                @Override
                public Object invoke(Object o1) {
                    onChanged((ConsumableEvent) o1);
                    return Unit.INSTANCE;
                }
            }
            // Each call adds a new observer to the LiveData returned at that moment.
            LiveData data = getSyntheseDevisViewModel().loadInitCallback();
            LifecycleOwner owner = getViewLifecycleOwner();
            data.observe(owner, new ObserverFunctionWrapper(new InitCallbackObserver()));
        }
    }

    /**
     * Opens the callback screen or falls back to dialling, depending on the result. A null from
     * getContentIfNotHandled is ignored.
     */
    private final void handleInitResult(ConsumableEvent<? extends DataState<? extends InitCallback>> event) {
        DataState<? extends InitCallback> dataState = event.getContentIfNotHandled();
        if (dataState != null) {
            switch (dataState.getStatus()) {
                case SUCCESS:
                    getMainActivity().dismissLoading();
                    InitCallback callModel = (InitCallback) dataState.getData();
                    // SUCCESS with codeRetour "0" opens the callback fragment with the returned
                    // model. Any other code, or missing data, dials the error number, and so does
                    // ERROR. Example: codeRetour "2" dismisses the loader and dials.
                    if (Intrinsics.areEqual(callModel != null ? callModel.getCodeRetour() : null, "0")) {
                        openCallBackFragment((InitCallback) dataState.getData());
                    } else {
                        openErrorPage();
                    }
                    break;
                case ERROR:
                    getMainActivity().dismissLoading();
                    openErrorPage();
                    break;
                case LOADING:
                    getMainActivity().showLoading(getString(R.string.loading_request));
            }
        }
    }

    /**
     * Warns that a quote of this type cannot be added twice. Records the popup page and picks the
     * message by quote type: devisAuto, devisTRF and devisSante each have their own string.
     */
    private final void showAddSecondDevisPopup(String devisType) {
        trackPage("popup_ajout_second_devis_sante_ou_trf");
        Integer rawMessageResId = null;
        // Every hash case is followed by equals, so a different string that shares a hash still
        // gets no message. Any unknown type leaves the id null and no dialog is shown.
        switch (devisType.hashCode()) {
            case 38935118:
                if (devisType.equals("devisAuto")) {
                    rawMessageResId = Integer.valueOf(R.string.synthese_devis_panier_popup_139_auto_message);
                    break;
                }
                break;
            case 1109651753:
                if (devisType.equals("devisTRF")) {
                    rawMessageResId = Integer.valueOf(R.string.synthese_devis_panier_popup_139_trf_message);
                    break;
                }
                break;
            case 1223010706:
                if (devisType.equals("devisSante")) {
                    rawMessageResId = Integer.valueOf(R.string.synthese_devis_panier_popup_139_sante_message);
                    break;
                }
                break;
        }
        // The dialog cannot be cancelled, and its confirm button opens the basket sheet.
        if (rawMessageResId != null) {
            rawMessageResId.intValue();

            AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity(), com.brarivex.maafetmoi.R.style.AlertDialogMaaf);

            builder.setTitle(R.string.synthese_devis_panier_popup_139_title);
            builder.setMessage(rawMessageResId.intValue()).setPositiveButton(com.brarivex.maafetmoi.R.string.synthese_devis_panier_popup_139_confirm, (dialog, which) -> onAddSecondDevisConfirm(this, dialog, which));
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    private static final void onAddSecondDevisConfirm(SyntheseDevisFragment this$0, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.openPanier();
    }

    //promo popup
    @Override
    public void showPromoDialog() {
        // Records the promo page, then shows a cancellable notice whose OK button does nothing
        // beyond closing it.
        trackPage("bi_autre_offre_promo");
        AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity(), com.brarivex.maafetmoi.R.style.AlertDialogMaaf);

        builder.setMessage(R.string.synthese_devis_popup_promo_et_en_plus).setPositiveButton(com.brarivex.maafetmoi.R.string.noted, (dialog, which) -> onPromoOk(dialog, which));
        builder.setCancelable(true);
        builder.create().show();
    }

    private static final void onPromoOk(DialogInterface dialog, int which) {
    }

    /**
     * Records the click, then opens the basket bottom sheet with the basket list as getDevisList
     * holds it now. A null value is passed through, and the sheet also gets this fragment.
     */
    private final void openPanier() {
        trackClick("dashboard_devis", "chevron_deplier_panier");
        // The sheet is shown on the activity's fragment manager under the tag "BottomSheetPanier".
        PanierDevisSheet sheet = new PanierDevisSheet((List) getSyntheseDevisViewModel().getDevisList().getValue(), this);
        sheet.show(getMainActivity().getSupportFragmentManager(), "BottomSheetPanier");
    }

    /**
     * Rebuilds the finalised adapter from the current devisTarifs and basket values, so the new
     * rows get the basket as it stands after an add or a removal.
     */
    private final void refreshFinalisesAdapter() {
        java.util.List<Devis> e = (List) getSyntheseDevisViewModel().getDevisTarifs().getValue();

        Context context;
        // A null devisTarifs sets a null adapter, which clears the RecyclerView.
        this.adapterFinalises = e != null ? new SyntheseDevisAdapter((context = getActivity()) != null ? context.getApplicationContext() : null, e, (List) getSyntheseDevisViewModel().getDevisList().getValue(), this, false) : null;
        RecyclerView recyclerView = this.containerDevisFinalises;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("containerDevisFinalises");
            recyclerView = null;
        }
        recyclerView.setAdapter(this.adapterFinalises);
    }

    //trackpage
    private final void trackPage(String pageName) {
        // Every page hit carries the same fixed "2" argument and the two context tags
        // espace_client and home_mobile.
        MaafApp.trackEventList(MaafApp.HitType.PAGE, pageName, "2", kotlin.collections.CollectionsKt.arrayListOf(new String[]{"espace_client", "home_mobile"}));
    }

    //trackclick
    private final void trackClick(String mainName, String subName) {
        // Click hits carry the same two context tags as page hits.
        MaafApp.trackEvent(MaafApp.HitType.CLICK, mainName, subName, kotlin.collections.CollectionsKt.arrayListOf(new String[]{"espace_client", "home_mobile"}));
    }

    /**
     * Call this before the quote lists first emit. The list observers call the listener without
     * checking and throw when it was never set.
     */
    public final void setDashboardListener(DevisCountListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.dashboardListener = listener;
    }

    @Override
    public void setTvTitreCarrousel(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tvTitreCarrousel = textView;
    }

    /**
     * Carousel parts exposed through CarrouselView. Each getter below throws
     * UninitializedPropertyAccessException until its matching setter has run. In this class only
     * viewCarroussel is set, in setupCarrousel.
     */
    public TextView tvTitreCarrousel;

    public android.view.View viewCarroussel;

    public void setViewCarroussel(android.view.View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.viewCarroussel = view;
    }

    /**
     * Returns the inflated carousel root, or throws if setupCarrousel has not run yet.
     */
    @Override
    public android.view.View getViewCarroussel() {
        android.view.View view = this.viewCarroussel;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewCarroussel");
        return null;
    }

    public ViewPager2 viewPagerCarroussel;

    @Override
    public void setViewPagerCarroussel(ViewPager2 viewPager2) {
        Intrinsics.checkNotNullParameter(viewPager2, "<set-?>");
        this.viewPagerCarroussel = viewPager2;
    }

    @Override
    public ViewPager2 getViewPagerCarroussel() {
        ViewPager2 viewPager2 = this.viewPagerCarroussel;
        if (viewPager2 != null) {
            return viewPager2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPagerCarroussel");
        return null;
    }

    public CarrouselPagerAdapter pagerAdapterCarroussel;

    @Override
    public void setPagerAdpaterCarroussel(CarrouselPagerAdapter carrouselPagerAdapter) {
        Intrinsics.checkNotNullParameter(carrouselPagerAdapter, "<set-?>");
        this.pagerAdapterCarroussel = carrouselPagerAdapter;
    }

    @Override
    public void setDotCarroussel(TabLayout tabLayout) {
        Intrinsics.checkNotNullParameter(tabLayout, "<set-?>");
        this.dotCarroussel = tabLayout;
    }

    @Override
    public CarrouselPagerAdapter getPagerAdpaterCarroussel() {
        CarrouselPagerAdapter carrouselPagerAdapter = this.pagerAdapterCarroussel;
        if (carrouselPagerAdapter != null) {
            return carrouselPagerAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pagerAdpaterCarroussel");
        return null;
    }

    public TabLayout dotCarroussel;

    @Override
    public TabLayout getDotCarroussel() {
        TabLayout tabLayout = this.dotCarroussel;
        if (tabLayout != null) {
            return tabLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dotCarroussel");
        return null;
    }

    @Override
    public TextView getTvTitreCarrousel() {
        TextView textView = this.tvTitreCarrousel;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvTitreCarrousel");
        return null;
    }

    @Override
    public void showLoader() {
        observeInitCallback();
    }

    /**
     * Adds a quote to the basket unless a duplicate rule applies. A devisTRF or devisSante quote
     * is refused when hasDevisOfType reports one of that type. A devisAuto quote is refused when
     * hasAutoDevisWithImmat matches its registration. A refusal shows the second-quote popup and
     * rebuilds the finalised list. Only otherwise, and only with a non-null image view, is the
     * quote added and animated.
     */
    @Override
    public void bindDevis(Devis devis, ConstraintLayout imageView) {
        Intrinsics.checkNotNullParameter(devis, "item");
        // Example: a second devisSante quote shows the devisSante message and adds nothing, while
        // a first one is added through addDevis.
        boolean hasDevisWithType = ((Intrinsics.areEqual(devis.getTypeDevis(), "devisTRF") || Intrinsics.areEqual(devis.getTypeDevis(), "devisSante")) && getSyntheseDevisViewModel().hasDevisOfType(devis.getTypeDevis()));
        if (hasDevisWithType) {
            showAddSecondDevisPopup(devis.getTypeDevis());
            refreshFinalisesAdapter();
        }
        else if(Intrinsics.areEqual(devis.getTypeDevis(), "devisAuto") && getSyntheseDevisViewModel().hasAutoDevisWithImmat(devis.getNumeroImmat())){
            // An auto quote is refused only when one with the same registration number is already
            // there. A different number goes on to be added.
            showAddSecondDevisPopup(devis.getTypeDevis());
            refreshFinalisesAdapter();
        }
        else if (imageView != null) {
            // With a null imageView and no duplicate, nothing at all happens.
            getSyntheseDevisViewModel().addDevis(devis);
            animateDevisToPanier(devis, imageView);
        }
    }

    /**
     * Animates the item view onto the basket icon found in the root layout.
     */
    private final void animateDevisToPanier(Devis item, ConstraintLayout imageView) {
        android.view.View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view = null;
        }
        android.widget.ImageView imageView2 = view.findViewById(com.brarivex.maafetmoi.R.id.iv_synthese_devis_panier);
        FlyToCartAnimation animationBuilder = new FlyToCartAnimation();
        FlyToCartAnimation animatorObject = animationBuilder.attachActivity(getMainActivity()).setTargetView(imageView).setBorderWidth(10);
        // The move takes 500 ms and the fade 800 ms, with border width 10 in the
        // disaster_item_title colour. Only the end callback does anything.
        animatorObject.setBorderColor(ContextCompat.getColor(getMainActivity(), com.brarivex.maafetmoi.R.color.disaster_item_title)).setMoveDuration(500).setFadeDuration(800).setDestView(imageView2).setAnimationListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    Intrinsics.checkNotNullParameter(animator, "p0");
                    // Rebuilding when the animation ends gives the finalised rows the basket that
                    // addDevis has already changed.
                    refreshFinalisesAdapter();
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    Intrinsics.checkNotNullParameter(animator, "p0");
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    Intrinsics.checkNotNullParameter(animator, "p0");
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    Intrinsics.checkNotNullParameter(animator, "p0");
                }
            }).startAnimation();
    }

    /**
     * Does nothing when there is no activity or isAdded() is false. Otherwise it hides progress before
     * showing the technical error with the given code.
     */
    public final void showConnectionError(String codeErreur) {
        if (getMainActivity() == null || !isAdded()) {
            return;
        }
        getMainActivity().dismissLoading();
        getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), codeErreur);
    }

    @Override
    public void navigateWithArgs(android.os.Bundle bundle) {
        // A null bundle is ignored. Otherwise the quote web-view fragment is opened with it.
        if (bundle != null) {
            getDashboardActivity().executeAction(DevisWebViewFragment.getFragmentTag(), bundle);
        }
    }

    @Override
    public void showPromoDialog(android.os.Bundle bundle) {
        trackPage("popup_mentions_offre");
        DevisPromoDialog dialog = new DevisPromoDialog();
        dialog.setArguments(bundle);
        // 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN. The dialog is added over
        // android.R.id.content and put on the back stack, so Back removes it.
        getMainActivity().getSupportFragmentManager().beginTransaction().setTransition(4097).add(android.R.id.content, dialog).addToBackStack(null).commit();
    }

    @Override
    public void showDevis(Devis devis) {
        Intrinsics.checkNotNullParameter(devis, "item");
        // Removes the quote through the view model, then rebuilds the finalised adapter so the
        // rows get the new basket.
        getSyntheseDevisViewModel().removeDevis(devis);
        refreshFinalisesAdapter();
    }

    @Override
    public void onLoadArguments(android.os.Bundle bundle) {
        trackPage("popup_option_formule");
        // Same overlay as showPromoDialog(Bundle), but for DevisInfosDialog and recorded as the
        // formula-options page.
        DevisInfosDialog dialog = new DevisInfosDialog();
        dialog.setArguments(bundle);
        getMainActivity().getSupportFragmentManager().beginTransaction().setTransition(4097).add(android.R.id.content, dialog).addToBackStack(null).commit();
    }

    private static final void onDeleteConfirm(SyntheseDevisFragment this$0, Devis devis, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(devis, "$devis");
        // Records the confirm click, then asks the view model to delete the quote.
        this$0.trackClick("popup_confirmation_suppression_devis", "bt_poubelle_rep_supprimer");
        this$0.getSyntheseDevisViewModel().deleteDevisSynthese(devis);
    }

    private static final void onDeleteCancel(SyntheseDevisFragment this$0, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Cancel only records the click, and the dialog closes by itself.
        this$0.trackClick("popup_confirmation_suppression_devis", "bt_poubelle_rep_annuler");
    }

    //logique de suppression
    @Override
    public void showSummary(Devis devis) {
        // Records the page, then asks for confirmation in a cancellable dialog. Confirm goes to
        // onDeleteConfirm and cancel to onDeleteCancel.
        Intrinsics.checkNotNullParameter(devis, "devis");
        trackPage("popup_confirmation_suppression_devis");
        AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity(), com.brarivex.maafetmoi.R.style.AlertDialogMaaf);

        builder.setTitle(R.string.synthese_devis_popup_138_suppression_devis_title);
        builder.setMessage(R.string.synthese_devis_popup_138_suppression_devis_message).setPositiveButton(com.brarivex.maafetmoi.R.string.synthese_devis_popup_138_suppression_devis_confirm, (dialog, which) -> onDeleteConfirm(this, devis, dialog, which)).setNegativeButton(com.brarivex.maafetmoi.R.string.synthese_devis_popup_138_suppression_devis_cancel, (dialog, which) -> onDeleteCancel(this, dialog, which));
        builder.setCancelable(true);
        builder.create().show();
    }

    @Override
    public void showSubscriptionAlert() {
        // Shows no alert. It opens the appointment fragment with the code from
        // getSocietaire().getCodeAgenceRattachement() under "RDVCodeEntite".
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("RDVCodeEntite", MaafApp.getSocietaire().getCodeAgenceRattachement());
        getDashboardActivity().executeAction(GetRdvFragment.getFragmentTag(), bundle);
    }
}
