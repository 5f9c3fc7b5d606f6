/*
 * Shows the session-expired step of identity verification, with its view model taken from the host
 * activity's scope. onCreateView binds every view, hides the root, has the view model update phone
 * availability, registers observers, then runs the setup steps. That availability flag picks
 * between two layouts. With a phone, the screen shows a message and a validate button. Without
 * one, it shows a contact block with call and callback buttons plus an info block. Validation
 * opens the alerts screen under the connected activity and pops the back stack under any other
 * host.
 */
package app.verification.sessionexpired;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity;
import com.brarivex.app.appmobile.ui.activity.verificationIdentite.sessionExpiree.VerifIdentiteExpireeViewModel;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.buttons.ButtonBottomMaaf;
import com.brarivex.maafuiandroid.buttons.ButtonMaaf;
import com.brarivex.maafuiandroid.buttons.ButtonWithText;
import com.brarivex.maafuiandroid.custom.StateMessageMaaf;

import alertes.AlertesCoordonneesFragment;
import app.callback.CallBackFragment;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class SessionExpiredFragment extends HiltFragment{

    public static final Companion Companion = new Companion(null);
    /**
     * Argument key under which openAlertsFragment stores the app-wide connection-out value for the
     * alerts screen.
     */
    private static final String BUNDLE_KEY_ALERTES_COORDONNEES = "com.brarivex.app.appmobile.ui.activity.authentification.alertes.KEY_BUNDLE_ALERTES_COORDONNEES";
    /**
     * Argument key under which openCallbackFragment stores the InitCallback for the callback
     * screen.
     */
    private static final String BUNDLE_KEY_CONTACT_CALL_BACK = "ContrackCallBack";
    /**
     * Inflated layout root. It is hidden at creation, then shown by setupViews when a phone is
     * available, or by the loading observer once loading turns false.
     */
    private View rootView;
    private StateMessageMaaf stateMessage;
    private ConstraintLayout contactBlockLayout;
    private ButtonMaaf callbackButton;
    private ButtonWithText callButton;
    private ConstraintLayout infosBlockLayout;
    private TextView infosTitle;
    private TextView infosDescription;
    private ButtonBottomMaaf validateButton;
    /**
     * Latest value from the view model's init-callback LiveData. Written only by the observer in
     * setupCallbackBlock.
     */
    private InitCallback initCallback;
    /**
     * Resolved on the first getViewModel call from the host activity's store, extras and factory.
     * This fragment therefore shares one view model instance with the activity and any other
     * fragment using that scope.
     */
    private final Lazy viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(VerifIdentiteExpireeViewModel.class),
            new ActivityViewModelStoreSupplier(this), new ActivityCreationExtrasSupplier(null, this),
            new ActivityViewModelFactorySupplier(this));

    /**
     * Both observers are bound to the view lifecycle owner, so they stop when the view is
     * destroyed and are registered again by each onCreateView.
     */
    private void observeViewModel() {
        // The local Function1 classes let LiveDataFunctionObserver wrap these handlers. invoke
        // casts the value to Boolean and returns Unit.
        final class LoadingObserver extends Lambda implements Function1 {
            LoadingObserver() {
                super(1);
            }

            public final void onLoadingChanged(Boolean loading) {
                // A null emission throws here, so the view model must only post true or false.
                Intrinsics.checkNotNull(loading);
                // True shows the blocking loader with the request text. False dismisses it and
                // makes the root visible. Example: with no phone, setupViews leaves the root GONE,
                // and the first false emission then reveals it.
                if (loading.booleanValue()) {
                    SessionExpiredFragment.this.getMainActivity().showLoading(SessionExpiredFragment.this.requireContext().getString(R.string.loading_request));
                    return;
                }
                SessionExpiredFragment.this.getMainActivity().dismissLoading();
                if (SessionExpiredFragment.getRootView(SessionExpiredFragment.this).getVisibility() != View.VISIBLE) {
                    SessionExpiredFragment.getRootView(SessionExpiredFragment.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public Object invoke(Object obj) {
                onLoadingChanged((Boolean) obj);
                return Unit.INSTANCE;
            }
        }
        getViewModel().getLoading().observe(getViewLifecycleOwner(), new LiveDataFunctionObserver(new LoadingObserver()));
        final class CallPopupObserver extends Lambda implements Function1 {
            CallPopupObserver() {
                super(1);
            }

            public final void onCallPopupVisibleChanged(Boolean shouldShowPopup) {
                // Source page for the popup. It defaults to CONNECTED_DASHBOARD_OK and switches to
                // CONNECTED only under the connected activity.
                TypeConnected fromPage = TypeConnected.CONNECTED_DASHBOARD_OK;
                if (SessionExpiredFragment.this.getActivity() instanceof ConnectedActivity) {
                    fromPage = TypeConnected.CONNECTED;
                }
                Intrinsics.checkNotNull(shouldShowPopup);
                // Only true acts: it clears the loader and shows a closable unavailability popup
                // with the technical error text and a fixed tag for this screen. False changes
                // nothing.
                if (shouldShowPopup.booleanValue()) {
                    SessionExpiredFragment.this.getMainActivity().dismissLoading();
                    SessionExpiredFragment.this.getMainActivity().showIndispoPopupClosable(fromPage,
                            SessionExpiredFragment.this.getString(R.string.error_technical_dashboard),
                            "Verification_identite_session_expiree");
                }
            }

            @Override
            public Object invoke(Object obj) {
                onCallPopupVisibleChanged((Boolean) obj);
                return Unit.INSTANCE;
            }
        }
        getViewModel().getCallPopupVisible().observe(getViewLifecycleOwner(), new LiveDataFunctionObserver(new CallPopupObserver()));
    }

    /**
     * The title resource is the same in both branches. Only the subtitle differs: the
     * avec_telephone text when a phone is available, the portable_obligatoire_nous_contacter text
     * otherwise.
     */
    private void bindMessages() {
        StateMessageMaaf stateMessageMaaf = null;
        if (getViewModel().isPhoneAvailable()) {
            StateMessageMaaf stateMessageMaaf2 = this.stateMessage;
            if (stateMessageMaaf2 == null) {
                // These uninitialised-property checks throw if stateMessage is not bound yet, so
                // this must run after onCreateView has looked it up.
                Intrinsics.throwUninitializedPropertyAccessException("stateMessage");
                stateMessageMaaf2 = null;
            }
            String string = getString(R.string.alertes_coordonnees_session_expire_title);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            stateMessageMaaf2.setTitle(string);
            StateMessageMaaf stateMessageMaaf3 = this.stateMessage;
            if (stateMessageMaaf3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stateMessage");
            } else {
                stateMessageMaaf = stateMessageMaaf3;
            }
            String string2 = getString(R.string.alertes_coordonnees_session_expiree_avec_telephone);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            stateMessageMaaf.setSubtitle(string2);
            return;
        }
        StateMessageMaaf stateMessageMaaf4 = this.stateMessage;
        if (stateMessageMaaf4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateMessage");
            stateMessageMaaf4 = null;
        }
        String string3 = getString(R.string.alertes_coordonnees_session_expire_title);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        stateMessageMaaf4.setTitle(string3);
        StateMessageMaaf stateMessageMaaf5 = this.stateMessage;
        if (stateMessageMaaf5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateMessage");
        } else {
            stateMessageMaaf = stateMessageMaaf5;
        }
        String string4 = getString(R.string.alertes_coordonnees_portable_obligatoire_nous_contacter);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
        stateMessageMaaf.setSubtitle(string4);
    }

    /**
     * Runs from setupViews and again in onResume, so the shared toolbar is put back into this
     * screen's state each time it returns to the front.
     */
    private void setupToolbar() {
        View toolbar = getMainActivity().getToolbar();
        Intrinsics.checkNotNullExpressionValue(toolbar, "getToolbar(...)");
        toolbar.setVisibility(View.VISIBLE);
        // The connected host gets a simple toolbar and any other host gets one with navigation.
        // Both use the same title and close icon, with the last argument 0 or 1 respectively.
        if (getActivity() instanceof ConnectedActivity) {
            getMainActivity().setupSimpleToolbar(getString(R.string.alertes_coordonnees_toolbar_session_expiree),
                    R.drawable.ic_action_close_24dp, 0);
            return;
        }
        getMainActivity().setupToolbarNavigation(getString(R.string.alertes_coordonnees_toolbar_session_expiree),
                R.drawable.ic_action_close_24dp, 1);
    }

    /**
     * Replaces the content of R.id.container with the alerts screen. The transaction is not added
     * to the back stack.
     */
    private void openAlertsFragment() {
        Fragment fragment = AlertesCoordonneesFragment.FACTORY.create();
        Bundle bundle = new Bundle();
        // The connection-out value is passed as a Serializable argument under the alerts key.
        bundle.putSerializable(BUNDLE_KEY_ALERTES_COORDONNEES, MaafApp.getConnexionOut());
        fragment.setArguments(bundle);
        getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Same container swap as openAlertsFragment, carrying the callback data from the emission that
     * enabled the button.
     */
    private void openCallbackFragment(InitCallback initCallback) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_CONTACT_CALL_BACK, initCallback);
        Fragment fragment = CallBackFragment.newInstance();
        fragment.setArguments(bundle);
        getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The order matters: toolbar, message, contact block, info block, validate button, then root
     * visibility. Each of the block steps reads isPhoneAvailable.
     */
    private void setupViews() {
        setupToolbar();
        bindMessages();
        setupCallbackBlock();
        setupInfosBlock();
        setupValidateButton();
        // VISIBLE only with a phone. Without one, the root stays GONE until the loading observer
        // sees loading turn false.
        rootView.setVisibility(getViewModel().isPhoneAvailable() ? View.VISIBLE : View.GONE);
    }

    /**
     * With a phone, the contact block is simply hidden. Without one, the method starts the
     * callback request, shows the block, and wires the call and callback buttons.
     */
    private void setupCallbackBlock() {
        if (getViewModel().isPhoneAvailable()) {
            ConstraintLayout constraintLayout = this.contactBlockLayout;
            if (constraintLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clBlocontact");
                constraintLayout = null;
            }
            constraintLayout.setVisibility(View.GONE);
            return;
        }
        // Requested before the observer below is registered. LiveData delivers its current value
        // when an observer becomes active, so an early result still reaches that observer.
        getViewModel().initialiserCallback();
        View view = this.contactBlockLayout;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clBlocontact");
            view = null;
        }
        view.setVisibility(View.VISIBLE);
        // The callback data is initialiserCallback's result, which the view model publishes
        // later: the callback button stays hidden until it comes.
        this.callbackButton.setVisibility(View.GONE);
        // Each emission replaces initCallback. Example: codeRetour "0" shows the button and binds
        // it to that data; null hides it; any other code leaves the button as it already was.
        getViewModel().getInitCallback().observe(getViewLifecycleOwner(), result -> {
            this.initCallback = result;
            // Stays null when there is no callback data, so the callback button gets hidden
            Unit unit;
            InitCallback contactCallbackData = this.initCallback;
            if (contactCallbackData != null) {
                // areEqual treats a null code as not equal to "0", so the button is not shown in
                // that case.
                if (Intrinsics.areEqual(contactCallbackData.getCodeRetour(), "0")) {
                    View view2 = this.callbackButton;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btCallback");
                        view2 = null;
                    }
                    view2.setVisibility(View.VISIBLE);
                    View view3 = this.callbackButton;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btCallback");
                        view3 = null;
                    }
                    // The listener captures this emission's data, so a click opens the callback
                    // screen with the value that made the button visible.
                    view3.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view4) {
                            SessionExpiredFragment.onCallbackClicked(SessionExpiredFragment.this, contactCallbackData, view4);
                        }
                    });
                }
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            if (unit == null) {
                View view4 = this.callbackButton;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btCallback");
                    view4 = null;
                }
                view4.setVisibility(View.GONE);
            }
        });
        ButtonWithText buttonWithText = this.callButton;
        if (buttonWithText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btCall");
            buttonWithText = null;
        }
        // The number is read from the view model when the button is clicked, not when the listener
        // is set.
        buttonWithText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view5) {
                SessionExpiredFragment.onCallClicked(SessionExpiredFragment.this, view5);
            }
        });
        ButtonWithText buttonWithText2 = this.callButton;
        if (buttonWithText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btCall");
            buttonWithText2 = null;
        }
        // The mention text comes from a string resource id chosen by the view model.
        buttonWithText2.setMentionsText(getString(getViewModel().getCallInfoResId()));
    }

    /**
     * Static click targets. The parameter checks throw if the captured fragment or data is null.
     */
    private static final void onCallbackClicked(SessionExpiredFragment fragment, InitCallback contactCallbackData, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(contactCallbackData, "$init");
        fragment.openCallbackFragment(contactCallbackData);
    }

    private static final void onCallClicked(SessionExpiredFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Dialling goes through the host activity with the view model's call number.
        fragment.getMainActivity().dialPhone(fragment.getViewModel().getCallNumber());
    }

    /**
     * The button is visible and clickable only when a phone is available. Otherwise it is hidden
     * and gets no listener.
     */
    private void setupValidateButton() {
        if (getViewModel().isPhoneAvailable()) {
            View view = this.validateButton;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btValidate");
                view = null;
            }
            view.setVisibility(View.VISIBLE);
            ButtonBottomMaaf buttonBottomMaaf = this.validateButton;
            if (buttonBottomMaaf == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btValidate");
                buttonBottomMaaf = null;
            }
            buttonBottomMaaf.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view2) {
                    SessionExpiredFragment.onValidateClicked(SessionExpiredFragment.this, view2);
                }
            });
            return;
        }
        ButtonBottomMaaf buttonBottomMaaf2 = this.validateButton;
        if (buttonBottomMaaf2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btValidate");
            buttonBottomMaaf2 = null;
        }
        buttonBottomMaaf2.setVisibility(View.GONE);
    }

    private static final void onValidateClicked(SessionExpiredFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.onValidate();
    }

    /**
     * Mirrors the contact block: hidden with a phone, otherwise shown with its title and paragraph
     * filled from the infos string resources.
     */
    private void setupInfosBlock() {
        if (getViewModel().isPhoneAvailable()) {
            ConstraintLayout constraintLayout = this.infosBlockLayout;
            if (constraintLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clBlocInfos");
                constraintLayout = null;
            }
            constraintLayout.setVisibility(View.GONE);
            return;
        }
        ConstraintLayout constraintLayout2 = this.infosBlockLayout;
        if (constraintLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clBlocInfos");
            constraintLayout2 = null;
        }
        constraintLayout2.setVisibility(View.VISIBLE);
        TextView textView = this.infosTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvBlocInfosTitle");
            textView = null;
        }
        textView.setText(getString(R.string.alertes_coordonnees_infos_donnee_obligatoire));
        TextView textView2 = this.infosDescription;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvBlocInfosDescribe");
            textView2 = null;
        }
        textView2.setText(getString(R.string.alertes_coordonnees_infos_renforcer_securite));
    }

    /**
     * Under the connected activity, this swaps to the alerts screen. Under any other host, it pops
     * the top back-stack entry instead.
     */
    private final void onValidate() {
        if (getActivity() instanceof ConnectedActivity) {
            openAlertsFragment();
        } else {
            getMainActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The first call creates or fetches the view model through the lazy delegate, so it needs the
     * fragment attached to an activity.
     */
    private final VerifIdentiteExpireeViewModel getViewModel() {
        return (VerifIdentiteExpireeViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.verification_identite_session_expiree, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.rootView = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            inflate = null;
        }
        View findViewById = inflate.findViewById(R.id.sm_verif_identite_session_expiree);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // Each cast throws ClassCastException if the layout gives that id a different view type.
        this.stateMessage = (StateMessageMaaf) findViewById;
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view = null;
        }
        View findViewById2 = view.findViewById(R.id.cl_verif_identite_session_expiree_callback);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.contactBlockLayout = (ConstraintLayout) findViewById2;
        View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view2 = null;
        }
        View findViewById3 = view2.findViewById(R.id.bt_verif_identite_session_expiree_call);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.callButton = (ButtonWithText) findViewById3;
        View view3 = this.rootView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view3 = null;
        }
        View findViewById4 = view3.findViewById(R.id.bt_verif_identite_session_expiree_callback);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.callbackButton = (ButtonMaaf) findViewById4;
        View view4 = this.rootView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view4 = null;
        }
        View findViewById5 = view4.findViewById(R.id.cl_verif_identite_session_expiree_bloc_info);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.infosBlockLayout = (ConstraintLayout) findViewById5;
        View view5 = this.rootView;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view5 = null;
        }
        View findViewById6 = view5.findViewById(R.id.tv_verif_identite_session_expiree_bloc_info_title);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.infosTitle = (TextView) findViewById6;
        View view6 = this.rootView;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view6 = null;
        }
        View findViewById7 = view6.findViewById(R.id.tv_verif_identite_session_expiree_bloc_info_paragraph);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.infosDescription = (TextView) findViewById7;
        View view7 = this.rootView;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view7 = null;
        }
        View findViewById8 = view7.findViewById(R.id.bt_verif_identite_session_expiree_bottom_button);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.validateButton = (ButtonBottomMaaf) findViewById8;
        View view8 = this.rootView;
        if (view8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view8 = null;
        }
        // The root is hidden before setup, so nothing shows until setupViews or the loading
        // observer makes it visible.
        view8.setVisibility(View.GONE);
        // Called before the setup methods, all of which read isPhoneAvailable.
        getViewModel().updatePhoneAvailability();
        // Observers are registered before setupViews, which is where the callback request starts.
        observeViewModel();
        setupViews();
        View view9 = this.rootView;
        if (view9 != null) {
            return view9;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }


    /**
     * Key of this screen in DashboardActivity.navigateTo.
     */
    public static String getFragmentTag() {
        return "VerificationFragment";
    }

    /**
     * Static accessor the loading observer uses to reach rootView. It returns null before
     * onCreateView has run.
     */
    public static final View getRootView(SessionExpiredFragment fragment) {
        return fragment.rootView;
    }

    public static final class Companion {
        /**
         * The marker argument is ignored. It only selects this public constructor, which delegates
         * to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        /**
         * Creates a fragment without an arguments bundle. Its state comes from the activity-scoped
         * view model.
         */
        public final SessionExpiredFragment newInstance() {
            return new SessionExpiredFragment();
        }
    }
}
