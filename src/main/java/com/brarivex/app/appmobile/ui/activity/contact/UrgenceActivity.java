package com.brarivex.app.appmobile.ui.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brarivex.maafetmoi.R;

import app.agency.AgencyMainFragment;
import app.assistance.AssistanceFragment;
import app.assistance.AssistanceVehiculeFragment;
import app.base.BaseActivity;
import app.contact2.ContactUsFragment;
import app.renretra.detail.ProfessionalHealthSearchFragment;
import app.bravafen.ui.BravaFenFragment;
import app.util.SharedPrefsHelper;

public class UrgenceActivity extends BaseActivity{
    /**
     * Each request code is routed to the fragment currently in R.id.container. The cast assumes
     * that fragment matches the code, or a ClassCastException is thrown. A known code with no
     * fragment is dropped, and only unknown codes reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 7001) {
            BravaFenFragment fragment = (BravaFenFragment) getSupportFragmentManager()
                    .findFragmentById(
                    R.id.container);
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 6001) {
            AssistanceFragment fragment = (AssistanceFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 6002) {
            AssistanceVehiculeFragment fragment = (AssistanceVehiculeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 7008) {
            ProfessionalHealthSearchFragment fragment = (ProfessionalHealthSearchFragment) getSupportFragmentManager()
                    .findFragmentById(
                    R.id.container);
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 7013) {
            AgencyMainFragment fragment = (AgencyMainFragment) getSupportFragmentManager()
                    .findFragmentById(
                            R.id.container);
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_urgence);
        setToolbar(findViewById(R.id.my_awesome_toolbar));
        getToolbar().setTitle("");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on first creation. On recreation the fragment manager restores the existing
        // fragment, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = ContactUsFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(
                            R.id.container,
                            fragment
                    )
                    .commit();
        }
        // Only on first creation, and only while the preference is
        // true. The replace is on the back stack, so back reverses it.
        if (savedInstanceState == null && SharedPrefsHelper.getBoolean2("deepLinking")) {
            Fragment fragment = AgencyMainFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(
                            R.id.container,
                            fragment

                    )
                    .addToBackStack("AgencyMainFragmentV2")
                    .commit();
        }
        Window window = getWindow();
        // setStatusBarColor has no effect unless this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
