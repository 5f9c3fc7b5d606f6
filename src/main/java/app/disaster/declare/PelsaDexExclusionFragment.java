/*
 * Shows an error outcome screen in a claim declaration flow, offering a call or SMS to an adviser
 * or showing a saved claim reference. The constructor sets codeRetour to OK and prepares an
 * activity-scoped PelsaDexViewModel. onCreate may then override codeRetour and apresEnregistrement
 * from the arguments, and onCreateView stores rootView. onViewCreated looks up each child view,
 * fills the contact texts and button handlers, and then picks a screen state. That state depends
 * on apresEnregistrement, on whether codeRetour equals KO and, after saving, on whether the view
 * model holds a SinistreMrh. Both the toolbar close button and system back leave through
 * goBackToList.
 */
package app.disaster.declare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.material.textview.MaterialTextView;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.CodeRetour;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.SinistreMrh;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.buttons.ButtonMaafSecondary;
import com.brarivex.maafuiandroid.custom.StateMessageMaaf;

import app.attestation.AttestationFragment;
import app.base.BaseActivity;
import app.disaster.message.IntentLauncher;
import listener.OnBackPressedListener;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import unnamed.PelsaDexExtensionsKt;

public final class PelsaDexExclusionFragment extends AttestationFragment implements OnBackPressedListener {
    /**
     * Compared against CodeRetour.KO.toString(). It starts as OK's string, so without a KO
     * argument the KO branches never run.
     */
    private String codeRetour;
    /**
     * The view fields below stay unset until onViewCreated assigns them; the state methods read
     * them and would throw if run earlier.
     */
    private LinearLayoutCompat appelBlock;
    private MaterialTextView varianteBlockAppel;
    private LinearLayoutCompat referenceBlock;
    private LinearLayoutCompat smsBlock;
    private MaterialTextView varianteBlockAppelHelp;
    private StateMessageMaaf introMessage;
    private MaterialTextView varianteBlockAutre;
    /**
     * Set in onCreateView and read by onViewCreated and bindSmsContent.
     */
    private View rootView;
    /**
     * Resolved on the first getViewModel call, not at construction.
     */
    private final Lazy viewModelLazy;
    private ButtonMaafSecondary appelButton;
    private ButtonMaafSecondary sendSmsButton;
    /**
     * Single holder of the factory method create.
     */
    public static final Companion COMPANION = new Companion(null);
    /**
     * False unless the arguments carry the after-save key; when true, onViewCreated uses
     * showPostSaveState instead of showPreSaveState.
     */
    private boolean apresEnregistrement;

