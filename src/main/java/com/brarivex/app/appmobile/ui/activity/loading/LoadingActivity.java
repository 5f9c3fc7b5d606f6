/*
 * Splash screen. It sets up Firebase Analytics and Remote Config, loading XML defaults and then
 * starting a background fetch-and-activate whose outcome is only logged. It records page events,
 * shows the app version and passes any deep link from the launching intent to DeepLinkHandler.
 * After two seconds it opens the authentication screen, carrying the deep-link flags, and
 * finishes. Navigation never waits on the config fetch.
 */
package com.brarivex.app.appmobile.ui.activity.loading;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.util.DeepLinkHandler;

public class LoadingActivity extends AppCompatActivity {
    private FirebaseAnalytics analytics;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * The listener is tied to this activity; a failed fetch logs nothing and the defaults or
     * previously activated values stay in effect.
     */
    private void fetchRemoteConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    Log.d("Firebase Remote Config", "Config params updated: " + task.getResult().booleanValue());
                }
            }
        });
    }

    private void goToAuthentication() {
        // The Handler is bound to the looper of the calling thread, the main thread when called
        // from onCreate, and runs the intent 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LoadingActivity.this, AuthentificationActivity.class);
                // The flags are read when the runnable fires, after onCreate has passed any deep
                // link to handleDeepLink.
                intent.putExtra("isDeepLinking_urgence", DeepLinkHandler.isUrgence());
                intent.putExtra("isDeepLinking_agence", DeepLinkHandler.isAgence());
                // A new task, cleared, so this screen is not left behind on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                LoadingActivity.this.startActivity(intent);
                LoadingActivity.this.finish();
            }
        }, 2000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.analytics = FirebaseAnalytics.getInstance(this);
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        this.remoteConfig = instance;
        instance.setDefaultsAsync(R.xml.remote_config_defaults);
        fetchRemoteConfig();
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "splashcreen", "3", new ArrayList(Arrays.asList("authentification", "authent")));
        Configuration configuration = getResources().getConfiguration();
        // Any font scale other than the default, for example 1.15, records an extra accessibility
        // event.
        if (configuration.fontScale != 1.0d) {
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "accessibilite_active", "3", new ArrayList(Arrays.asList("contenu", "autres")));
        }
        setContentView(R.layout.activity_loading);
        TextView textView = (TextView) findViewById(R.id.tvSplashScreenVersionApp);
        textView.setText(getString(R.string.settings_version, MaafApp.getAppVersion()));
        // Handled before goToAuthentication is scheduled, so the deep-link flags are set when the
        // delayed runnable reads them.
        Uri data = getIntent() != null ? getIntent().getData() : null;
        if (data != null) {
            DeepLinkHandler.handleDeepLink(data.toString());
        }
        goToAuthentication();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reports the menu as shown without inflating any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
