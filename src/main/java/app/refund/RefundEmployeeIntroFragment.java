/*
 * Shows an information screen with a linked intro text, a call button and a spouse-refund entry,
 * plus a professional-search row in maintenance mode only. onCreateView inflates the layout once
 * and wires the click handlers with their tracking hits. It then asks the health-benefits web
 * service for refunds from the first day of the month eleven months back until today. A non-empty
 * list reveals the spouse block, whose tap opens RefundMainFragment; a failure reveals an italic
 * error block instead. While the fragment is attached, either outcome shows the scroll view and
 * dismisses the loading indicator.
 */
package app.refund;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out.ListeRemboursement;
import com.brarivex.maafetmoi.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;
import app.attestation.AttestationFragment;
import app.util.UiUtils;

/**
 * Fragment that shows information about refund for an employee User
 *
 */
public class RefundEmployeeIntroFragment extends AttestationFragment {


    /**
     * Both request callbacks make this visible, so the content appears once the refund request has
     * ended, whatever the outcome.
     */
    private ScrollView        scrollView;
    /**
     * Inflated once per instance; later onCreateView calls return it unchanged, so views and
     * listeners are reused and the refund request is not sent again.
     */
    private View              rootView;

    /** Fragment name for FragmentManager */
    public static String getFragmentTag() { return "idRefundMaafEmployeeIntroFragment"; }