    // State shown once the declaration has been submitted
    private final void showPostSaveState() {
        // Each branch sets the title, the subtitle, the visibility of the call, SMS and reference
        // blocks, and a tag, then records an ERROR page hit with an empty label. For example,
        // codeRetour KO with getSinistreMrh() null takes this first branch and is tagged
        // exclusion.
        if (Intrinsics.areEqual(codeRetour, CodeRetour.KO.toString()) && getViewModel().getSinistreMrh() == null) {
            StateMessageMaaf introMessage6 = this.introMessage;
            // throwUninitializedPropertyAccessException always throws, so the null assignment
            // after it is never reached; the same guard protects every view field in this class.
            if (introMessage6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("introMessage");
                introMessage6 = null;
            }
            String title3 = getString(R.string.intro_exclusion_title_1);
            Intrinsics.checkNotNullExpressionValue(title3, "getString(...)");
            introMessage6.setTitle(title3);
            StateMessageMaaf introMessage7 = this.introMessage;
            if (introMessage7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("introMessage");
                introMessage7 = null;
            }
            String subtitle3 = getString(R.string.intro_exclusion_subtitle_1);
            Intrinsics.checkNotNullExpressionValue(subtitle3, "getString(...)");
            introMessage7.setSubtitle(subtitle3);
            LinearLayoutCompat appelBlock3 = this.appelBlock;
            if (appelBlock3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appelBlock");
                appelBlock3 = null;
            }
            appelBlock3.setVisibility(View.VISIBLE);
            LinearLayoutCompat smsBlock3 = this.smsBlock;
            if (smsBlock3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("smsBlock");
                smsBlock3 = null;
            }
            smsBlock3.setVisibility(View.VISIBLE);
            LinearLayoutCompat referenceBlock3 = this.referenceBlock;
            if (referenceBlock3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referenceBlock");
                referenceBlock3 = null;
            }
            referenceBlock3.setVisibility(View.GONE);
            // Same tag and content as the KO branch of showPreSaveState, so a KO with no saved
            // claim looks the same before and after saving.
            getViewModel().setCurrentTag("exclusion");
            getViewModel().trackDeclaration("", PelsaDexViewModel.DisplayTarget.ERROR, MaafApp.HitType.PAGE);
        } else if (Intrinsics.areEqual(codeRetour, CodeRetour.KO.toString()) && getViewModel().getSinistreMrh() != null) {
            MaterialTextView varianteBlockAutre = this.varianteBlockAutre;
            if (varianteBlockAutre == null) {
                Intrinsics.throwUninitializedPropertyAccessException("varianteBlockAutre");
                varianteBlockAutre = null;
            }
            Object[] objArr = new Object[1];
            // The view model is read and null-checked again here, so a missing SinistreMrh at this
            // point gives a null format argument instead of an exception.
            SinistreMrh sinistre2 = getViewModel().getSinistreMrh();
            objArr[0] = sinistre2 != null ? sinistre2.getReferenceSinistre() : null;
            varianteBlockAutre.setText(getString(R.string.reference_sinistre_content_1, objArr));
            StateMessageMaaf introMessage2 = this.introMessage;
            if (introMessage2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("introMessage");
                introMessage2 = null;
            }
            String title = getString(R.string.intro_exclusion_title_2);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            introMessage2.setTitle(title);
            StateMessageMaaf introMessage3 = this.introMessage;
            if (introMessage3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("introMessage");
                introMessage3 = null;
            }
            String subtitle = getString(R.string.intro_exclusion_subtitle_3);
            Intrinsics.checkNotNullExpressionValue(subtitle, "getString(...)");
            introMessage3.setSubtitle(subtitle);
            LinearLayoutCompat appelBlock = this.appelBlock;
            if (appelBlock == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appelBlock");
                appelBlock = null;
            }
            appelBlock.setVisibility(View.GONE);
            LinearLayoutCompat smsBlock = this.smsBlock;
            if (smsBlock == null) {
                Intrinsics.throwUninitializedPropertyAccessException("smsBlock");
                smsBlock = null;
            }
            smsBlock.setVisibility(View.GONE);
            LinearLayoutCompat referenceBlock = this.referenceBlock;
            if (referenceBlock == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referenceBlock");
                referenceBlock = null;
            }
            referenceBlock.setVisibility(View.VISIBLE);
            getViewModel().setCurrentTag("erreur_decla_enregistree");
            getViewModel().trackDeclaration("", PelsaDexViewModel.DisplayTarget.ERROR, MaafApp.HitType.PAGE);
        } else {
            StateMessageMaaf introMessage4 = this.introMessage;
            if (introMessage4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("introMessage");
                introMessage4 = null;
            }
            String title2 = getString(R.string.intro_exclusion_title_2);
            Intrinsics.checkNotNullExpressionValue(title2, "getString(...)");
            introMessage4.setTitle(title2);
            StateMessageMaaf introMessage5 = this.introMessage;
            if (introMessage5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("introMessage");
                introMessage5 = null;
            }
            String subtitle2 = getString(R.string.intro_exclusion_subtitle_2);
            Intrinsics.checkNotNullExpressionValue(subtitle2, "getString(...)");
            introMessage5.setSubtitle(subtitle2);
            LinearLayoutCompat appelBlock2 = this.appelBlock;
            if (appelBlock2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appelBlock");
                appelBlock2 = null;
            }
            appelBlock2.setVisibility(View.VISIBLE);
            LinearLayoutCompat smsBlock2 = this.smsBlock;
            if (smsBlock2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("smsBlock");
                smsBlock2 = null;
            }
            smsBlock2.setVisibility(View.VISIBLE);
            LinearLayoutCompat referenceBlock2 = this.referenceBlock;
            if (referenceBlock2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referenceBlock");
                referenceBlock2 = null;
            }
            referenceBlock2.setVisibility(View.GONE);
            getViewModel().setCurrentTag("erreur_rien_enregistre");
            getViewModel().trackDeclaration("", PelsaDexViewModel.DisplayTarget.ERROR, MaafApp.HitType.PAGE);
        }
    }

