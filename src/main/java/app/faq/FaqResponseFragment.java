/*
 * Shows one FAQ answer taken from the fragment arguments: onCreate reads the Resultat and a
 * session token, and onCreateView inflates the layout once and calls bindViews. bindViews fills
 * the question and answer, wires the like, dislike, message and contact buttons, embeds a YouTube
 * player when the result has a video id, and sends a click record. Click and rating records both
 * go through requestFAQEnregistrer with the session token, and the click reply decides whether the
 * rating block is shown. The fragment is also the player's initialization listener and loads the
 * video once the player is ready.
 */
package app.faq;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.faq.enregistrer.EnregistrerIn;
import com.brarivex.app.appmobile.data.model.faq.search.out.Resultat;
import com.brarivex.app.appmobile.ui.activity.faq.ResponseActivity;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

import app.base.BaseActivity;

import app.contact2.ContactUsFragment;

import app.util.HtmlImageGetter;
import app.util.ListTagHandler;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Fragment that contains the view of the FAQ response page
 */

public class FaqResponseFragment extends AttestationFragment implements YouTubePlayer.OnInitializedListener {
    private Button twitterButton;
    private Button contactButton;
    /**
     * Null when the arguments lack "ResultFAQ"; bindViews dereferences it directly, so those
     * arguments must be set before the view is created.
     */
    private Resultat result;
    /**
     * Sent with each requestFAQEnregistrer call; stays null when "ResultFAQ" is absent, since both
     * values are read together.
     */
    private String sessionToken;
    private View rootView;
    /**
     * Set in bindViews before the player is initialized and read later by onInitializationSuccess
     * and the fullscreen listener; stays null when the result has no usable id.
     */
    public String videoId;
    private FrameLayout playerContainer;
    private TextView responseText;
    private TextView questionText;
    private YouTubePlayer youtubePlayer;
    private YouTubePlayerSupportFragment youtubeFragment;
    private LinearLayout sendMessageLayout;
    private LinearLayout avisContainer;
    private ScrollView scrollView;
    private ImageButton likeButton, dislikeButton;

