/*
 * Reaches the sign-in screen and taps its accessibility footer, expecting the signed-out host to
 * show the accessibility title and a statement text. It then taps that host's emergency button and
 * expects the emergency activity to start.
 */
package com.brarivex.app.appmobile.ui.activity.notConnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brarivex.app.appmobile.ui.activity.contact.UrgenceActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * Job: the signed-out host opens the page its "action" names (here the accessibility statement,
 * from the sign-in screen's footer) and its emergency button opens the contact hub.
 */
@RunWith(RobolectricTestRunner.class)
public class NotConnectedActivityTest {

    @Test
    public void theFooterOpensTheAccessibilityStatementAndTheEmergencyButtonTheContactHub() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_accessibilite).performClick();
        Activity page = AppDriver.followNext();
        assertEquals(NotConnectedActivity.class, page.getClass());
        List<String> texts = AppDriver.visibleTexts(page);
        // texts.toString() is the failure message, so a miss prints every visible text found on
        // the page.
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.accessibilite_title)));
        // A prefix match, so the statement passes whatever follows its opening words.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Déclaration d'accessibilité")));

        page.findViewById(R.id.button_urgences).performClick();
        assertEquals(UrgenceActivity.class, AppDriver.followNext().getClass());
    }
}
