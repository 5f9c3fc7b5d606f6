package app.chatbot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.contact.sendmail.SendMailSubjectFragment;
import app.contact2.SignedIn;
import testsupport.AppDriver;

/**
 * The virtual assistant's page (its navigation key; nothing in the app opens it) and its bridge:
 * a call link dials, the assistant's "write to us" opens the mail's subject step with the contact
 * form's themes, its claim declaration opens the declaration's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotTest {

    @Test
    public void theAssistantsPageDialsAndOpensTheMailThroughItsBridge() {
        DashboardActivity dashboard = SignedIn.dashboard();
        dashboard.navigateTo(ChatbotWebViewFragment.getFragmentTag(), "");
        WebView page = SignedIn.until(dashboard, ChatbotWebViewFragment.class).getView().findViewById(R.id.webView);
        assertEquals(dashboard.getString(R.string.url_chatbot_nous_contacter), shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0970000000");
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("0970000000", dial.getData().getSchemeSpecificPart());

        ((NativeBridge) shadowOf(page).getJavascriptInterface("nativeBridge")).postMessage("{\"action\":\"envoi_mail\"}");
        SignedIn.until(dashboard, SendMailSubjectFragment.class);
        SignedIn.showing(dashboard, "Mes cotisations");

        // the assistant's professional claim declaration opens that declaration's page
        dashboard.onBackPressed();
        page = SignedIn.until(dashboard, ChatbotWebViewFragment.class).getView().findViewById(R.id.webView);
        ((NativeBridge) shadowOf(page).getJavascriptInterface("nativeBridge")).postMessage("{\"action\":\"declasinistrePro\"}");
        WebView declaration = SignedIn.until(dashboard, app.base.WebViewFragment.class).getView().findViewById(R.id.webView);
        assertEquals("https://www.insurer.example/declaration-sinistre/pro", shadowOf(declaration).getLastLoadedUrl());
    }
}
