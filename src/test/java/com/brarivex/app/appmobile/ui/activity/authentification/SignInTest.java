package com.brarivex.app.appmobile.ui.activity.authentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.SharedPrefsHelper;
import testsupport.SignIn;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void mainSpaceButtonSignsInAndOpensTheDashboard() {
        Activity next = SignIn.toDashboard();

        assertEquals(DashboardActivity.class, next.getClass());
        assertEquals("1234567", MaafApp.getClientNumber());
        // the refresh token is kept, encrypted
        assertFalse(SharedPrefsHelper.getDefaultString("refresh_token").isEmpty());
    }
}
