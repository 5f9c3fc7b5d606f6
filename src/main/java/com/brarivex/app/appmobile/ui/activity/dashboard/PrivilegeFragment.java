/*
 * Shows the privilege card and switches its artwork once a fixed start date has passed.
 * onCreateView only inflates the layout. onViewCreated finds the card and its image, compares the
 * current time with the parsed date, and attaches click tracking to the image.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * MAAF Privilèges page. onViewCreated looks up the views, which exist only in
 * dashboard_popcorn_maaf_privilege_fragment.
 */
public class PrivilegeFragment extends AttestationFragment {

    ConstraintLayout privilegeLayout;
    ImageView privilegeImage;

    public static PrivilegeFragment newInstance() {
        return new PrivilegeFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        privilegeLayout = view.findViewById(R.id.cl_dashboard_popcorn_maaf_privilege);
        privilegeImage = view.findViewById(R.id.image_service_avant);
        // The pattern has no time part, so the parsed date is midnight of that day in the device's
        // default time zone.
        DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        Date bonusDate = null;

        try {
            bonusDate = formatDate.parse("2019-10-08");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The new artwork is applied when parsing failed or when the current time is at or after
        // the parsed date. Before that date, the layout's own drawables stay.
        if (bonusDate == null || !currentDate.before(bonusDate)) {
            privilegeImage.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.maaf_privilege_vector));
            privilegeLayout.setBackground(ContextCompat.getDrawable(getMainActivity(),R.drawable.dashboard_popcorn_gradient_maaf_privilege));
        }

        privilegeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are only tracked; the image opens no screen here.
                if (view.getId() == R.id.image_service_avant) {
                    ArrayList<String> args = new ArrayList<>();
                    args.add("espace_client");
                    args.add("home_mobile");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::dashboard_imageservicesavantages", "2", args);
                }

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are looked up in onViewCreated, after this method returns the inflated root.
        View rootView = inflater.inflate(R.layout.dashboard_popcorn_maaf_privilege_fragment, container, false);

        return rootView;

    }
}
