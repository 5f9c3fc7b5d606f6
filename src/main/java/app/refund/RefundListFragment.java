/*
 * Shows a health refund list screen: on first view creation it reads the refunds result held by
 * the base fragment, sorts it, keeps a 6-month window or, when that is empty, the older refunds,
 * and gives them to a RefundAdapter under a title naming the month count. A footer button, added
 * only when both recent and older refunds exist, switches the list between 6 and 12 months by
 * refiltering the same result. Link rows for simulation, health services, refund requests and chat
 * are bound in an inflated list view or, on the empty screen, in the root layout. Refund requests
 * and the chat email button load contact form data before opening the mail subject screen.
 */
package app.refund;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out.ListeRemboursement;
import com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out.Remboursement;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;

import api.CallbackWrapper;
import api.ApiCallback;
import app.chat.ChatMainFragment;
import app.sante.ServicesSanteFragment;
import app.simulator.SimulatorWebViewFragment;
import app.contact.sendmail.SendMailSubjectFragment;
import app.util.ViewAnimations;
import adapter.RefundAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Relies on refundsResult and defaultLimit, which are inherited from RefundBaseFragment, so the
 * result must be in place before onCreateView runs.
 */
public class RefundListFragment extends RefundBaseFragment {
    // *********************************************************** FIELDS
    public ValueAnimator expandAnimator;
    /**
     * Cached root view; keeping it lets later onCreateView calls return the same tree without
     * adding list footers a second time.
     */
    private View rootView;
    private LinearLayout listContainer;
    private ListView refundList;
    private TextView titleView;
    /**
     * Created once and reused; the footer toggle replaces its refunds rather than creating a new
     * adapter.
     */
    private RefundAdapter adapter;
    /**
     * Set when the chat status is SATURATION, CLOSED or ERROR; it decides whether the chat row
     * opens the info panel or goes straight to the chat screen.
     */
    private boolean chatUnavailable;

    // *********************************************************** PUBLIC STATIC METHODS
    public static String getFragmentTag() {
        // Also used as the log tag for this class.
        return "RefundListFragment";
    }

    public static RefundListFragment newInstance() {
        return new RefundListFragment();
    }

    // *********************************************************** OVERRIDE METHODS
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Check if we already initialized the view
        boolean initialize = (rootView == null);