    /**
     * @return a new instance of this fragment
     */
    public static FaqResponseFragment newInstance() {
        // The bundle starts empty, so the caller must put "ResultFAQ" and "FaqSessionToken" into
        // getArguments() before onCreate runs; otherwise result stays null.
        FaqResponseFragment fragment = new FaqResponseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Submits the rating of the response to FAQ
     *
     * @param code Value of the rating
     */
    private void submitRating(boolean code) {
        // Sends "1" for a like and "2" for a dislike under the result's rate code. Both callbacks
        // are empty, so the outcome changes nothing on screen and nothing is retried.
        EnregistrerIn payload = new EnregistrerIn();

        payload.setNumeroClient(MaafApp.getClientNumber());
        payload.setType("rate");
        payload.setCode(result.getRateCode());
        payload.setValue((code) ? "1" : "2");

        getMainActivity()
                .getQuestionWs()
                .requestFAQEnregistrer(sessionToken, payload, new CallbackWrapper<>(new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void response, Response response2) {

                    }

                    @Override
                    public void onFailure(RetrofitError error) {

                    }
                }));
    }

    /**
     * Sends the tracking of the click to FAQ
     */
    private void sendClickTracking() {
        // Sends the click code with no value. The reply drives avisContainer: shown on success,
        // hidden on failure, so the like and dislike buttons are offered only after the click has
        // been recorded.
        EnregistrerIn payload = new EnregistrerIn();

        payload.setNumeroClient(MaafApp.getClientNumber());
        payload.setType("click");
        payload.setCode(result.getClickCode());

        getMainActivity()
                .getQuestionWs()
                .requestFAQEnregistrer(sessionToken, payload, new CallbackWrapper<>(new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void response, Response response2) {
                        avisContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        avisContainer.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Bind the view with UI components
     */
    private void bindViews() {
        scrollView = rootView.findViewById(R.id.scrollView_Faq);

        questionText = rootView.findViewById(R.id.tv_question);
        questionText.setText(result.getTitle());

        playerContainer = rootView.findViewById(R.id.fragment_youtube_player);
        avisContainer = rootView.findViewById(R.id.ll_containerAvis);
        sendMessageLayout = rootView.findViewById(R.id.ll_faqSendMessage);
        responseText = rootView.findViewById(R.id.tv_response);

        // Shared by the like, dislike and message-button tracking; the contact button builds its
        // own list.
        ArrayList<String> list = new ArrayList<>();
        list.add("contenu");
        list.add("faq");

        // Only the first content entry is shown; with null or empty contents the answer text stays
        // as laid out.
        if (result.getContents() != null && result.getContents().size() > 0) {
            String content = result.getContents().get(0).getContent();

            //Cette partie check si le string contient une vidéo pour choisir la méthode d'appel

            if (content.contains("[VIDEO]")) {
                // The marker is stripped and the HTML parsed with no image getter and no link
                // movement method; the video itself comes from getVideoIds further down.
                Spanned spanned = Html.fromHtml(
                        content.replace("[VIDEO]", ""),
                        null,
                        new ListTagHandler());
                responseText.setText(spanned);
            } else {
                // HtmlImageGetter loads images into responseText, and LinkMovementMethod makes
                // links in the text respond to taps.
                Spanned spanned = Html.fromHtml(
                        content,
                        Html.FROM_HTML_MODE_LEGACY,
                        new HtmlImageGetter(responseText, getMainActivity()),
                        new ListTagHandler());

                responseText.setText(spanned);
                responseText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        likeButton = rootView.findViewById(R.id.ib_like);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaafApp.trackEventList(
                        MaafApp.HitType.CLICK,
                        "faq::info_utile",
                        "4",
                        list
                );

                BaseActivity.showToast(getMainActivity(), getString(R.string.faq_response_ok));
                // Hides the message block in case an earlier dislike opened it.
                sendMessageLayout.setVisibility(View.GONE);
                submitRating(true);
            }
        });

        dislikeButton = rootView.findViewById(R.id.ib_dislike);
        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaafApp.trackEventList(
                        MaafApp.HitType.CLICK,
                        "faq::info_non_utile",
                        "4",
                        list
                );

                sendMessageLayout.setVisibility(View.VISIBLE);
                // Posted so the scroll runs after the next layout pass, when the block just made
                // visible has its height and fullScroll can reach the bottom.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

                submitRating(false);
            }
        });

        twitterButton = rootView.findViewById(R.id.button_maaf_vous_rep);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(
                        MaafApp.HitType.CLICK,
                        "faq::ecrire_twitter",
                        "4",
                        list
                );

                // The compose link is tried first; if starting it throws, for example when no
                // activity handles it, the web page below is opened in a new task instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://twitter.com/messages/compose?recipient_id=1000000000");
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/example_support"));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        });

        contactButton = rootView.findViewById(R.id.button_contact_us);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                list.add("espace_client");
                list.add("contact");
                MaafApp.trackEventList(
                        MaafApp.HitType.CLICK,
                        "contacts::nous_contacter_faq",
                        "4",
                        list);

                FragmentTransaction contactUsTransaction = getMainActivity()
                        .getSupportFragmentManager().beginTransaction();

                Fragment contactUsFragment = ContactUsFragment.newInstance();
                Bundle bundle = new Bundle();

                bundle.putBoolean("KEY_BUNDLE_CONTACT_LEVEL", true);
                contactUsFragment.setArguments(bundle);

                // Replaces the activity's container and adds the transaction to the back stack
                // under ResultMainFragment's tag, so back returns here; commitAllowingStateLoss
                // also commits after the activity has saved its state.
                contactUsTransaction
                        .replace(R.id.container, contactUsFragment)
                        .addToBackStack(ResultMainFragment.getFragmentTag()).commitAllowingStateLoss();
            }
        });

        //Appeler la video si existe
        if (result.getVideoIds() != null && result.getVideoIds().size() > 0) {
            // Only the first id is used; an empty id leaves the player container as laid out and
            // starts no player.
            String videoId = result.getVideoIds().get(0);
            if (!videoId.isEmpty()) {
                playerContainer.setVisibility(View.VISIBLE);
                this.videoId = videoId;
                //Appeler du player youtube à partir du clé providée dans le xml
                youtubeFragment = new YouTubePlayerSupportFragment();
                // Initialized with this fragment as listener, so onInitializationSuccess gets the
                // player; the player fragment is then committed into the container made visible
                // above.
                youtubeFragment.initialize(getString(R.string.key_youtube), this);
                FragmentTransaction transaction = getMainActivity()
                        .getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_youtube_player, youtubeFragment);
                transaction.commit();
            }
        }
        // Called only after avisContainer is bound, because its callbacks change that view's
        // visibility.
        sendClickTracking();
        getMainActivity().dismissLoading();
    }

    /**
     * Reads the FAQ result and the session token from the arguments.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here; newInstance always sets a bundle.
        if (getArguments().containsKey("ResultFAQ")) {
            result = (Resultat) getArguments().getSerializable("ResultFAQ");
            sessionToken = (String) getArguments().getSerializable("FaqSessionToken");
        }
    }

    /**
     * Initializes the view of the fragment.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound once and then reused on later calls. If the fragment is
        // recreated with saved state, rootView is null and a new view is inflated and bound.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.faq_fragment_response_main,
                    container,
                    false);

            getMainActivity().resetTimeout();
            bindViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background color change applies only when the host is ResponseActivity.
        if (getActivity() instanceof ResponseActivity) {
            getMainActivity().onFragmentChanged(R.color.color_ui_background_secondary);
        }

        ArrayList<String> list = new ArrayList<>();
        list.add("contenu");
        list.add("faq");

        MaafApp.trackEventList(
                MaafApp.HitType.PAGE,
                "faq::affichage_reponse",
                "4",
                list);

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(
                getString(R.string.faq_question_response),
                R.drawable.ic_navbar_back_selector,
                1);

        // Replaces the navigation listener on each resume, so the toolbar's back action finishes
        // the whole activity rather than popping this fragment.
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().finish();
            }
        });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {

    }

    /**
     * Initializes the Youtube player
     *
     * @param player          Player to be initialized
     * @param wasRestored     Whether the player state was restored
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Kept so the fullscreen listener can switch fullscreen off again.
        youtubePlayer = player;

        // wasRestored true means the player restored its own state, so the video is not loaded
        // again.
        if (videoId != null && !wasRestored) {
            player.loadVideo(videoId);
            youtubePlayer.setFullscreenControlFlags(8);

            // Entering fullscreen opens the video's watch page through an ACTION_VIEW intent and
            // then turns the embedded player's fullscreen off; leaving fullscreen does nothing.
            youtubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean b) {
                    try {
                        if (b) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse("https://www.youtube.com/watch?v=" + videoId);
                            intent.setData(uri);
                            startActivity(intent);

                            youtubePlayer.setFullscreen(false);
                        }
                    } catch (ActivityNotFoundException ex) {
                        ex.getStackTrace();
                    }
                }
            });
        }
    }
}
