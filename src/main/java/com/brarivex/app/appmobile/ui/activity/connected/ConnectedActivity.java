package com.brarivex.app.appmobile.ui.activity.connected;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.data.model.authentification.ConnexionOut;
import com.brarivex.app.appmobile.ui.activity.contact.UrgenceActivity;
import com.brarivex.maafetmoi.R;

import alertes.AlertesCoordonneesFragment;

public class ConnectedActivity extends BaseConnectedActivity {

    /**
     * Static, so it outlives this activity and is shared by later instances. It is only
     * overwritten when the launching intent has extras.
     */
    private static ConnexionOut agency;

    protected void showConnectedFragment() {
        getToolbar().setVisibility(View.GONE);
        // On recreation the fragment manager has restored the screen.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }

        Fragment fragment = AlertesCoordonneesFragment.FACTORY.create();
        Bundle args = new Bundle();
        // This argument key is not the same string as the intent extra key read in onCreate.
        args.putSerializable("com.brarivex.app.appmobile.ui.activity.authentification.alertes.KEY_BUNDLE_ALERTES_COORDONNEES", agency);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connected);
        if (getIntent() != null && getIntent().getExtras() != null) {
            agency = (ConnexionOut) getIntent().getExtras()
                    .getSerializable("com.brarivex.app.appmobile.ui.activity.connected.KEY_BUNDLE_ALERTES_COORDONNEES");
        }
        setToolbar(findViewById(R.id.my_awesome_toolbar));
        getToolbar().findViewById(R.id.button_urgences).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), UrgenceActivity.class));
            }
        });
        setSupportActionBar(getToolbar());
        // Must follow setToolbar, since it hides the toolbar, and the read of agency, which it
        // passes to the fragment.
        showConnectedFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