    // State shown before anything was submitted
    private final void showPreSaveState() {
        // Unlike showPostSaveState, this ignores getSinistreMrh. KO gives the exclusion state and
        // anything else gives the erreur_rien_enregistre state, both with call and SMS visible.
        if (Intrinsics.areEqual(codeRetour, CodeRetour.KO.toString())) {
            StateMessageMaaf introMessage = this.introMessage;
            if (introMessage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("introMessage");
                introMessage = null;
            }
            String title = getString(R.string.intro_exclusion_title_1);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            introMessage.setTitle(title);
            StateMessageMaaf introMessage2 = this.introMessage;
            if (introMessage2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("introMessage");
                introMessage2 = null;
            }
            String subtitle = getString(R.string.intro_exclusion_subtitle_1);
            Intrinsics.checkNotNullExpressionValue(subtitle, "getString(...)");
            introMessage2.setSubtitle(subtitle);
            LinearLayoutCompat appelBlock = this.appelBlock;
            if (appelBlock == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appelBlock");
                appelBlock = null;
            }
            appelBlock.setVisibility(View.VISIBLE);
            LinearLayoutCompat smsBlock = this.smsBlock;
            if (smsBlock == null) {
                Intrinsics.throwUninitializedPropertyAccessException("smsBlock");
                smsBlock = null;
            }
            smsBlock.setVisibility(View.VISIBLE);
            LinearLayoutCompat referenceBlock = this.referenceBlock;
            if (referenceBlock == null) {
                Intrinsics.throwUninitializedPropertyAccessException("referenceBlock");
                referenceBlock = null;
            }
            referenceBlock.setVisibility(View.GONE);
            getViewModel().setCurrentTag("exclusion");
            getViewModel().trackDeclaration("", PelsaDexViewModel.DisplayTarget.ERROR, MaafApp.HitType.PAGE);
            // Returning here stops the non-KO state below from overwriting the KO one.
            return;
        }
        // Gives the same result as the last branch of showPostSaveState.
        StateMessageMaaf introMessage2 = this.introMessage;
        if (introMessage2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("introMessage");
            introMessage2 = null;
        }
        String title2 = getString(R.string.intro_exclusion_title_2);
        Intrinsics.checkNotNullExpressionValue(title2, "getString(...)");
        introMessage2.setTitle(title2);
        StateMessageMaaf introMessage3 = this.introMessage;
        if (introMessage3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("introMessage");
            introMessage3 = null;
        }
        String subtitle2 = getString(R.string.intro_exclusion_subtitle_2);
        Intrinsics.checkNotNullExpressionValue(subtitle2, "getString(...)");
        introMessage3.setSubtitle(subtitle2);
        LinearLayoutCompat appelBlock2 = this.appelBlock;
        if (appelBlock2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appelBlock");
            appelBlock2 = null;
        }
        appelBlock2.setVisibility(View.VISIBLE);
        LinearLayoutCompat smsBlock2 = this.smsBlock;
        if (smsBlock2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("smsBlock");
            smsBlock2 = null;
        }
        smsBlock2.setVisibility(View.VISIBLE);
        LinearLayoutCompat referenceBlock2 = this.referenceBlock;
        if (referenceBlock2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("referenceBlock");
            referenceBlock2 = null;
        }
        referenceBlock2.setVisibility(View.GONE);
        getViewModel().setCurrentTag("erreur_rien_enregistre");
        getViewModel().trackDeclaration("", PelsaDexViewModel.DisplayTarget.ERROR, MaafApp.HitType.PAGE);
    }

    /**
     * Returns the activity's ViewModelStore. PelsaDexViewModel is therefore shared with the
     * other fragments of that activity and outlives this fragment. requireActivity throws if the
     * fragment is not attached when this runs.
     */
    public static final class ViewModelStoreProvider implements Function0<ViewModelStore> {
        final Fragment owner;

        public ViewModelStoreProvider(Fragment fragment) {
            this.owner = fragment;
        }

        @Override
        public final ViewModelStore invoke() {
            ViewModelStore store = owner.requireActivity().getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
            return store;
        }
    }

    /**
     * The constructor builds this with a null provider, so invoke always returns the activity's
     * default creation extras.
     */
    public static final class CreationExtrasProvider implements Function0<CreationExtras> {
        final Function0 provider;
        final Fragment fragment;

        public CreationExtrasProvider(Function0 provider, Fragment fragment) {
            this.provider = provider;
            this.fragment = fragment;
        }

        @Override
        public final CreationExtras invoke() {
            CreationExtras extras;
            Function0 function0 = this.provider;
            // Falls back to the activity's extras when no producer is given or it yields nothing
            if (function0 == null || (extras = (CreationExtras) function0.invoke()) == null) {
                extras = fragment.requireActivity().getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(extras, "requireActivity().defaultViewModelCreationExtras");
            }
            return extras;
        }
    }

    /**
     * Uses the activity's default factory. Together with the activity store and extras above, this
     * resolves to the same instance as an activity-scoped request for PelsaDexViewModel.
     */
    public static final class ViewModelFactoryProvider implements Function0<ViewModelProvider.Factory> {
        final Fragment owner;

