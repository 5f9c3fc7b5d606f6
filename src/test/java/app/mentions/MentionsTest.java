package app.mentions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;
import testsupport.SignIn;

/** The legal mentions, as the sign-in screen's footer opens them. */
@RunWith(RobolectricTestRunner.class)
public class MentionsTest {

    @Test
    public void theSignInFooterOpensTheLegalMentionsPage() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_infos_legales).performClick();
        Activity host = AppDriver.followNext();
        WebView page = host.findViewById(R.id.mentionsLegalesWebView);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http") && loaded.contains("/mentions-legales"));
    }
}