    /**
     * Creates a new Fragment instance
     */
    public static RefundEmployeeIntroFragment newInstance() {
        return new RefundEmployeeIntroFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<String> trackingParams = new ArrayList<>();
        trackingParams.add("espace_client");
        trackingParams.add("");
        trackingParams.add("sante");
        MaafApp.trackEventList(MaafApp.HitType.PAGE,"remboursements::information_collaborateur","2",trackingParams);

        getMainActivity().setupToolbarNavigation(getString(R.string.my_refund_title), 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.refund_fragment_maaf_employee_intro, container, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.svRefundMAAFSalarie);

        // The search row and its divider get a click handler and become visible only in
        // maintenance mode; otherwise they keep the visibility set in the layout.
        if(MaafApp.isMaintenance()){
            RelativeLayout rlSearchRenreTra = (RelativeLayout) rootView.findViewById(R.id.rlSearchRenreTra);
            View viewDivider = rootView.findViewById(R.id.viewDividerSearchRenreTra);

            rlSearchRenreTra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaafApp.trackEventList(MaafApp.HitType.CLICK,"remboursements::trouver_pro_sante","2",null);
                    getDashboardActivity().navigateTo("ProfessionalHealthFragment", "");
                }
            });

            rlSearchRenreTra.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
        }

        // set label and values
        TextView mText = (TextView) rootView.findViewById(R.id.tvRefundEmployeInfo);
        String text = getString(R.string.refund_maaf_employe_intro);

        // replace URL spans
        Spannable postText = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(text));
        // The HTML text is parsed into spans and its URL spans are replaced by
        // UiUtils.replaceUrlSpans; the LinkMovementMethod set next is what lets the link spans in
        // the TextView react to taps.
        postText = UiUtils.replaceUrlSpans(postText);
        mText.setMovementMethod(LinkMovementMethod.getInstance());
        mText.setText(postText);

        // call button
        final Button btnRefundCall = (Button) rootView.findViewById(R.id.btnRefundCall);
        btnRefundCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> trackingParams = new ArrayList<>();
                trackingParams.add("espace_client");
                trackingParams.add("");
                trackingParams.add("sante");
                MaafApp.trackEventList(MaafApp.HitType.CLICK,"remboursements::appel_complementaire_collaborateur","2",trackingParams);
                getMainActivity().dialPhone("0800000000");
            }
        });

        // populate last refunds to show them
        loadRefundsLastYear();
        return rootView;
    }

    /**
     * Builds the refund date range with the refund_date_ws pattern and the default locale: the end
     * is today, the start is the first day of the month eleven months earlier, covering the
     * current month plus the eleven before it.
     */
    private void loadRefundsLastYear() {

        // get date
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(getString(R.string.refund_date_ws));

        // end date
        String endDate = df.format(c.getTime());
        // start date
        c.add(Calendar.MONTH, -11);
        // Example: on day 15 of month 3, going back eleven months gives day 15 of month 4 of the
        // previous year, and setting the date to 1 makes it day 1 of that month.
        c.set(Calendar.DATE, 1);
        String startDate = df.format(c.getTime());

        fetchRefunds( MaafApp.getClientNumber(), startDate, endDate);
    }

    /**
     * Without network the request is not sent and neither callback runs, so the spouse block,
     * error block and scroll view keep the visibility the layout gives them.
     */
    private void fetchRefunds(String clientNumber, String startDate, String endDate) {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            // Reset session timeout
            getMainActivity().resetTimeout();

            // show loading
            getMainActivity().showLoading(getString(R.string.loading_request));

            getMainActivity().getPrestationSanteWs().consulterListeRemboursementsSante(clientNumber, startDate, endDate, new CallbackWrapper<ListeRemboursement>(new ApiCallback<ListeRemboursement>() {
                @Override
                public void onSuccess(ListeRemboursement listeRemboursement, Response response) {
                    // A null main activity means the fragment is detached, so the result is
                    // dropped without touching the views or the loading indicator.
                    if (getMainActivity() == null) {
                        return;
                    }
                    // only show the spouse block when there are refunds
                    if (listeRemboursement.getListeRemboursements() != null && !listeRemboursement.getListeRemboursements().isEmpty()) {

                        LinearLayout llRefundSpouse = (LinearLayout) rootView.findViewById(R.id.llRefundSpouse);
                        TextView tvRefundSpouse = (TextView) rootView.findViewById(R.id.tvRefundSpouse);
                        // The name line is filled only when the member has a spouse record: first
                        // name title-cased and trimmed, last name trimmed and upper-cased. Without
                        // that record the block still becomes visible with the layout's own text.
                        if (MaafApp.getSocietaire().getConjoint() != null) {
                            tvRefundSpouse.setText(getString(R.string.refund_maaf_spouse, UiUtils.titleCaseNoHyphen(MaafApp.getSocietaire().getConjoint().getPrenomPersonnePhysique()).trim(), MaafApp.getSocietaire().getConjoint().getNomPersonnePhysique().trim().toUpperCase()));
                        }
                        // add click
                        RelativeLayout rlRefundSpouse = (RelativeLayout) rootView.findViewById(R.id.rlRefundSpouse);
                        rlRefundSpouse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MaafApp.trackEventList(MaafApp.HitType.CLICK,"remboursements::consulter_rbt_conjoint","2",null);
                                getDashboardActivity().navigateTo(RefundMainFragment.getFragmentTag(), "MaafEmployeIntro");
                            }
                        });

                        llRefundSpouse.setVisibility(View.VISIBLE);
                    }

                    // Reached whether or not refunds were found, so an empty list still shows the
                    // page, just without the spouse block.
                    scrollView.setVisibility(View.VISIBLE);
                    getMainActivity().dismissLoading();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // As on success, nothing happens once detached; otherwise the error block is
                    // shown in italics in place of the spouse block before the page is revealed.
                    if (getMainActivity() != null) {

                        LinearLayout llRefundSpouseError = (LinearLayout) rootView.findViewById(R.id.llRefundSpouseError);

                        TextView tvRefundSpouseError = (TextView) rootView.findViewById(R.id.tvRefundSpouseError);
                        tvRefundSpouseError.setTypeface(null, Typeface.ITALIC);
                        llRefundSpouseError.setVisibility(View.VISIBLE);

                        // show empty page
                        scrollView.setVisibility(View.VISIBLE);
                        getMainActivity().dismissLoading();
                    }
                }
            }));
        }
    }



}
