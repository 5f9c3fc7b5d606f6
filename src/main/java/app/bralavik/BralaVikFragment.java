/*
 * Displays a list fetched by BralaVikViewModel as tabs over a ViewPager2, one tab and page per
 * Groupe, and offers a button that requests a callback. onCreateView inflates the layout, looks up
 * the views, records a page hit and starts the load. Both load outcomes then run bindDevisTabs,
 * which reads the view model's current value and either binds the adapter and tab titles or shows
 * a closable error popup. The callback button runs requestCallback, which opens CallBackFragment
 * or dials a fixed number depending on the reply.
 */
package app.bralavik;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.devis.out.newDevis.Groupe;
import com.brarivex.app.appmobile.data.model.devis.out.newDevis.ListNewDevis;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;

import ui.devis.nouveau.DevisGroupPagerAdapter;

public final class BralaVikFragment extends AttestationFragment {
    public static final Factory FACTORY = new Factory(null);

    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker $defaultConstructorMarker) {
            this();
        }

        public final BralaVikFragment create() {
            return new BralaVikFragment();
        }
    }

    /**
     * Resolved on the first getViewModel() call, not in the constructor; the suppliers call
     * requireActivity(), which throws while the fragment is detached, so the first read must come
     * after attachment.
     */
    private final Lazy viewModelLazy;
    private View rootView;
    private LinearLayout callBack;
    private TabLayout tlBralaVik;
    private DevisGroupPagerAdapter bralaVikPagerAdapter;
    private ViewPager2 viewPager;

    public BralaVikFragment() {
        // All three suppliers resolve against the host activity, so the view model is scoped to
        // the activity: a new instance of this fragment on the same activity gets the same view
        // model and its last loaded list.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(BralaVikViewModel.class),
            new ViewModelStoreSupplier(this),
            new CreationExtrasSupplier(null, this),
            new ViewModelFactorySupplier(this)
        );
    }

    private final BralaVikViewModel getViewModel() {
        return (BralaVikViewModel) this.viewModelLazy.getValue();
    }

    private final void trackPageView() {
        MaafApp.trackEventList(
            MaafApp.HitType.PAGE,
            "nouveau_devis",
            "2",
            kotlin.collections.CollectionsKt.arrayListOf(new String[]{"devis"})
        );
    }

    private final void bindDevisTabs() {
        // The value is read once, not observed. On the error path it is null on a first load,
        // which leads to the popup; after an earlier success in the same activity it still holds
        // the old list, which is bound again.
        Object value = getViewModel().getDevis().getValue();
        if (value == null) {
            Log.e("listNewDevis", "listNewDevis null");
            getMainActivity().showIndispoPopupClosable(
                TypeConnected.CONNECTED_DASHBOARD_OK,
                getString(R.string.error_technical_other),
                "get Devis_BralaVik error retour null "
            );
            return;
        }

        ListNewDevis listNewDevis = (ListNewDevis) value;
        ArrayList<Groupe> groupes = listNewDevis.getGroupes();
        // A new adapter is built on each call over the same Groupe list the tab titles read, so
        // tab i and page i describe the same group.
        DevisGroupPagerAdapter pagerAdapter = new DevisGroupPagerAdapter(this, groupes);
        this.bralaVikPagerAdapter = pagerAdapter;

        ViewPager2 viewPager = this.viewPager;
        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // is never reached; the check fires only if this runs before onCreateView set the field.
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager = null;
        }
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = this.tlBralaVik;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tlBralaVik");
            tabLayout = null;
        }

        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager2 = null;
        }

        TabLayoutMediator.TabConfigurationStrategy tabConfigurationStrategy = (tab, i) -> {
            configureTab(listNewDevis, tab, i);
        };

        // attach() creates the tabs from the adapter's item count now and keeps tab selection and
        // page in step afterwards; each bindDevisTabs call attaches a new mediator.
        new TabLayoutMediator(tabLayout, viewPager2, tabConfigurationStrategy).attach();
    }

    /**
     * Reads getGroupes() again instead of the adapter, so it relies on the list being unchanged
     * since the adapter was built. With groups titled A and B the mediator calls it with i = 0 and
     * i = 1, giving tabs A and B.
     */
    private static final void configureTab(ListNewDevis listNewDevis, TabLayout.Tab tab, int i) {
        Intrinsics.checkNotNullParameter(listNewDevis, "$listBralaVik");
        Intrinsics.checkNotNullParameter(tab, "tab");

        Groupe groupe = listNewDevis.getGroupes().get(i);
        tab.setText(groupe.getTitre());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume because the toolbar belongs to the activity and is shared
        // with its other screens.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(
            getString(R.string.title_nouveau_devis),
            R.drawable.ic_navbar_back_selector,
            1
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        View view = inflater.inflate(R.layout.nouveau_devis_main_fragment, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        rootView = view;

        // Each cast relies on the layout's view type; a missing id makes
        // checkNotNullExpressionValue throw, and a wrong type throws ClassCastException.
        View view2 = rootView.findViewById(R.id.cl_button_callback);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(...)");
        callBack = (LinearLayout) view2;

        View view3 = rootView.findViewById(R.id.tabLayout_nouveau_devis);
        Intrinsics.checkNotNullExpressionValue(view3, "findViewById(...)");
        tlBralaVik = (TabLayout) view3;

        View view4 = rootView.findViewById(R.id.vp_nouveau_devis);
        Intrinsics.checkNotNullExpressionValue(view4, "findViewById(...)");
        viewPager = (ViewPager2) view4;

        trackPageView();
        // The tabs are bound once the list is loaded (or the load failed), after the three
        // findViewById calls, because they read viewPager and tlBralaVik.
        getViewModel().loadDevis(getMainActivity().getBralaVikWs(), () -> {
            bindDevisTabs();
            return Unit.INSTANCE;
        }, () -> {
            bindDevisTabs();
            return Unit.INSTANCE;
        });

        callBack.setOnClickListener(v ->
            onCallbackClicked(
                this,
                v
            )
        );

        return rootView;
    }

    /**
     * Reads the client number and the postal code of getSocietaire()'s address at click time; a
     * null member or address throws here before any loading indicator is shown.
     */
    private static final void onCallbackClicked(BralaVikFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requestCallback(
            MaafApp.getClientNumber(),
            MaafApp.getSocietaire()
                .getAdresse()
                .getCodePostal()
        );
    }

    /**
     * Shows a loading indicator, then calls initialiserCallback. A failure, a null body or a
     * return code other than "0" (null included, since areEqual tolerates null) dials "0000"; only
     * code "0" opens CallBackFragment with the InitCallback stored under "ContrackCallBack".
     */
    public final void requestCallback(String clientNumber, String postalCode) {
        getMainActivity().showLoading(getString(R.string.loading_request));
        getMainActivity().getRdvWs().initialiserCallback(
            clientNumber,
            postalCode,
            new CallbackWrapper<>(new ApiCallback<InitCallback>() {
                @Override
                public void onFailure(RetrofitError error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    getDashboardActivity().dialPhone("0000");
                    getMainActivity().dismissLoading();
                }

                @Override
                public void onSuccess(InitCallback initCallback, Response response) {
                    if (initCallback != null) {
                        if (!Intrinsics.areEqual(initCallback.getCodeRetour(), "0")) {
                            getMainActivity().dialPhone("0000");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ContrackCallBack", initCallback);
                            getDashboardActivity().executeAction("CallBackFragment", bundle);
                        }
                    } else {
                        getDashboardActivity().dialPhone("0000");
                    }

                    // Placed after both branches so the indicator is dismissed whatever the body
                    // held.
                    getMainActivity().dismissLoading();
                }
            })
        );
    }
}
