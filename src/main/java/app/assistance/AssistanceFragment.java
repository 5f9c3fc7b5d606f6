/*
 * Shows the 24/7 assistance screen. Its buttons cover breakdown, other car cases, home and the 112
 * line, and each logs a click event before it acts. The breakdown, car and home buttons open a
 * bottom sheet through showCallSheet, passing a breakdown flag and an insurance type. The sheet's
 * two rows then either open AssistanceWebViewFragment or dial a number read from MaafApp or a
 * fixed fallback. The bottomSheet field is shared by the sheet, its row handler and its dismiss
 * listener, and the inflated view is cached in rootView so listeners are wired only once.
 */
package app.assistance;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attestation.AttestationFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

import app.bottomsheet.BottomSheetAdapter;
import app.bottomsheet.BottomSheetItem;

/**
 * Fragment de l'assistance 24/24
 */
public class AssistanceFragment extends AttestationFragment {

    /**
     * Inflated once and kept across onCreateView calls, so coming back to this fragment reuses the
     * same view and the listeners already attached to it.
     */
    private View rootView;
    /**
     * Non-null only while a sheet is open: the dismiss listener resets it to null, and the row
     * handler ignores taps when it is null.
     */
    private BottomSheetDialog bottomSheet;

    /**
     * boolean breakdown  true si panne
     * type : type assurance (AUTO | HABITATION)
     */
    private void showCallSheet(boolean breakdown , String type){
        // A new dialog is built on every call and replaces the field. Its list shows the two rows
        // from buildBottomSheetActions, and a tap on either row goes through the listener passed
        // to the adapter below.
        bottomSheet = new BottomSheetDialog(getMainActivity());
        View sheetView = getMainActivity().getLayoutInflater().inflate(R.layout.bottom_sheet, null);

        RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        // The item list is built once per sheet and never changes while the sheet is open.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
        recyclerView.setAdapter(new BottomSheetAdapter(buildBottomSheetActions(), new BottomSheetAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BottomSheetItem item) {
                if (bottomSheet != null) {
                    // Rows are told apart by comparing their label with the same string resource
                    // used to build them in buildBottomSheetActions, so both sides stay in step
                    // when the text is translated.
                    if (item.getLabel().equals(getString(R.string.assistance_2424_en_france))) {
                        // For a breakdown in France, the assistance web page is used when MaafApp
                        // has a non-empty URL, and otherwise the France number is dialed. If
                        // neither is set, nothing opens but the sheet still closes below.
                        if (breakdown) { //Assistance en panne
                                if(MaafApp.getAssistanceUrl()!=null && !MaafApp.getAssistanceUrl().isEmpty()) {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add("contenu");
                                    list.add("contact");
                                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::panne_en_france", "4", list);
                                    // commitAllowingStateLoss lets the transaction go through even
                                    // if the activity state was already saved. The back-stack
                                    // entry makes Back return to this screen.
                                    getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, AssistanceWebViewFragment.newInstance()).addToBackStack(AssistanceWebViewFragment.getFragmentTag()).commitAllowingStateLoss();
                                }
                                else  if(MaafApp.getAssistancePhoneFrance()!=null && !MaafApp.getAssistancePhoneFrance().isEmpty()) {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add("contenu");
                                    list.add("contact");
                                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::appel_en_france_auto", "4", list);
                                    getMainActivity().dialPhone(MaafApp.getAssistancePhoneFrance());
                                }

                        } else {

                            // Any type other than AUTO, including null, takes the home branch.
                            if ("AUTO".equals(type)) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add("contenu");
                                list.add("contact");
                                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::appel_en_france_auto", "4", list);

                                // Calls in France that are not breakdowns fall back to a fixed
                                // number when MaafApp has no France number, so a call is attempted
                                // in both cases.
                                if(MaafApp.getAssistancePhoneFrance()!=null && !MaafApp.getAssistancePhoneFrance().isEmpty())
                                    getMainActivity().dialPhone(MaafApp.getAssistancePhoneFrance());
                                else
                                    getMainActivity().dialPhone("0800161718");

                            } else { //Type: habitation
                                ArrayList<String> list = new ArrayList<>();
                                list.add("contenu");
                                list.add("contact");
                                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::appel_en_france_habitation", "4", list);

                                if(MaafApp.getAssistancePhoneFrance()!=null && !MaafApp.getAssistancePhoneFrance().isEmpty())
                                    getMainActivity().dialPhone(MaafApp.getAssistancePhoneFrance());
                                else
                                    getMainActivity().dialPhone("0800161718");

                            }

                        }
                        // Dismissing triggers the listener set after show(), which clears the
                        // field.
                        bottomSheet.dismiss();
                    } else if (item.getLabel().equals(getString(R.string.assistance_2424_depuis_etranger))) {

                        // From abroad, the type and the breakdown flag only choose which click
                        // event is logged. The dialing that follows is the same for all three
                        // cases.
                        if ("AUTO".equals(type)) {
                            if (breakdown) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add("contenu");
                                list.add("contact");
                                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::panne_depuis_etranger", "4", list);

                            } else {
                                ArrayList<String> list = new ArrayList<>();
                                list.add("contenu");
                                list.add("contact");
                                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::appel_depuis_etranger_auto", "4", list);

                            }
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            list.add("contenu");
                            list.add("contact");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::appel_depuis_etranger_habitation", "4", list);

                }
                        // Uses the abroad number from MaafApp when it is non-empty, and otherwise
                        // a fixed international fallback.
                        if(MaafApp.getAssistancePhoneAbroad()!=null && !MaafApp.getAssistancePhoneAbroad().isEmpty())
                            getMainActivity().dialPhone(MaafApp.getAssistancePhoneAbroad());
                        else
                            getMainActivity().dialPhone("+33549161718");

                        bottomSheet.dismiss();
                    }


                }
            }
        }));

        bottomSheet.setContentView(sheetView);
        bottomSheet.show();

        // Set after show(). Any later dismissal, by a row tap or otherwise, clears the field so
        // that a closed dialog no longer reacts to taps.
        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheet = null;
            }
        });

    }

    /**
     * Retourne List d'action en bas de la Modale
     */
    private List<BottomSheetItem> buildBottomSheetActions() {
        // Both rows pass 0 as their first value. The handler in showCallSheet identifies them by
        // label only, so the order here sets only the display order.
        List<BottomSheetItem> bottoms = new ArrayList<>();
        bottoms.add(new BottomSheetItem(0, getMainActivity().getString(R.string.assistance_2424_en_france)));
        bottoms.add(new BottomSheetItem(0, getMainActivity().getString(R.string.assistance_2424_depuis_etranger)));
        return bottoms;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        // Views and listeners are set up only on the first call. Later calls, such as when the
        // fragment comes back from the back stack, return the cached view unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.assistance_fragment_2424, container, false);

            Button assistancePanneCall = (Button)rootView.findViewById(R.id.btnAssistancePanneCall);
            assistancePanneCall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("contenu");
                    list.add("contact");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::assistance_panne", "4", list);

                    // Opens the sheet with the breakdown flag set. This is the only path that can
                    // lead to the assistance web page.
                    showCallSheet(true, "AUTO");
                }
            });

            Button assistanceAutreCasGeolocaliserCall = (Button)rootView.findViewById(R.id.btnAssistanceAutreCasCallGeoloc);
            assistanceAutreCasGeolocaliserCall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("contenu");
                    list.add("contact");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::appel_geolocaliser", "4", list);
                    // The vehicle screen replaces this one, and the back-stack entry is named with
                    // this fragment's tag.
                    getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, AssistanceVehiculeFragment.newInstance()).addToBackStack(AssistanceFragment.getFragmentTag()).commitAllowingStateLoss();

                }
            });

            Button assistanceAutreCasAutoCall = (Button)rootView.findViewById(R.id.btnAssistanceAutreCasCall);
            assistanceAutreCasAutoCall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    ArrayList<String> list = new ArrayList<>();
                    list.add("contenu");
                    list.add("contact");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::appel_auto", "4", list);

                    showCallSheet(false, "AUTO");
                }
            });

            Button assistanceAutoCall = (Button)rootView.findViewById(R.id.btnAssistanceHabitationCall);
            assistanceAutoCall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    ArrayList<String> list = new ArrayList<>();
                    list.add("contenu");
                    list.add("contact");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::appel_habitation", "4", list);

                    // The HABITATION type only changes which event name the sheet logs, because
                    // car and home calls dial the same numbers.
                    showCallSheet(false, "HABITATION");
                }
            });

            LinearLayout sourdContainer = (LinearLayout)rootView.findViewById(R.id.llAssistanceSourds);
            // The SMS block is shown only when MaafApp has a non-empty SMS number. Because the
            // view is cached, this check runs once, at first inflation.
            if(MaafApp.getAssistanceSmsNumber()!=null  && !MaafApp.getAssistanceSmsNumber().isEmpty()) {
                sourdContainer.setVisibility(View.VISIBLE);

                Button assistanceAutoSourdsSMS = (Button)rootView.findViewById(R.id.btnAssistanceSourdsSMS);
                assistanceAutoSourdsSMS.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        ArrayList<String> list = new ArrayList<>();
                        list.add("contenu");
                        list.add("contact");
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::envoyer_sms", "4", list);
                        // The number is read again at click time. The sms scheme makes ACTION_VIEW
                        // open a messaging app with that number as recipient.
                        Uri sms_uri = Uri.fromParts("sms", MaafApp.getAssistanceSmsNumber(), null);
                        Intent sms_intent = new Intent(Intent.ACTION_VIEW, sms_uri);
                        startActivity(sms_intent);
                    }
                });

            } else {
                sourdContainer.setVisibility(View.GONE);
            }

            RelativeLayout assitance2424Urgence = (RelativeLayout) rootView.findViewById(R.id.rlAssistance2424Secours);
            assitance2424Urgence.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    ArrayList<String> list = new ArrayList<>();
                    list.add("contenu");
                    list.add("contact");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::appel_112", "4", list);

                    // Dialed directly, without the sheet or any MaafApp setting.
                    getMainActivity().dialPhone("112");
                }
            });

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page hit is sent each time onResume runs, not only when the fragment is first created.
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::assistance::assistance", "4", null);

        // The toolbar is set up on every resume because AssistanceWebViewFragment replaces its
        // title, icon and subtitle while its page is shown.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.assistance_2424_title), R.drawable.ic_navbar_back_selector, 1);

        // Overwrites the subtitle that AssistanceWebViewFragment sets to the page's scheme and
        // host.
        TextView t = (TextView)getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        t.setText(getString(R.string.assistance_2424_subtitle));
        t.setVisibility(View.VISIBLE);


    }



    /**
     * Retourne le tag associé au fragment courant
     * @return String
     */
    public static String getFragmentTag() {
        // Used as the back-stack name when this fragment opens the vehicle screen.
        return "AssistanceMAAFFragment";
    }

    public static AssistanceFragment newInstance() {

        // No arguments are set, since every value the screen needs is read from MaafApp when the
        // view is built or clicked.
        AssistanceFragment assistanceFragment = new AssistanceFragment();


        return assistanceFragment;
    }

}
