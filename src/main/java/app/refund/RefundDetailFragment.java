package app.refund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.prestationSante.consulterDetailRemboursementSante.out.ActeDepense;
import com.brarivex.app.appmobile.data.model.prestationSante.consulterDetailRemboursementSante.out.DetailRemboursement;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;

import app.attestation.AttestationFragment;

import app.util.UiUtils;

/**
 * This screen shows one refund's acts grouped by beneficiary, using the arguments "id", "start",
 * "end", "amount" and "LIST_REFUND".
 */
public class RefundDetailFragment extends AttestationFragment {

    /**
     * Tag of the fragment
     */
    public static String getFragmentTag() {
        return "idRefundDetailFragment";
    }

    // view
    private View rootView;
    private double amount;
    private boolean listRefund;
    private String startDate;
    private ScrollView scrollView;
    private LinearLayout beneficiaryContainer;
    private Button callRefundButton;

    /**
     * Get a new instance of the fragment
     */
    public static RefundDetailFragment newInstance() {
        // No arguments are set here; the caller must supply them, because onCreateView calls
        // getArguments() without a null check.
        return new RefundDetailFragment();
    }

    /**
     * Load the refund detail
     *
     * @param id    the refund id
     * @param start the start date
     * @param end   the end date
     */
    private void loadRefundDetail(double id, String start, String end) {

        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            // Slashes are stripped before sending, so "1/2/3" is sent as "123"; start and end must
            // be non-null or replace throws.
            getMainActivity().getPrestationSanteWs().consulterDetailRemboursementsSante(id, start.replace("/", ""), end.replace("/", ""),
                    new CallbackWrapper<>(new ApiCallback<DetailRemboursement>() {
                        @Override
                        public void onFailure(RetrofitError error) {
                            // The answer may come after the user has left the screen: nothing is shown then
                            if (!isAdded()) {
                                return;
                            }
                            getMainActivity().dismissLoading();
                            String errorCode = "PrestationsSante_consulterDetailRemboursementsSante" + " - ErrorCode: ";
                            if (error != null && error.getResponse() != null) {

                                // The status is appended only when a response exists, giving for
                                // example "... - ErrorCode: 500 - ErrorDescription: ..." or "... -
                                // ErrorCode:  - ErrorDescription: ...".
                                errorCode += error.getResponse().getStatus();
                            }
                            errorCode += " - ErrorDescription: " + error.getMessage();
                            getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), errorCode);

                        }

                        @Override
                        public void onSuccess(DetailRemboursement detailRemboursement, Response response) {
                            // The answer may come after the user has left the screen: nothing is shown then
                            if (!isAdded()) {
                                return;
                            }
                            getMainActivity().dismissLoading();
                            if (detailRemboursement != null) {
                                // TreeMap orders beneficiaries by first name in natural String
                                // order; a null first name makes containsKey throw
                                // NullPointerException.
                                Map<String, Set<ActeDepense>> result = new TreeMap();
                                // getActeDepense() must be non-null; an empty list yields no rows,
                                // but the scroll view is still shown.
                                for (ActeDepense actDepense : detailRemboursement.getActeDepense()) {
                                    String name = actDepense.getPrenomBeneficiaireConcerne();
                                    if (result.containsKey(name)) {
                                        result.get(name).add(actDepense);
                                    } else {
                                        // The TreeSet needs ActeDepense to be Comparable; acts
                                        // that compare equal collapse into one row.
                                        result.put(name, new TreeSet<>());
                                        result.get(name).add(actDepense);
                                    }
                                }

                                // Add a view per beneficiary
                                int index = 0;
                                boolean first = true;
                                for (Map.Entry<String, Set<ActeDepense>> beneficiary : result.entrySet()) {
                                    final RefundUserView refundUserView = new RefundUserView(getMainActivity(), scrollView);

                                    // Only the last entry gets true; with a single beneficiary,
                                    // both first and last are true.
                                    if (index == result.size() - 1) {
                                        refundUserView.bind(beneficiary.getKey(), beneficiary.getValue(), first, true);
                                    } else {
                                        refundUserView.bind(beneficiary.getKey(), beneficiary.getValue(), first, false);
                                    }
                                    index++;
                                    beneficiaryContainer.addView(refundUserView);
                                    // Each row toggles its own details independently of the
                                    // others.
                                    refundUserView.getBtnRefundUserName().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            refundUserView.toggleInfo();
                                        }
                                    });

                                    first = false;
                                }

                            }
                            // This runs even when the body is null, which leaves an empty list
                            // visible.
                            scrollView.setVisibility(View.VISIBLE);
                        }
                    }));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("espace_client");
        tabs.add("");
        tabs.add("sante");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "remboursements::detail_remboursement", "2", tabs);

        // Toolbar
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // amount stays 0.0 when the arguments lacked "start" or "amount".
        getMainActivity().setupToolbarNavigation(getString(R.string.refund_act_title, UiUtils.formatDecimal(amount) + " €"),
                R.drawable.ic_navbar_back_selector, 1);

        TextView subTitle = getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        subTitle.setText(getString(R.string.refund_act_subtitle, startDate));
        subTitle.setVisibility(View.VISIBLE);
    }

    // Method called for the fragment creation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Method called to create the view of the fragment

    /**
     * Called to have the fragment instantiate its user interface view. This will be called
     * between onCreate(Bundle) and onActivityCreated(Bundle).
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views
     *                           in the fragment.
     * @param container          If non-null, this is the parent view that the fragment's UI will
     *                           be attached to. The fragment should not add the view itself, but
     *                           this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous
     *                           saved state as given here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so returning from the back stack reuses it and does not repeat the
        // request.
        if (rootView == null) {
                rootView = inflater.inflate(R.layout.refund_fragment_detail, container, false);
                scrollView = rootView.findViewById(R.id.svRefundListBenificiaire);
                beneficiaryContainer = rootView.findViewById(R.id.llRefundListBenificiaire);

                // Both keys are required; otherwise startDate stays null and the load below throws
                // on replace.
                if (getArguments().containsKey("start") && getArguments().containsKey("amount")) {
                    amount = getArguments().getDouble("amount");
                    startDate = getArguments().getString("start");

                }

                // The request is sent before LIST_REFUND is read; the two are independent.
                if (getArguments().containsKey("id")) {
                    loadRefundDetail(getArguments().getDouble("id"),
                            startDate, getArguments().getString("end"));
                }

                if (getArguments().containsKey("LIST_REFUND")) {
                    listRefund = getArguments().getBoolean("LIST_REFUND");
                }

                // The button shows when LIST_REFUND is absent or false, and it opens
                // RefundMainFragment.
                if (!listRefund) {
                    callRefundButton = rootView.findViewById(R.id.btCallListRefund);
                    callRefundButton.setVisibility(View.VISIBLE);
                    callRefundButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDashboardActivity().navigateTo(RefundMainFragment.getFragmentTag(), "");
                        }
                    });
                }
        }
        return rootView;
    }
}
