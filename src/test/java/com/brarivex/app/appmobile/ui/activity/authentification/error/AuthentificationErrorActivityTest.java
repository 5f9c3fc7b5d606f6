/*
 * Robolectric tests of the sign-in error screen, each built from one intent that carries the error
 * type, the login, the unblock date and the restart route. The checks compare the screen's visible
 * texts with the string resources, with the unblock date formatted into its text resource. When
 * the button hands over to ActivationActivity, the checks follow the started-activity queue.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brarivex.app.appmobile.ui.activity.authentification.activation.ActivationActivity;
import com.brarivex.app.appmobile.ui.activity.authentification.activation.ActivationActivity.Companion.Route;
import com.brarivex.app.appmobile.ui.activity.authentification.error.AuthentificationErrorActivity.Companion.ErrorType;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import testsupport.AppDriver;

/**
 * The sign-in error screen, opened by the intent it reads: each error type's title and text, and
 * from an expired temporary password the journey started again in ActivationActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthentificationErrorActivityTest {

    private static Intent errorIntent(ErrorType type) {
        // Every intent carries all the extras whatever the type, so the tests differ only in the
        // error type passed in.
        return new Intent(AppDriver.app(), AuthentificationErrorActivity.class)
                .putExtra("authentification.covea.error.TYPE_ERROR", type)
                .putExtra("authentification.covea.error.LOGIN", "claire.martin")
                .putExtra("authentification.covea.error.DATE_DEBLOCAGE", "16/12/2026")
                .putExtra("authentification.covea.activation.TYPE_PARCOURS", Route.PASSWORD_FORGOTTEN);
    }

    private static Activity errorScreen(ErrorType type) {
        return AppDriver.start(errorIntent(type));
    }

    @Test
    public void blockedAccountShowsItsUnblockDate() {
        Activity screen = errorScreen(ErrorType.ERROR_COMPTE_BLOQUE);
        assertTrue(AppDriver.visibleTexts(screen).contains(screen.getString(R.string.authent_covea_error_compte_bloque_title)));
        // getString with the date argument formats it into the resource, so this check holds only
        // if the screen puts the extra's date into its text.
        assertTrue(AppDriver.visibleTexts(screen).contains(screen.getString(R.string.authent_covea_error_compte_bloque_libelle, "16/12/2026")));
    }

    @Test
    public void expiredTemporaryPasswordStartsTheJourneyAgain() {
        Activity screen = errorScreen(ErrorType.ERROR_MDP_TEMPORAIRE_EXPIRE);
        assertTrue(AppDriver.visibleTexts(screen).contains(screen.getString(R.string.authent_covea_error_mdp_temporaire_expire_title)));

        // The button must move the login from the error key to the activation key, keep the route
        // and finish the error screen, so that going back does not return to it.
        screen.findViewById(R.id.authent_covea_error_button).performClick();
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Route.PASSWORD_FORGOTTEN, next.getSerializableExtra("authentification.covea.activation.TYPE_PARCOURS"));
        assertEquals("claire.martin", next.getStringExtra("authentification.covea.activation.LOGIN"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRotatedScreenShowsTheErrorOnce() {
        ActivityController<AuthentificationErrorActivity> controller =
                Robolectric.buildActivity(AuthentificationErrorActivity.class, errorIntent(ErrorType.ERROR_COMPTE_BLOQUE)).setup();
        // recreate takes the activity through destroy and a new create, as a rotation does.
        // Counting the text exactly once catches a screen that adds the message again on the
        // second create.
        controller.recreate();
        AppDriver.idle();
        Activity screen = controller.get();
        String libelle = screen.getString(R.string.authent_covea_error_compte_bloque_libelle, "16/12/2026");
        assertEquals(1, Collections.frequency(AppDriver.visibleTexts(screen), libelle));
    }
}
