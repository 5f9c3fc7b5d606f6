/*
 * Hosts screens that are reachable without logging in. It sets up a toolbar whose emergency button
 * opens UrgenceActivity. On first creation it reads the "action" and "params" extras and swaps the
 * matching fragment into the container. Activity results for several request codes are forwarded
 * to whatever fragment the container holds, cast to the type tied to that code. All other codes go
 * to the default handling.
 */
package com.brarivex.app.appmobile.ui.activity.notConnected;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import accessibility.AccessibiliteFragment;
import app.agency.AgencyMainFragment;
import app.assistance.AssistanceFragment;
import app.assistance.AssistanceVehiculeFragment;
import app.base.BaseActivity;
import com.brarivex.app.appmobile.ui.activity.contact.UrgenceActivity;
import com.brarivex.maafetmoi.R;
import app.contact2.ContactUsFragment;
import privacy.cookies.CookiesWebViewFragment;
import privacy.cookies.PrivacyCenterFragment;
import app.renretra.detail.ProfessionalHealthSearchFragment;
import ui.infos.conseils.InfosConseilsFragment;
import app.mentions.MentionsFragment;
import privacy.PrivacyWebFragment;
import app.bravafen.ui.BravaFenFragment;

public class NotConnectedActivity extends BaseActivity {
    /**
     * Both extras must be present: getCharSequence returns null for a missing key and toString on
     * it throws NullPointerException. Destinations are checked in order and the first match wins;
     * an unknown action leaves the container empty. Every commit uses commitAllowingStateLoss, so
     * it goes through even after state was saved, though it may then be lost if the activity is
     * restored.
     */
    protected void openRequestedFragment() {
        Bundle b = getIntent().getExtras();
        String destination = b.getCharSequence("action").toString();
        String params = b.getCharSequence("params").toString();
        if (destination.equals(ContactUsFragment.getFragmentTag())) {
            // This fragment is added without a tag, unlike the other destinations.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ContactUsFragment.newInstance()).commitAllowingStateLoss();
            return;
        }
        if (destination.equals("MentionsFragment")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, MentionsFragment.newInstance(), "MentionsFragment").commitAllowingStateLoss();
            return;
        }
        if (destination.equals(InfosConseilsFragment.getFragmentTag())) {
            Bundle bundle = new Bundle();
            // The URL argument is added only when the "params" extra is non-empty. Otherwise the
            // fragment gets an empty bundle.
            if (!params.isEmpty()) {
                // For example, "params" equal to "" yields an empty bundle. No other destination
                // reads params.
                bundle.putString("KEY_BUNDLE_URL", params);
            }
            Fragment fragment = InfosConseilsFragment.newInstance();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, InfosConseilsFragment.getFragmentTag()).commitAllowingStateLoss();
            return;
        }
        if (destination.equals("ViePriveeFragment")) {
            PrivacyWebFragment fragment = PrivacyWebFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "ViePriveeFragment").commitAllowingStateLoss();
        } else if (destination.equals(PrivacyCenterFragment.getFragmentTag())) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, PrivacyCenterFragment.newInstance(), PrivacyCenterFragment.getFragmentTag()).commitAllowingStateLoss();
        } else if (destination.equals("AccessibiliteFragment")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, AccessibiliteFragment.newInstance(), "AccessibiliteFragment").commitAllowingStateLoss();
        } else if (destination.equals("cookiesWebViewFragment")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, CookiesWebViewFragment.newInstance(), "cookiesWebViewFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7001) {
            BravaFenFragment fragment = (BravaFenFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        if (requestCode == 6001) {
            AssistanceFragment fragment = (AssistanceFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        if (requestCode == 6002) {
            AssistanceVehiculeFragment fragment = (AssistanceVehiculeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        if (requestCode == 7008) {
            ProfessionalHealthSearchFragment fragment = (ProfessionalHealthSearchFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        if (requestCode == 7013) {
            AgencyMainFragment fragment = (AgencyMainFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        // Only codes not matched above reach the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_connected);
        setToolbar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        // The toolbar layout must contain button_urgences, or the listener call below fails with a
        // NullPointerException.
        View button = getToolbar().findViewById(R.id.button_urgences);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the application context rather than the activity.
                Intent intent = new Intent(NotConnectedActivity.this.getApplicationContext(), UrgenceActivity.class);
                NotConnectedActivity.this.startActivity(intent);
            }
        });
        setSupportActionBar(getToolbar());
        // This runs only on first creation; on recreation the fragment manager restores the
        // screen.
        if (savedInstanceState == null) {
            openRequestedFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
