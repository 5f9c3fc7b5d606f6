package reportissue;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import app.base.WebViewFragment;

/**
 * The "report a problem" screen (contact hub and chatbot): the insurer's problem-report web form,
 * in the app's web view screen.
 */
public final class ReportIssueFactory {

    public static final Companion Companion = new Companion();

    private ReportIssueFactory() {
    }

    public static final class Companion {

        private Companion() {
        }

        public Fragment newInstance() {
            return WebViewFragment.newInstance(MaafApp.getContext().getString(R.string.url_signaler_probleme),
                    MaafApp.getContext().getString(R.string.contact_us_report_issue));
        }
    }
}
