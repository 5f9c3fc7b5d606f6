/*
 * Shows the legal mentions screen of the disaster declaration flow. onCreateView inflates the
 * layout and keeps its root. onViewCreated then fills five TextViews from string resources and
 * makes the website and the data-protection email clickable through MentionsLinkSpan with
 * OpenWebsiteAction and SendProtectionEmailAction. A PelsaDexViewModel scoped to the host activity
 * records page hits here and link clicks in the actions. onResume sets the toolbar title and close
 * icon, and both the toolbar navigation tap and a back press pop the activity's fragment back
 * stack.
 */
package app.disaster.declare;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;

import app.attestation.AttestationFragment;
import app.base.BaseActivity;
import com.brarivex.app.appmobile.application.MaafApp;
import listener.OnBackPressedListener;
import unnamed.PelsaDexExtensionsKt;
import app.disaster.message.IntentLauncher;

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel;
import com.brarivex.maafetmoi.R;

import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

public final class DisasterMentionsFragment extends AttestationFragment implements OnBackPressedListener {
    /**
     * Set in onCreateView and read in onViewCreated to find every TextView of the screen.
     */
    private View rootView;
    public static final DisasterMentionsFragment.Companion Companion = new DisasterMentionsFragment.Companion(null);
    /**
     * Store, extras and factory all come from the host activity. Any fragment of that activity
     * asking for PelsaDexViewModel this way gets the same instance.
     */
    private final Lazy viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PelsaDexViewModel.class),
            new ViewModelStoreSupplier(this), new CreationExtrasSupplier(null, this), new ViewModelFactorySupplier(this));

    /**
     * This static entry lets OpenWebsiteAction and SendProtectionEmailAction reach the private
     * view model for click tracking.
     */
    public static final PelsaDexViewModel viewModelOf(DisasterMentionsFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Makes the first case-sensitive match of linkTarget in str clickable by setting a
     * MentionsLinkSpan on spanStr, so spanStr must hold the same text as str. No match leaves
     * spanStr unchanged. For example, a target of length 10 found at index 5 spans characters 5 to
     * 14, because the end 15 is exclusive. The flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * inserted at either edge stays outside the span.
     */
    private final void setClickableSpan(SpannableString spanStr, String str, String linkTarget, int color, Function0<Unit> clickableSpan) {
        int start = StringsKt.indexOf(str, linkTarget, 0, false);
        MentionsLinkSpan span = new MentionsLinkSpan(clickableSpan, this, color);
        if (start != -1) {
            spanStr.setSpan(span, start, linkTarget.length() + start, 33);
        }

    }

    /**
     * The lazy delegate creates or fetches the view model on first call. The fragment must be
     * attached then, since each supplier calls requireActivity.
     */
    private final PelsaDexViewModel getViewModel() {
        return (PelsaDexViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity baseActivity = this.getMainActivity();
        // This runs on every resume, so the toolbar title, close icon and navigation listener are
        // reset whenever this screen returns to the front.
        IntentLauncher.setupToolbar(baseActivity, "Mentions légales", R.drawable.ic_close_selector);
        this.getMainActivity().getToolbar().setNavigationOnClickListener((OnClickListener)(new DisasterMentionsFragment.OnNavigationClick(this)));
    }

    @Override
    public void onBackPressed() {
        this.goBack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getMainActivity().setDevisCallback(this);
        PelsaDexExtensionsKt.addSimpleDeclareMenu(this);
        this.getViewModel().trackDeclaration("mentions_legales", PelsaDexViewModel.DisplayTarget.DECLARE_EN_COURS, MaafApp.HitType.PAGE);
        TextView mentionsLegales = (TextView) this.rootView.findViewById(R.id.mention_legales);
        TextView mentionsLegales1 = (TextView) this.rootView.findViewById(R.id.mention_legales_1);
        TextView mentionsLegales2 = (TextView) this.rootView.findViewById(R.id.mention_legales_2);
        TextView mentionsLegales3 = (TextView) this.rootView.findViewById(R.id.mention_legales_3);
        TextView mentionsLegales4 = (TextView) this.rootView.findViewById(R.id.mention_legales_4);
        // The first text holds the website address and gets a link. Texts 1, 2 and 4 stay plain,
        // and text 3 is joined from two resources and holds the email address.
        String mentionsText = this.getString(R.string.disaster_declare_mentions_legales);
        // Resources 1 to 10 are concatenated with no separator into one block.
        String mentionsText1 = this.getString(R.string.disaster_declare_mentions_legales_1)
                + this.getString(R.string.disaster_declare_mentions_legales_2)
                + this.getString(R.string.disaster_declare_mentions_legales_3)
                + this.getString(R.string.disaster_declare_mentions_legales_4)
                + this.getString(R.string.disaster_declare_mentions_legales_5)
                + this.getString(R.string.disaster_declare_mentions_legales_6)
                + this.getString(R.string.disaster_declare_mentions_legales_7)
                + this.getString(R.string.disaster_declare_mentions_legales_8)
                + this.getString(R.string.disaster_declare_mentions_legales_9)
                + this.getString(R.string.disaster_declare_mentions_legales_10);
        String mentionsText2 = this.getString(R.string.disaster_declare_mentions_legales_11);
        String legalsEmailText = this.getString(R.string.disaster_declare_mentions_legales_12)
                + this.getString(R.string.disaster_declare_mentions_legales_13);
        String mentionsText4 = this.getString(R.string.disaster_declare_mentions_legales_14);
        mentionsLegales1.setText(mentionsText1);
        mentionsLegales2.setText(mentionsText2);
        mentionsLegales4.setText(mentionsText4);
        // setSpan needs a Spannable, so only the two texts that get links are wrapped.
        SpannableString spanMentionsLegales = new SpannableString(mentionsText);
        SpannableString spanLegalsEmail = new SpannableString(legalsEmailText);
        String websiteUrl = "https://www.insurer.example";
        String mentionsLegales5 = "dataprotection@insurer.example";
        StringsKt.indexOf(spanMentionsLegales, websiteUrl, 0, false);
        // R.color.text_action is a resource id, which MentionsLinkSpan resolves to a colour each
        // time it draws.
        this.setClickableSpan(spanMentionsLegales, mentionsText, websiteUrl, R.color.text_action, new OpenWebsiteAction(websiteUrl, this));
        this.setClickableSpan(spanLegalsEmail, legalsEmailText, mentionsLegales5, R.color.text_action, new SendProtectionEmailAction(mentionsLegales5, this));
        mentionsLegales.setText(spanMentionsLegales);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links are drawn but
        // do not respond.
        mentionsLegales.setMovementMethod(LinkMovementMethod.getInstance());
        mentionsLegales3.setText(spanLegalsEmail);
        mentionsLegales3.setMovementMethod(LinkMovementMethod.getInstance());
        // These calls run after setText because each one works on the text the view holds at that
        // moment.
        PelsaDexExtensionsKt.applyBulletedText(mentionsLegales1, mentionsLegales1.getText());
        PelsaDexExtensionsKt.applyBulletedText(mentionsLegales3, mentionsLegales3.getText());
        this.getViewModel().trackDeclaration("", PelsaDexViewModel.DisplayTarget.RECAP, MaafApp.HitType.PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.disaster_fragment_mentions_legales, container, false);
        this.rootView = view;
        return view;
    }

    private final void goBack() {
        Log.d("DisasterMention", "goBack");
        // This uses the activity's fragment manager, not a child one, so the transaction on top of
        // the activity back stack is reversed.
        this.getMainActivity().getSupportFragmentManager().popBackStack();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes Kotlin's DefaultConstructorMarker, and is called with null to build the static
         * Companion field.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Returns a new fragment with no arguments bundle.
         */
        public final DisasterMentionsFragment newInstance() {
            return new DisasterMentionsFragment();
        }
    }

    /**
     * The toolbar navigation listener installed in onResume. A tap goes back exactly as a back
     * press does.
     */
    static final class OnNavigationClick implements OnClickListener {
        private final DisasterMentionsFragment fragment;

        OnNavigationClick(DisasterMentionsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View it) {
            this.fragment.goBack();
        }
    }
}
