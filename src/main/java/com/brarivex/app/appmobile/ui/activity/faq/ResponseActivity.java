/*
 * Shows one FAQ answer. It tints the status bar, sets up a toolbar with an up arrow and reads a
 * result and a session token from the intent extras. On first creation it passes both to a
 * FaqResponseFragment placed in the container. Fragments can later recolor the status bar through
 * onFragmentChanged.
 */
package com.brarivex.app.appmobile.ui.activity.faq;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import com.brarivex.app.appmobile.data.model.faq.search.out.Resultat;
import com.brarivex.maafetmoi.R;
import app.faq.FaqResponseFragment;

public class ResponseActivity extends BaseActivity {
    /**
     * Both fields stay null when the intent carries no extras, and are then passed on as null.
     */
    private Resultat result;
    private String sessionToken;
    private int uiMode;

    @Override
    public void onFragmentChanged(int idColorText) {
        Window window = getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(ContextCompat.getColor(this, idColorText));
        // uiMode is set in onCreate, so this only gives the intended result when called after it.
        if (this.uiMode == 16) {
            window.getDecorView().setSystemUiVisibility(8192);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgence);
        // Only the bits kept by the 48 mask are stored; the status bar style is switched only when
        // they equal 16.
        this.uiMode = getResources().getConfiguration().uiMode & 48;
        this.uiMode = getResources().getConfiguration().uiMode & 48;
        Window window2 = getWindow();
        window2.addFlags(Integer.MIN_VALUE);
        window2.setStatusBarColor(ContextCompat.getColor(this, R.color.color_ui_background));
        if (this.uiMode == 16) {
            window2.getDecorView().setSystemUiVisibility(8192);
        }
        setToolbar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getToolbar().setTitle("");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.result = (Resultat) getIntent().getExtras().getSerializable("ResultFAQ");
            this.sessionToken = (String) getIntent().getExtras().getSerializable("FaqSessionToken");
        }
        // Runs only on first creation; on recreation the fragment manager restores the fragment
        // tagged "ResponseMainFragment", with its original arguments.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("ResultFAQ", this.result);
            args.putSerializable("FaqSessionToken", this.sessionToken);
            Fragment listFaqCategoryMainFragment = FaqResponseFragment.newInstance();
            listFaqCategoryMainFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, listFaqCategoryMainFragment, "ResponseMainFragment").commit();
        }
    }
}