        // Everything below runs only on the first call, so the list, its added views and all
        // listeners are set up exactly once per fragment instance.
        if (initialize) {
            rootView = inflater.inflate(R.layout.refund_fragment_list, container, false);
            // get views
            listContainer = (LinearLayout) rootView.findViewById(R.id.llRefundList);
            refundList = (ListView) rootView.findViewById(R.id.lvRefund);
            titleView = (TextView) rootView.findViewById(R.id.tvRefundTitle);
            ListeRemboursement result = refundsResult;
            if (result != null) {
                List<Remboursement> listOfRefunds = result.getListeRemboursements();

                // A null or empty list takes the empty-screen branch further down, which leaves
                // defaultLimit at whatever value the base class holds.
                if (listOfRefunds != null && listOfRefunds.size() != 0) {
                    defaultLimit = 6;
                    // Sorted by Remboursement's own ordering; both filters iterate in list order,
                    // so the adapter receives the refunds in this order.
                    Collections.sort(listOfRefunds);

                    // For example, on a day in March with a limit of 6, the cutoff is the first of
                    // October and only refunds after it are kept.
                    List<Remboursement> recentRefunds = filterRefundsWithinMonths(defaultLimit, listOfRefunds);
                    // With no refund in the last 6 months the screen falls back to everything
                    // before the 6-month cutoff and labels it as 12 months; no footer is added in
                    // that case.
                    if (recentRefunds.isEmpty()) {
                        defaultLimit = 12;
                        recentRefunds = filterOlderRefunds(listOfRefunds);
                    } else {
                        List<Remboursement> restOfRefunds = filterOlderRefunds(listOfRefunds);
                        if (!restOfRefunds.isEmpty()) {
                            // The footer appears only when refunds exist on both sides of the
                            // cutoff, since otherwise switching windows would show nothing new.
                            addViewMoreFooter();
                        }
                    }

                    // The link rows go into the list before setAdapter, which is what makes the
                    // ListView hand out a HeaderViewListAdapter in the click listener below.
                    addHeader();

                    titleView.setText(getString(R.string.refund_x_months, defaultLimit));

                    if (adapter == null) {
                        adapter = new RefundAdapter(getMainActivity());
                    }
                    refundList.setAdapter(adapter);
                    // The adapter is attached first and then filled with the chosen refunds.
                    adapter.setRefunds(recentRefunds);

                    refundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Log.d(getFragmentTag(), "On click refund");
                            // Unwraps the adapter the ListView created around RefundAdapter when
                            // views were added to it; the cast depends on addHeader having run
                            // before setAdapter.
                            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
                            RefundAdapter refundAdapter = (RefundAdapter) headerViewListAdapter.getWrappedAdapter();

                            if (refundAdapter != null && position >= 0) {
                                Remboursement refund = refundAdapter.getItem(position);
                                Bundle b = new Bundle();
                                // The detail screen receives the refund id, amount and its date
                                // under both "start" and "end", plus a flag saying it was opened
                                // from this list.
                                b.putDouble("id", refund.getIdentifiantRemboursement());
                                b.putString("start", refund.getDateDuRemboursement());
                                b.putDouble("amount", refund.getMontantDuRemboursement());
                                b.putString("end", refund.getDateDuRemboursement());
                                b.putBoolean("LIST_REFUND", true);
                                getDashboardActivity().executeAction(RefundDetailFragment.getFragmentTag(), b);
                            } else {
                                Log.w(getFragmentTag(), "Error in getting adpater");
                            }
                        }
                    });
                } else {
                    // Binds the link rows in the root layout and shows the empty view, since no
                    // list views are added on this path.
                    showEmptyMessage(getString(R.string.refund_no_refund, defaultLimit));
                    titleView.setVisibility(View.GONE);
                }
            } else {
                // A null result means no data at all, which gets its own message instead of the
                // month-based one.
                showEmptyMessage(getString(R.string.refund_no_dispo));
                titleView.setVisibility(View.GONE);
            }
            // The container is made visible on every path, empty or not.
            listContainer.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    // *********************************************************** PRIVATE METHODS

    /**
     * Keeps the refunds dated after the first day of the month i - 1 months ago
     *
     * @param i             number of months to cover, current month included
     * @param listOfRefunds refunds to filter
     * @return the matching refunds
     */
    private List<Remboursement> filterRefundsWithinMonths(int i,
                                                          List<Remboursement> listOfRefunds) {
        // The first day of the month i - 1 months back sets a window that includes the current
        // month: i = 12 in June gives a cutoff on the first of July of the previous year.
        List<Remboursement> filteredRefunds = new ArrayList<Remboursement>();
        // first day of the month i - 1 months ago
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -(i - 1));
        // Only the month and day are changed, so the cutoff keeps the current time of day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat sdf = new SimpleDateFormat(getString(R.string.format_date),
                Locale.FRANCE);

        for (Remboursement r : listOfRefunds) {
            try {
                // Strictly after the cutoff; a refund whose parsed date equals it exactly is left
                // out. A date that fails to parse is logged and the refund dropped.
                if (sdf.parse(r.getDateDuRemboursement()).compareTo(cal.getTime()) > 0) {
                    filteredRefunds.add(r);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return filteredRefunds;
    }

    /**
     * Keeps the refunds dated before the first day of the month 5 months ago
     */
    private List<Remboursement> filterOlderRefunds(
            List<Remboursement> listOfRefunds) {
        List<Remboursement> filteredRefunds = new ArrayList<Remboursement>();
        // first day of the month 5 months ago
        Calendar cal = Calendar.getInstance();
        // Fixed at 5 months back, the same cutoff as filterRefundsWithinMonths(6, ...), so this
        // returns the refunds before the 6-month window no matter which limit is shown.
        cal.add(Calendar.MONTH, -5);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat sdf = new SimpleDateFormat(getString(R.string.format_date),
                Locale.FRANCE);

        for (Remboursement r : listOfRefunds) {
            try {
                // Strictly before the cutoff; a refund whose date fails to parse is logged and
                // left out.
                if (sdf.parse(r.getDateDuRemboursement()).compareTo(cal.getTime()) < 0) {
                    filteredRefunds.add(r);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return filteredRefunds;
    }

    /**
     * Show empty screen
     *
     * @param message Message to show
     */
    private void showEmptyMessage(String message) {
        // The root layout carries its own copy of the link rows, so they still work when the list
        // has no rows to show.
        bindHeaderButtons(rootView);
        final LinearLayout emptyView = (LinearLayout) rootView.findViewById(R.id.llRefundEmpty);
        final TextView emptyTextView = (TextView) rootView.findViewById(R.id.tvRefundEmpty);
        emptyTextView.setText(message);
        emptyTextView.setTypeface(null, Typeface.ITALIC);
        // The ListView shows this view by itself while its adapter is empty or unset.
        refundList.setEmptyView(emptyView);
    }

    /**
     * Add view more footer to the refund ListView
     */
    private void addViewMoreFooter() {
        // Inflated without a parent because the ListView takes ownership when the view is added to
        // it.
        View footer = getMainActivity().getLayoutInflater().inflate(R.layout.refund_list_footer, null, false);
        final ButtonMediumMaaf buttonViewMore = (ButtonMediumMaaf) footer.findViewById(R.id.btRefundMore);
        buttonViewMore.setText(getString(R.string.refund_view_more_refund, 12));
        // The tag holds the window currently shown in months, starting at 6, while the text offers
        // the other window: from 6, a click shows 12 months and the text then offers 6.
        buttonViewMore.setTag(6);
        buttonViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) buttonViewMore.getTag() == 12) {
                    buttonViewMore.setText(getString(R.string.refund_view_more_refund, 12));
                    buttonViewMore.setTag(6);
                    // Both branches refilter the full result instead of adding or removing rows,
                    // so the list always matches the chosen window.
                    adapter.setRefunds(filterRefundsWithinMonths(6, refundsResult.getListeRemboursements()));
                    adapter.notifyDataSetChanged();
                    titleView.setText(getString(R.string.refund_x_months, 6));
                } else {
                    buttonViewMore.setText(getString(R.string.refund_view_more_refund, 6));
                    buttonViewMore.setTag(12);
                    adapter.setRefunds(filterRefundsWithinMonths(12, refundsResult.getListeRemboursements()));
                    adapter.notifyDataSetChanged();
                    titleView.setText(getString(R.string.refund_x_months, 12));

                }
            }
        });
        refundList.addFooterView(footer);
    }

    /**
     * Add header link buttons
     */
    private void addHeader() {
        // Inflated without a parent because the ListView takes ownership when the view is added to
        // it.
        View header = getMainActivity().getLayoutInflater().inflate(R.layout.refund_list_header, null, false);
        bindHeaderButtons(header);
        refundList.addFooterView(header);
    }

    /**
     * Works on any view that contains the link row ids, either the inflated list view or the root
     * layout used by the empty screen.
     */
    private void bindHeaderButtons(View header) {
        final RelativeLayout rlSimulateRefund = (RelativeLayout) header.findViewById(R.id.rlSimulateRefund);
        final RelativeLayout rlDemandeRefund = (RelativeLayout) header.findViewById(R.id.rlDemandeRefund);
        // The refund request row and its divider are always shown; the request goes through the
        // contact form with its own mode.
        header.findViewById(R.id.viewDividerDemandeRefund).setVisibility(View.VISIBLE);
        rlDemandeRefund.setVisibility(View.VISIBLE);
        rlDemandeRefund.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> tags = new ArrayList<>();
                tags.add("espace_client");
                tags.add("sante");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::demander_un_remboursement", "2", tags);
                openContactForm("DEMANDE_REMBOURSEMENT", "REMBOURSEMENTS_SANTE_CHAT");
            }
        });
        
        final View viewDividerSimulateRefund = header.findViewById(R.id.viewDividerSimulateRefund);
        final ImageView ivChatWithUs      = (ImageView) header.findViewById(R.id.ivChatWithUs);
        final LinearLayout llChatWithUs   = (LinearLayout) header.findViewById(R.id.llChatWithUs);
        final RelativeLayout rlChatWithUs = (RelativeLayout) header.findViewById(R.id.rlChatWithUs);
        final ImageView ivChatWithUsInfo = (ImageView) header.findViewById(R.id.ivChatWithUsInfo);
        final LinearLayout llChatWithUsInfo = (LinearLayout) header.findViewById(R.id.llChatWithUsInfo);
        final Button btnEmail = (Button) header.findViewById(R.id.btnChatWithUsInfoEmail);
        final TextView tvChatWithUsInfoState = (TextView) header.findViewById(R.id.tvChatWithUsInfoState);
        final View viewDividerChatWithUs = header.findViewById(R.id.viewDividerChatWithUs);

        // The simulation row is wired and shown only when the user is connected or a language is
        // set; otherwise it keeps the visibility from the layout.
        if (MaafApp.isConnected() || MaafApp.getLanguage() != null) {
            rlSimulateRefund.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::simuler_remboursement", "2", null);
                    getDashboardActivity().navigateTo(SimulatorWebViewFragment.getFragmentTag(), "");
                }
            });
            rlSimulateRefund.setVisibility(View.VISIBLE);
            viewDividerSimulateRefund.setVisibility(View.VISIBLE);
        }

        if (MaafApp.getLanguage() != null) {
            rlSimulateRefund.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::simuler_remboursement", "2", null);
                    getDashboardActivity().navigateTo(SimulatorWebViewFragment.getFragmentTag(), "");
                }
            });

            rlSimulateRefund.setVisibility(View.VISIBLE);
            viewDividerSimulateRefund.setVisibility(View.VISIBLE);
        }

        // Each of the three health service rows logs a click event tagged espace_client and sante,
        // then opens ServicesSanteFragment with a different URL from the dashboard activity.
        RelativeLayout rlMesServicesSante = (RelativeLayout) header
                .findViewById(R.id.rlMesServicesSante);
        rlMesServicesSante.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> tags = new ArrayList<String>();
                tags.add("espace_client");
                tags.add("sante");

                MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::servicesante", "2", tags);
                getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), getDashboardActivity().getHomeUrl());
            }
        });
        RelativeLayout rlMesServicesSantePartenaire = (RelativeLayout) header
                .findViewById(R.id.rlMesServicesSantePartenaire);
        rlMesServicesSantePartenaire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> tags = new ArrayList<String>();
                tags.add("espace_client");
                tags.add("sante");

                MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::trouver_partenaire_sante", "2", tags);
                getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), getDashboardActivity().getPartnerUrl());
            }
        });
        RelativeLayout rlMesServicesSanteMedic = (RelativeLayout) header
                .findViewById(R.id.rlMesServicesSanteAutomedication);
        rlMesServicesSanteMedic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> tags = new ArrayList<String>();
                tags.add("espace_client");
                tags.add("sante");

                MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::automedication", "2", tags);
                getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), getDashboardActivity().getAutomedicationUrl());
            }
        });


        ListeRemboursement result = refundsResult;
        // The chat row and its divider stay as the layout has them when the result or its chat
        // status is null or the status is FORBIDDEN.
        if (result != null && result.getDispoChat() != null && !refundsResult.getDispoChat().equals("FORBIDDEN")) {
            // READY shows the open chat icon and green text; the other three known states show the
            // closed icon, pink text and a state-specific message, and mark chat as unavailable.
            // Any other value changes neither the icon nor the flag.
            if (refundsResult.getDispoChat().equals("READY")){
                ivChatWithUs.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_chat_red));
                tvChatWithUsInfoState.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.green_dark));
                tvChatWithUsInfoState.setText(getString(R.string.refund_chat_with_us_dispo));
            } else if (refundsResult.getDispoChat().equals("SATURATION")){
                ivChatWithUs.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_chat_close));
                tvChatWithUsInfoState.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.pink_dark));
                tvChatWithUsInfoState.setText(getString(R.string.refund_chat_with_us_no_dispo_1));
                chatUnavailable = true;
            } else if (refundsResult.getDispoChat().equals("CLOSED")){
                ivChatWithUs.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_chat_close));
                tvChatWithUsInfoState.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.pink_dark));
                tvChatWithUsInfoState.setText(getString(R.string.refund_chat_with_us_no_dispo_2));
                chatUnavailable = true;
            } else if (refundsResult.getDispoChat().equals("ERROR")){
                ivChatWithUs.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_chat_close));
                tvChatWithUsInfoState.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.pink_dark));
                tvChatWithUsInfoState.setText(getString(R.string.refund_chat_with_us_no_dispo_3));
                chatUnavailable = true;
            }
            if (chatUnavailable){
                // The panel's full height is only known once the tree has a width, so it is
                // measured just before the first draw.
                llChatWithUsInfo.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the measurement and animator setup happen only once.
                        llChatWithUsInfo.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Forcer le rendu de llChatWithUsInfo pour avoir la taille et forcer l'affichage à 8.
                        llChatWithUsInfo.setVisibility(View.GONE);

                        // The width is fixed to the root view's width and the height is left
                        // unbounded, so each measured height is what its content needs at that
                        // width.
                        final int widthSpec = View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.EXACTLY);
                        final int wrapContent = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        llChatWithUsInfo.measure(widthSpec, wrapContent);
                        rlChatWithUs.measure(widthSpec, wrapContent);
                        // The animation grows the panel from 0 to the height of the panel plus the
                        // chat row, both measured above.
                        expandAnimator = ViewAnimations.heightAnimator(llChatWithUsInfo, 0, llChatWithUsInfo.getMeasuredHeight() + rlChatWithUs.getMeasuredHeight());
                        // Returning true lets the current draw go ahead with the panel now hidden.
                        return true;
                    }
                });

                rlChatWithUs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel's shown state picks the direction: hidden opens it with the
                        // arrow rotated and scrolls to it, shown collapses it with the arrow
                        // rotated back.
                        if (!llChatWithUsInfo.isShown()){
                            ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_open,  ivChatWithUsInfo);
                            ViewAnimations.showThenScroll( llChatWithUsInfo, expandAnimator, null, llChatWithUs, true);
                        } else {
                            ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_close, ivChatWithUsInfo);
                            ViewAnimations.collapse( llChatWithUsInfo );
                        }
                    }
                });

                btnEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With chat unavailable, this button sends the user to the contact form in
                        // CHAT mode instead.
                        openContactForm("CHAT", "REMBOURSEMENTS_SANTE_CHAT"  );
                    }
                });

            }else{
                // With chat open or in an unknown state, the row goes straight to the chat screen.
                rlChatWithUs.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        getDashboardActivity().navigateTo(ChatMainFragment.getFragmentTag(), "");
                    }
                } );
            }

            llChatWithUs.setVisibility( View.VISIBLE );
            viewDividerChatWithUs.setVisibility( View.VISIBLE );

        }
    }

    /**
     * OpenContactForm method
     * @param mode     form mode passed to the mail form
     * @param formCode code of the contact form to load
     */
    protected void openContactForm( final String mode, String formCode ) {
        // A user who is not connected never reaches the network call; disconnect2 is called
        // instead.
        if ( !MaafApp.isConnected() ) {
            // we start the connection activity
            getMainActivity().disconnect2();
        } else {
            // Open appropriate mail form
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));

            CallbackWrapper<InfosFormulaireContact> call = new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>() {

                @Override
                public void onFailure(RetrofitError error) {
                    getMainActivity().dismissLoading();
                    // The popup text holds the HTTP status when a response exists, else an empty
                    // code, followed by the error message.
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "Mail_obtenirInfosFormulaireContactAuth - " +
                                    "ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "") +
                                    " - ErrorDescription: " + error.getMessage());
                }

                @Override
                public void onSuccess(InfosFormulaireContact infos,
                                         Response response) {
                    // A null body only dismisses the loading dialog and does not navigate.
                    if (infos != null) {
                        // A refund request also passes a preselected theme; the other modes let
                        // the user pick the theme on the next screen.
                        if (mode.equals("DEMANDE_REMBOURSEMENT")) { // TODO mettre constante
                            Bundle b = new Bundle();
                            b.putString("mode", mode);
                            b.putSerializable("infosForm", infos);
                            // look up theme 001
                            ThemeContact selectedTheme = null;
                            // Every theme is checked, so with repeated codes the last match wins;
                            // with no match the theme passed on is null.
                            for (ThemeContact theme : infos.getListeThemes()) {
                                if (theme.getCode().equals("001")) {
                                    selectedTheme = theme;
                                }
                            }
                            b.putSerializable("theme", selectedTheme);
                            b.putInt("progressBar", 0);
                            getDashboardActivity().executeAction(SendMailSubjectFragment.getFragmentTag(), b);

                        } else {
                            Bundle b = new Bundle();
                            b.putString("mode", mode);
                            b.putSerializable("infosForm", infos);
                            b.putInt("progressBar", 0);
                            getDashboardActivity().executeAction(SendMailSubjectFragment.getFragmentTag(), b);
                        }
                    } else {
                        getMainActivity().dismissLoading();
                    }

                }
            });
            // The form data is requested by form code and client number, and the result arrives in
            // the callback above.
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth(formCode, MaafApp.getClientNumber(), false, call);
        }
    }

}
