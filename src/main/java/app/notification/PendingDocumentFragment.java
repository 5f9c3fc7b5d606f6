/*
 * Shows the detail screen for a pending-document notification read from the fragment arguments.
 * onCreate takes the Notification from the bundle, onCreateView fills the intro, help label and
 * operation list from it and wires the validate and call buttons, and onResume sets the toolbar
 * title and sends a page tracking event. The electronic signature type changes the button label,
 * the title and the tracking names, and makes validate open the signature URL in a web view. Any
 * other type makes validate pop the back stack.
 */
package app.notification;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attestation.AttestationFragment;
import app.util.UiUtils;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.Notification;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;
import app.base.WebViewFragment;

import java.util.ArrayList;

public class PendingDocumentFragment extends AttestationFragment {
    private View rootView;
    private Notification notification;
    private TextView introText;
    private RecyclerView operationsList;
    private TextView commentLabelText;
    private RelativeLayout validateLayout;
    private ButtonMediumMaaf callButton;
    private TextView validateText;


    private OperationsAdapter operationsAdapter;
    /**
     * Callers use the same key to store the notification in the arguments, and onCreate uses it to
     * read the notification back.
     */
    public static String getNotificationKey() {
        return "ID_NOTIF_DOC_EN_ATTENTE";
    }

    /**
     * No arguments are set here. The caller must attach the notification under getNotificationKey
     * before the fragment is created, because onCreateView and onResume use it without a null
     * check.
     */
    public static PendingDocumentFragment newInstance() {
        return new PendingDocumentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(getNotificationKey())) {
            // getSerializable returns Object, so a value of another type under this key throws
            // ClassCastException at this cast.
            notification = (Notification) getArguments().getSerializable(getNotificationKey());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.dashboard_popcorn_notif_doc_en_attente, container, false);
        introText = (TextView) rootView.findViewById(R.id.dashboard_popcorn_notif_doc_en_attente_intro);
        operationsList = (RecyclerView) rootView.findViewById(R.id.dashboard_popcorn_notif_doc_en_attente_recycler_view_operations);
        commentLabelText = (TextView) rootView.findViewById(R.id.dashboard_popcorn_notif_doc_en_attente_bloc_comment_faire_libelle);
        validateLayout = (RelativeLayout) rootView.findViewById(R.id.dashboard_popcorn_notif_doc_en_attente_valid);
        callButton = (ButtonMediumMaaf) rootView.findViewById(R.id.dashboard_popcorn_notif_doc_en_attente_bloc_comment_faire_call);
        validateText = (TextView) rootView.findViewById(R.id.text_button_validate);


        validateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In the signature case a click event is tracked first. Then, only if the
                // signature URL is not blank, the main container is replaced by a web view on that
                // URL, and the transaction goes on the back stack so Back returns to this screen.
                if (notification != null && notification.getType()
                        .equals("DOCUMENT_ATTENTE_SIGNATURE_ELECTRONIQUE")) {
                    // tracking signature électronique
                    ArrayList<String> list = new ArrayList<>();
                    list.add("espace_client");
                    list.add("home_mobile");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK,
                            "divers::notification_signelec_bt_signer",
                            "2", list);


                    if (UiUtils.isNotBlank(notification.getUrlSignature())) {
                        getMainActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container,
                                        WebViewFragment.newInstance(notification.getUrlSignature(),
                                                notification.getUrlSignature()))
                                .addToBackStack(WebViewFragment.fragmentTag())
                                .commit();
                    }
                } else {
                    // Every other type, or a missing notification, simply returns to the previous
                    // screen.
                    getMainActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().dialPhone("3015");
            }
        });

        // Both labels are parsed as HTML, so markup in them is rendered.
        introText.setText(Html.fromHtml(notification.getLibelleDocument()));
        commentLabelText.setText(Html.fromHtml(notification.getLibelleBlocAide()));
        if (notification != null && notification.getType()
                .equals("DOCUMENT_ATTENTE_SIGNATURE_ELECTRONIQUE")) {
            // Only the signature type replaces the button label; other types keep the label from
            // the layout.
            validateText.setText(
                    getMainActivity().getString(R.string.dashboard_popcorn_notifications_signature_electronique_button_validate));
        }

        operationsList.setLayoutManager(new LinearLayoutManager(getMainActivity()));
        // The adapter holds the notification's operation list by reference.
        operationsAdapter = new OperationsAdapter(notification.getLibellesOperation());
        operationsList.setAdapter(operationsAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The constant is the receiver of equals, so a null type takes the other branch and gets
        // the pending-document title and tracking.
        if ("DOCUMENT_ATTENTE_SIGNATURE_ELECTRONIQUE".equals(notification.getType())) {
            getMainActivity().setupToolbarNavigation(getString(R.string.dashboard_popcorn_notifications_signature_electronique_title),
                    R.drawable.ic_navbar_back_selector, 1);

            // Tracking signature électronique
            ArrayList<String> list = new ArrayList<>();
            list.add("espace_client");
            list.add("notification");
            MaafApp.trackEventList(MaafApp.HitType.PAGE,
                    "diversnotification_signature_elec",
                    "2", list);

        } else {
            getMainActivity().setupToolbarNavigation(getString(R.string.dashboard_popcorn_notifications_doc_en_attente_title),
                    R.drawable.ic_navbar_back_selector, 1);

            // Tracking justif en attente
            ArrayList<String> list = new ArrayList<>();
            list.add("espace_client");
            list.add("notification");
            MaafApp.trackEventList(MaafApp.HitType.PAGE,
                    "diversnotification_justif_en_attente",
                    "2", list);
        }
        // The toolbar is made visible on every resume, after its navigation has been set up.
        getDashboardActivity().getToolbar().setVisibility(View.VISIBLE);
    }

}
