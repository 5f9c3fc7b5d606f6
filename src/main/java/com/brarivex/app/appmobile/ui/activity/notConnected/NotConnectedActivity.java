package com.brarivex.app.appmobile.ui.activity.notConnected;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import accessibility.AccessibiliteFragment;
import agency.AgencyMainFragment;
import assistance.AssistanceFragment;
import assistance.AssistanceVehiculeFragment;
import base.BaseActivity;
import com.brarivex.app.appmobile.ui.activity.contact.UrgenceActivity;
import com.brarivex.maafetmoi.R;
import contactus.ContactUsFragment;
import cookies.CookiesWebViewFragment;
import cookies.PrivacyCenterFragment;
import health.ProfessionalHealthSearchFragment;
import infos.InfosConseilsFragment;
import mentions.MentionsFragment;
import privacy.PrivacyWebFragment;
import repairer.RepairerSearchFragment;
import util.SharedPrefsHelper;

public class NotConnectedActivity extends BaseActivity {
    /**
     * Picks the screen from the "action" extra, matched against fragment tags or literal names.
     * The extras and both "action" and "params" must be present, or this throws
     * NullPointerException. An unmatched action leaves the container empty.
     */
    protected void openRequestedFragment() {
        Bundle b = getIntent().getExtras();
        String destination = b.getCharSequence("action").toString();
        String params = b.getCharSequence("params").toString();
        if (destination.equals(ContactUsFragment.getFragmentTag())) {
            // This is the only branch here that passes no tag.
            h0().p().s(R.id.container, ContactUsFragment.newInstance()).k();
            return;
        }
        if (destination.equals("MentionsFragment")) {
            h0().p().t(R.id.container, MentionsFragment.newInstance(), "MentionsFragment").k();
            return;
        }
        if (destination.equals(InfosConseilsFragment.getFragmentTag())) {
            Bundle bundle = new Bundle();
            // The URL argument is added only when the stored "url" is non-empty. Otherwise the
            // fragment gets an empty bundle.
            if (!SharedPrefsHelper.getString2("url").isEmpty()) {
                bundle.putString("KEY_BUNDLE_URL", SharedPrefsHelper.getString2("url"));
            }
            Fragment fragment = InfosConseilsFragment.newInstance();
            fragment.r2(bundle);
            h0().p().t(R.id.container, fragment, InfosConseilsFragment.getFragmentTag()).k();
            return;
        }
        if (destination.equals("ViePriveeFragment")) {
            PrivacyWebFragment fragment2 = PrivacyWebFragment.newInstance();
            h0().p().t(R.id.container, fragment2, "ViePriveeFragment").k();
        } else if (destination.equals(PrivacyCenterFragment.getFragmentTag())) {
            h0().p().t(R.id.container, PrivacyCenterFragment.newInstance(), PrivacyCenterFragment.getFragmentTag()).k();
        } else if (destination.equals("AccessibiliteFragment")) {
            h0().p().t(R.id.container, AccessibiliteFragment.newInstance(), "AccessibiliteFragment").k();
        } else if (destination.equals("cookiesWebViewFragment")) {
            h0().p().t(R.id.container, CookiesWebViewFragment.newInstance(), "cookiesWebViewFragment").k();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7001) {
            RepairerSearchFragment fragment2 = (RepairerSearchFragment) h0().i0(R.id.container);
            if (fragment2 != null) {
                fragment2.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        if (requestCode == 6001) {
            AssistanceFragment fragment3 = (AssistanceFragment) h0().i0(R.id.container);
            if (fragment3 != null) {
                fragment3.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        if (requestCode == 6002) {
            AssistanceVehiculeFragment fragment4 = (AssistanceVehiculeFragment) h0().i0(R.id.container);
            if (fragment4 != null) {
                fragment4.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        if (requestCode == 7008) {
            ProfessionalHealthSearchFragment fragment5 = (ProfessionalHealthSearchFragment) h0().i0(R.id.container);
            if (fragment5 != null) {
                fragment5.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        if (requestCode == 7013) {
            AgencyMainFragment fragment6 = (AgencyMainFragment) h0().i0(R.id.container);
            if (fragment6 != null) {
                fragment6.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_connected);
        setToolbar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        // The emergency button lives inside the toolbar layout, so it is looked up after the
        // toolbar is set.
        View button = getToolbar().findViewById(R.id.button_urgences);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotConnectedActivity.this.getApplicationContext(), UrgenceActivity.class);
                NotConnectedActivity.this.startActivity(intent);
            }
        });
        C0(getToolbar());
        // This runs on every creation, including recreation, and reads the same intent extras each
        // time.
        openRequestedFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