        public ViewModelFactoryProvider(Fragment fragment) {
            this.owner = fragment;
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory factory = owner.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
            return factory;
        }
    }

    /**
     * The first call creates or fetches the activity-scoped instance and needs the fragment
     * attached; later calls return the cached one.
     */
    private final PelsaDexViewModel getViewModel() {
        return (PelsaDexViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Pops this screen, opens the claim list by its tag, then resets the shared view model. That
     * model lives in the activity, so without the reset its state would remain for the next screen
     * that uses it.
     */
    private final void goBackToList() {
        getDashboardActivity().popBackStack();
        getDashboardActivity().navigateTo("DisasterConsultListFragment", "");
        getViewModel().reset();
    }

    /**
     * Toolbar navigation handler; it does the same as system back.
     */
    private static final void onNavigationClick(PelsaDexExclusionFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.goBackToList();
    }

    /**
     * ACTION_VIEW on an smsto: URI opens a messaging app addressed to smsNumber without sending
     * anything. If no app handles it, startActivity throws ActivityNotFoundException and the click
     * is not tracked.
     */
    private static final void onSmsClick(PelsaDexExclusionFragment this$0, String smsNumber, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(smsNumber, "$smsNumber");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("smsto:" + smsNumber));
        this$0.startActivity(intent);
        PelsaDexViewModel viewModel = this$0.getViewModel();
        MaafApp.HitType eventType = MaafApp.HitType.CLICK;
        viewModel.trackDeclaration("bt_sms_conseiller", PelsaDexViewModel.DisplayTarget.ERROR, eventType);
    }

    /**
     * ACTION_DIAL only fills the dialer with phoneNumber, so no call permission is needed and the
     * user still has to press call. The click is tracked as bt_appel_conseiller after
     * startActivity returns.
     */
    private static final void onCallClick(PelsaDexExclusionFragment this$0, String phoneNumber, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phoneNumber));
        this$0.startActivity(intent);
        PelsaDexViewModel viewModel = this$0.getViewModel();
        MaafApp.HitType eventType = MaafApp.HitType.CLICK;
        viewModel.trackDeclaration("bt_appel_conseiller", PelsaDexViewModel.DisplayTarget.ERROR, eventType);
    }

    /**
     * Builds one text from two string resources and shows it in the SMS block.
     */
    private final void bindSmsContent() {
        View root = this.rootView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            root = null;
        }
        TextView smsContentView = (MaterialTextView) root.findViewById(R.id.block_sms_sinistre_content_1);
        String text1 = getString(R.string.sms_sinistre_content_1_normal);
        Intrinsics.checkNotNullExpressionValue(text1, "getString(...)");
        String text2 = getString(R.string.sms_sinistre_content_1_bold);
        Intrinsics.checkNotNullExpressionValue(text2, "getString(...)");
        // Second part of the text is shown in bold
        SpannableString spannableString = new SpannableString(text1 + text2);
        // StyleSpan(1) is Typeface.BOLD and 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The span covers text2
        // only: with a text1 of 20 characters and a text2 of 8, it runs from 20 to 28.
        spannableString.setSpan(new StyleSpan(1), text1.length(), text1.length() + text2.length(), 33);
        smsContentView.setText(spannableString);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity baseActivity = getMainActivity();
        Intrinsics.checkNotNullExpressionValue(baseActivity, "getMainActivity(...)");
        IntentLauncher.setupToolbar(baseActivity, "D\u00e9clarer un sinistre habitation", R.drawable.ic_close_selector);
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onNavigationClick(PelsaDexExclusionFragment.this, view);
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBackToList();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        PelsaDexExtensionsKt.addSimpleDeclareMenu(this);
        SinistreMrh sinistre = getViewModel().getSinistreMrh();
        Log.d("PelsaDexExclus", "result = " + (sinistre != null ? sinistre.getReferenceSinistre() : null));
        // The adviser phone details come from the app-wide Societaire. numero is captured here and
        // bound into the call button's handler below.
        Societaire societaire = MaafApp.getSocietaire();
        String numero = societaire.getTelConseillerDeclaSinistreIRD().getNumero();
        View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view2 = null;
        }
        // Each child is looked up from rootView and stored in a field before the state methods
        // run, because those methods read the fields.
        View findViewById = view2.findViewById(R.id.declare_exclusion_intro);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.introMessage = (StateMessageMaaf) findViewById;
        View view3 = this.rootView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view3 = null;
        }
        View findViewById2 = view3.findViewById(R.id.block_appel_sinistre);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.appelBlock = (LinearLayoutCompat) findViewById2;
        View view4 = this.rootView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view4 = null;
        }
        View findViewById3 = view4.findViewById(R.id.block_sms_sinistre);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.smsBlock = (LinearLayoutCompat) findViewById3;
        View view5 = this.rootView;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view5 = null;
        }
        View findViewById4 = view5.findViewById(R.id.block_reference_sinistre);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.referenceBlock = (LinearLayoutCompat) findViewById4;
        View view6 = this.rootView;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view6 = null;
        }
        View findViewById5 = view6.findViewById(R.id.block_appel_sinistre_content);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.varianteBlockAppel = (MaterialTextView) findViewById5;
        View view7 = this.rootView;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view7 = null;
        }
        View findViewById6 = view7.findViewById(R.id.block_appel_sinistre_support_text);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.varianteBlockAppelHelp = (MaterialTextView) findViewById6;
        View view8 = this.rootView;
        if (view8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view8 = null;
        }
        View findViewById7 = view8.findViewById(R.id.declaration_sinistre_vehicule_content_1);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.varianteBlockAutre = (MaterialTextView) findViewById7;
        View view9 = this.rootView;
        if (view9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view9 = null;
        }
        View findViewById8 = view9.findViewById(R.id.block_sms_sinistre_button);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.sendSmsButton = (ButtonMaafSecondary) findViewById8;
        View view10 = this.rootView;
        if (view10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view10 = null;
        }
        View findViewById9 = view10.findViewById(R.id.block_appel_sinistre_button);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.appelButton = (ButtonMaafSecondary) findViewById9;
        MaterialTextView appelContent = this.varianteBlockAppel;
        if (appelContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("varianteBlockAppel");
            appelContent = null;
        }
        // The call block text takes the adviser number and opening hours as format arguments; the
        // help text below takes the mention.
        appelContent.setText(getString(R.string.appel_sinistre_content, societaire.getTelConseillerDeclaSinistreIRD().getNumero(), societaire.getTelConseillerDeclaSinistreIRD().getHoraires()));
        MaterialTextView appelHelp = this.varianteBlockAppelHelp;
        if (appelHelp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("varianteBlockAppelHelp");
            appelHelp = null;
        }
        appelHelp.setText(getString(R.string.appel_sinistre_support_text, societaire.getTelConseillerDeclaSinistreIRD().getMention()));
        View view11 = this.sendSmsButton;
        if (view11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sendSmsButton");
            view11 = null;
        }
        view11.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onSmsClick(PelsaDexExclusionFragment.this, "0639980000", view);
            }
        });
        View view12 = this.appelButton;
        if (view12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appelButton");
            view12 = null;
        }
        view12.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onCallClick(PelsaDexExclusionFragment.this, numero, view);
            }
        });
        getMainActivity().setDevisCallback(this);
        bindSmsContent();
        // The state is chosen last because it reads the fields assigned above and overwrites the
        // texts and visibilities that the layout set.
        if (apresEnregistrement) {
            showPostSaveState();
        } else {
            showPreSaveState();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requireArguments throws IllegalStateException when the fragment has no arguments, so a
        // bundle must always be passed. Missing keys leave the defaults, false and OK.
        if (requireArguments().containsKey("KEY_BUNDLE_APRES_ENREGISTREMENT")) {
            apresEnregistrement = requireArguments().getBoolean("KEY_BUNDLE_APRES_ENREGISTREMENT");
            Log.d("PelsaDexExclus", "apresEnregistrement = " + apresEnregistrement);
        }
        if (requireArguments().containsKey("KEY_BUNDLE_CODE_RETOUR")) {
            String string = requireArguments().getString("KEY_BUNDLE_CODE_RETOUR");
            // A key that is present but holds null is treated as KO, not as the OK default. For
            // example, KEY_BUNDLE_CODE_RETOUR mapped to null gives the KO state.
            if (string == null) {
                string = CodeRetour.KO.toString();
            }
            codeRetour = string;
            Log.d("PelsaDexExclus", "codeRetour = " + string);
        }
    }

    public PelsaDexExclusionFragment() {
        // The view model is bound to the activity's store, extras and factory, so it is shared
        // with the activity and outlives this fragment.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PelsaDexViewModel.class), new ViewModelStoreProvider(this), new CreationExtrasProvider(null, this), new ViewModelFactoryProvider(this));
        this.codeRetour = CodeRetour.OK.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.disaster_fragment_declare_exclusion, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        this.rootView = view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            return null;
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor taking an unused marker; it only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns an instance with no arguments. A bundle must be set on it before onCreate runs,
         * because onCreate calls requireArguments.
         */
        public final PelsaDexExclusionFragment create() {
            return new PelsaDexExclusionFragment();
        }
    }
}
