/*
 * Runs a live chat screen with a remote agent. The first view creation opens a session, and a
 * READY answer shows the input area and starts a one-second poll timer that fetches events from
 * lastEventNumber on and renders agent messages, link notices, typing dots and abandonment.
 * Outgoing messages and typing notices go through postEvent, while a second one-second timer
 * started in onCreate posts TypingStopped once the user stops typing. Closing cancels both timers,
 * tells the service, can open the survey screen, and clears openSession, which the back key,
 * toolbar and dialogs check to choose between a confirmation and leaving.
 */
package app.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.chat.getEvents.out.Event;
import com.brarivex.app.appmobile.data.model.chat.getEvents.out.GetEventsOut;
import com.brarivex.app.appmobile.data.model.chat.openSession.in.OpenSessionIn;
import com.brarivex.app.appmobile.data.model.chat.openSession.out.OpenSessionOut;
import com.brarivex.app.appmobile.data.model.chat.postEvent.in.EventIn;
import com.brarivex.app.appmobile.data.model.chat.postEvent.out.PostEventsOut;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;

import app.attestation.AttestationFragment;
import app.contact.sendmail.SendMailSubjectFragment;
import app.mentions.MentionsFragment;
import app.util.FocusHintHelper;
import app.util.UiUtils;

import app.chat.ChatPresenter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements ChatView so the presenter created in onCreate can report content height changes,
 * which are answered by scrolling the message list to the bottom.
 */
public class ChatMainFragment extends AttestationFragment implements ChatPresenter.ChatView {

    /**
     * Shared input filter installed on the message field that rejects any inserted text containing
     * a UTF-16 surrogate character, as used by characters outside the Basic Multilingual Plane
     * such as most emoji.
     */
    public static InputFilter surrogateFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Scans only the inserted range start..end, so text already in the field is not
            // checked again.
            for (int i = start; i < end; i++) {
                if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                    // Returning an empty string drops the whole inserted chunk, not just the
                    // surrogate: pasting "ab" plus an emoji inserts nothing at all.
                    return "";
                }
            }
            // Returning null tells the InputFilter contract to accept the source unchanged.
            return null;
        }
    };

    public static String getFragmentTag() { return "ChatMainFragment"; }

    /**
     * Bundle key under which closeSession2 passes the session's survey id to SurveyFragment.
     */
    public static String getSurveyKey() { return "KEY_BUNDLE_ID_SURVEY_NOTATION"; }

    public static ChatMainFragment newInstance() {
        return new ChatMainFragment();
    }

    private View rootView;
    private LayoutInflater inflater;
    private LinearLayout messagesContainer;
    private Button cguButton;
    private Toolbar toolbar;
    private EditText messageInput;
    private RelativeLayout inputLayout;
    private TextView disconnectText;
    private ImageView sendButton;
    private ScrollView scrollView;
    /**
     * typingTimer is created in onCreate and pollTimer only when the session is READY;
     * closeSession2 cancels both, and onDestroy cancels typingTimer.
     */
    private Timer typingTimer, pollTimer;
    private LinearLayout typingIndicatorLayout;
    private ImageView typingDot1, typingDot2, typingDot3;
    /**
     * One set per dot, assigned when the agent's TypingStarted notice arrives; they stay null
     * until the first such notice.
     */
    private AnimationSet typingAnimation1, typingAnimation2, typingAnimation3;
    /**
     * for each typing dot, whether its animation is finished
     */
    private ArrayList<Boolean> typingDotsDone = new ArrayList<Boolean>() {{
        // Entry i belongs to typingDot(i+1); restartTypingAnimations starts a new round only once
        // all three entries are true.
        add(false);
        add(false);
        add(false);
    }};
    /**
     * whether the agent's typing indicator is idle
     */
    private boolean isTypingIdle = true;
    /**
     * Null until openSession succeeds and again after closeSession2; the back key, the toolbar and
     * the end dialog use this null check to decide whether a session is still open.
     */
    private OpenSessionOut openSession;
    /**
     * Next event number to request; after each poll it becomes the highest event number seen plus
     * one, and it is also sent with every posted event and with closeSession.
     */
    private Integer lastEventNumber = 0;
    /**
     * Incremented by one after each successful poll and sent with the next getEvents call.
     */
    private Integer eventIndex = 0;
    /**
     * Seconds counted by the typing timer since its last reset by typingExpired.
     */
    private int typingSeconds;
    /**
     * True once TypingStarted has been posted since the last message was sent.
     */
    private boolean isTyping;
    /**
     * When false, a typing notice was posted and the typing timer may post TypingStopped; when
     * true, the next keystroke while typing posts TypingRefreshed and the timer posts nothing.
     */
    private boolean isTypingRefreshDue = true;
    /**
     * Set by keystrokes and by the send button; the typing timer resets typingSeconds to zero on
     * its next tick and clears this flag.
     */
    private boolean typingExpired;
    /**
     * Never cleared in this class, so at most one technical error dialog is created per fragment
     * instance.
     */
    private AlertDialog dialog;
    /**
     * true while a poll request is pending, so that polls do not overlap
     */
    private boolean isPolling;
    private ChatPresenter presenter;
    private RelativeLayout progressLayout;
    /**
     * Set when the contact form opens, so that when the user comes back onResume pops this
     * fragment instead of showing the chat again.
     */
    private boolean closeRequested;

    /**
     * Requests the contact form data for typeMail and the client number, then opens the mail
     * subject screen with theme as its mode; no network shows the network popup, and a failure or
     * a null body dismisses the loading dialog and shows the unavailable popup with the status.
     */
    protected void showContactForm(final String theme, final String typeMail) {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();

            // Appeler le service d'obtention des informations formulaire de contact
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth(typeMail, MaafApp.getClientNumber(), false,
                    new CallbackWrapper<InfosFormulaireContact>(new ApiCallback<InfosFormulaireContact>() {
                        @Override
                        public void onFailure(RetrofitError error) {
                            // Masquage du dialogue de chargement
                            getMainActivity().dismissLoading();

                            // Affichage de l'erreur technique
                            getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
                                    "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : "") + " - ErrorDescription: " + error.getMessage());
                        }

                        @Override
                        public void onSuccess(InfosFormulaireContact infosFormulaireContactOut, Response response) {

                            if (infosFormulaireContactOut != null) {
                                // Set before navigating so the chat is popped when the user
                                // returns to it.
                                closeRequested = true;

                                // Ouverture de la page de saisie du sujet du mail
                                Bundle bundle = new Bundle();
                                bundle.putString("mode", theme);
                                bundle.putSerializable("infosForm", infosFormulaireContactOut);
                                bundle.putInt("progressBar", 0);
                                getDashboardActivity().executeAction(SendMailSubjectFragment.getFragmentTag(), bundle);
                            } else {
                                // Masquage du dialogue de chargement
                                getMainActivity().dismissLoading();

                                // Affichage de l'erreur technique
                                getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
                                        "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + response.getStatus() + " - ErrorDescription: " + response.getReason());
                            }
                        }
                    }));
        }
    }

    /**
     * Creates and starts an Animation sequence for a dot
     *
     * @param view
     * @param delay
     * @param index
     * @return AnimationSet
     */
    private AnimationSet createTypingDotAnimation(final ImageView view, int delay, final int index) {
        // AnimationSet(false) lets each child keep its own interpolator from its resource.
        AnimationSet set = new AnimationSet(false);
        Animation expand = AnimationUtils.loadAnimation(getMainActivity(), R.anim.typing_indicator);
        Animation collapse = AnimationUtils.loadAnimation(getMainActivity(), R.anim.typing_indicator_hide);

        expand.setStartOffset(delay);
        // Collapse begins at 800 + delay/3 ms with integer division: delays 0, 150 and 300 give
        // collapse offsets 800, 850 and 900 ms, so the three dots ripple.
        collapse.setStartOffset(800 + delay / 3);

        // fillAfter keeps each dot in its collapsed end state between rounds.
        set.setFillAfter(true);
        // Kept hidden until the set actually starts, where onAnimationStart makes it visible, so a
        // dot with a start offset does not appear early.
        view.setVisibility(View.GONE);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Marks this dot's round as done; the next round only starts once all three have
                // ended.
                typingDotsDone.set(index, true);
                restartTypingAnimations();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        set.addAnimation(expand);
        set.addAnimation(collapse);

        // Started right away; the returned set is stored so pollEvents and restartTypingAnimations
        // can cancel and restart it.
        view.startAnimation(set);
        return set;
    }

    /**
     * Hides the given dot using the collapse animation
     *
     * @param view
     * @return AnimationSet
     */
    private AnimationSet hideTypingDot(final ImageView view) {
        // Plays only the collapse animation with fillAfter, so the dot rests collapsed;
        // showChatView calls this on all three dots before any typing notice arrives.
        AnimationSet set = new AnimationSet(false);
        Animation collapse = AnimationUtils.loadAnimation(getMainActivity(), R.anim.typing_indicator_hide);

        set.setFillAfter(true);
        set.addAnimation(collapse);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(set);

        return set;
    }

    /**
     * restart typing animations
     */
    private void restartTypingAnimations() {
        // Loops the indicator: it starts a new round only when all three dots have finished and
        // the agent is still typing, so setting isTypingIdle lets the current round end with no
        // new one.
        if (typingDotsDone.get(0) && typingDotsDone.get(1)
                && typingDotsDone.get(2) && !isTypingIdle) {

            // Flags are reset before restarting so the end events of the next round are counted
            // afresh.
            typingDotsDone.set(0, false);
            typingDotsDone.set(1, false);
            typingDotsDone.set(2, false);

            // Each set is cancelled and then started again so all three begin together with their
            // original offsets.
            typingAnimation1.cancel();
            typingAnimation2.cancel();
            typingAnimation3.cancel();

            typingAnimation1.start();
            typingAnimation2.start();
            typingAnimation3.start();
        }
    }

    /**
     * Opens a chat session with the SANTE theme; READY shows the chat and starts polling,
     * SATURATION offers the no-advisor dialog, and any other state or a failure shows the
     * technical error dialog.
     */
    private void openSession() {
        OpenSessionIn openSessionIn = new OpenSessionIn();
        openSessionIn.setTheme("SANTE");
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().getChatWs().openSession(openSessionIn, new CallbackWrapper<>(new ApiCallback<OpenSessionOut>() {

                @Override
                public void onFailure(RetrofitError error) {
                    progressLayout.setVisibility(View.GONE);
                    // true because no session exists yet, so the dialog's button pops the back
                    // stack instead of closing a session.
                    showTechnicalErrorDialog(true);
                }

                @Override
                public void onSuccess(OpenSessionOut out, Response response) {

                    // Skips everything when the fragment is no longer attached to an activity by
                    // the time the answer arrives.
                    if (getMainActivity() != null) {
                        // Stored for every state, not just READY, so the back key also treats a
                        // saturated or unknown session as open.
                        openSession = out;
                        switch (openSession.getState()) {
                            case "READY": {
                                showChatView();
                                pollTimer = new Timer();
                                // Ticks every second from now on; a tick is skipped while a
                                // previous request is still pending, and the fields are read at
                                // each tick so the latest lastEventNumber and eventIndex are sent.
                                pollTimer.scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (!isPolling) {
                                            pollEvents(openSession.getSessionId(), lastEventNumber, eventIndex);
                                        }
                                    }
                                }, 0, 1000L);
                                break;
                            }
                            case "SATURATION": {
                                progressLayout.setVisibility(View.GONE);
                                showNoAdvisorDialog();
                                break;
                            }
                            default: {
                                progressLayout.setVisibility(View.GONE);
                                // false means a session object exists, so the dialog's button runs
                                // endChat.
                                showTechnicalErrorDialog(false);
                                break;
                            }
                        }
                    }
                }
            }));
        }
    }

    /**
     * Hides the keyboard, closes the session if one is open, then shows the disconnected text and
     * hides the input area so nothing more can be sent.
     */
    private void endChat(boolean survey) {
        getMainActivity().hideSoftKeyboard(messageInput);
        if (openSession != null) {
            closeSession2(openSession.getSessionId(), lastEventNumber, survey);
        }
        disconnectText.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * Cancels both timers first so no poll or typing notice is sent for a closed session, then
     * sends closeSession without acting on its result, opens the survey when asked, and clears
     * openSession; openSession must be non-null when survey is true because its survey id is read.
     */
    private void closeSession2(final String sessionId, final Integer lastEventId, final boolean survey) {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (typingTimer != null) {
            typingTimer.cancel();
        }
        // Without an activity the timers are still cancelled, but the session is neither closed on
        // the service nor cleared.
        if (getMainActivity() != null) {
            getMainActivity().getChatWs().closeSession(sessionId, lastEventId, new CallbackWrapper<>(new ApiCallback<Response>() {
                @Override
                public void onFailure(RetrofitError error) {
                }

                @Override
                public void onSuccess(Response response1, Response response2) {
                }
            }));
            if (survey) {
                Bundle bundle = new Bundle();
                bundle.putString(ChatMainFragment.getSurveyKey(), openSession.getSurveyId());
                getDashboardActivity().executeAction(SurveyFragment.getFragmentTag(), bundle);
            }
            // Cleared so the back key and the toolbar now leave the screen instead of asking for
            // confirmation.
            openSession = null;
        }
    }

    /**
     * Posts one event without using the answer; a failure shows the technical error dialog in
     * session mode, whose button ends the chat.
     */
    private void postEvent(String sessionId, Integer lastEventNumber, EventIn eventIn) {
        getMainActivity().resetTimeout();
        getMainActivity().getChatWs().postEvent(sessionId, lastEventNumber, eventIn, new CallbackWrapper<>(new ApiCallback<PostEventsOut>() {
            @Override
            public void onFailure(RetrofitError error) {
                showTechnicalErrorDialog(false);
            }

            @Override
            public void onSuccess(PostEventsOut eventsOut, Response response) {

            }
        }));
    }

    /**
     * Fetches events since lastEventNumber and applies them in order; isPolling is set before the
     * request and cleared at the end of onSuccess so the poll timer does not stack requests.
     */
    private void pollEvents(final String sessionId, final Integer lastEventNumber, final Integer eventIndex) {
        isPolling = true;
        if (getMainActivity() != null) {
            getMainActivity().getChatWs().getEvents(sessionId, lastEventNumber, eventIndex,
                    new CallbackWrapper<>(new ApiCallback<GetEventsOut>() {
                        // Number of the last event handled in this answer; it stays 0 when the
                        // event list is empty.
                        private Integer mEventIndex = 0;

                        @Override
                        public void onFailure(RetrofitError error) {
                            Log.d("ACMECHAT", "onFailure");
                            showTechnicalErrorDialog(false);
                        }

                        @Override
                        public void onSuccess(GetEventsOut eventsOut, Response response) {
                            for (Event event : eventsOut.getEvents()) {
                                switch (event.getType()) {
                                    case "Connect":
                                        Log.d("ACMECHAT", "CHAT_CONNECT");
                                        break;
                                    case "Message":
                                        Log.d("ACMECHAT", "CHAT_MESSAGE; USER TYPE : " + event.getUserType());
                                        // Only Agent or External messages are shown here; the
                                        // user's own bubbles are added by the send button.
                                        if (event.getUserType().equals("Agent") ||
                                                event.getUserType().equals("External")) {
                                            // Stops the typing dots before the agent's message
                                            // bubble appears.
                                            resetTypingState();
                                            showMessage(event.getMessageContents(), false);
                                        }
                                        break;
                                    case "Notice": {
                                        if (event.getUserType().equals("Agent")) {
                                            switch (event.getNotificationType()) {
                                                case "TypingStarted": {
                                                    // Only starts when idle, so repeated TypingStarted
                                                    // notices do not restart dots already running.
                                                    if (isTypingIdle) {
                                                        typingIndicatorLayout.setVisibility(View.VISIBLE);

                                                        typingDotsDone.set(0, false);
                                                        typingDotsDone.set(1, false);
                                                        typingDotsDone.set(2, false);

                                                        // Cleared before the sets are created so
                                                        // restartTypingAnimations will loop them.
                                                        isTypingIdle = false;

                                                        // Dots start 0, 150 and 300 ms apart and each
                                                        // reports to its own index in typingDotsDone.
                                                        typingAnimation1 = createTypingDotAnimation(typingDot1, 0, 0);
                                                        typingAnimation2 = createTypingDotAnimation(typingDot2, 150, 1);
                                                        typingAnimation3 = createTypingDotAnimation(typingDot3, 300, 2);
                                                    }
                                                    break;
                                                }
                                                case "TypingStopped": {
                                                    // Marked idle first so the cancel below cannot lead
                                                    // to a new round; the indicator layout itself stays
                                                    // visible.
                                                    isTypingIdle = true;
                                                    if (typingAnimation1 != null && typingAnimation2 != null && typingAnimation3 != null) {
                                                        typingAnimation1.cancel();
                                                        typingAnimation2.cancel();
                                                        typingAnimation3.cancel();

                                                        typingDotsDone.set(0, false);
                                                        typingDotsDone.set(1, false);
                                                        typingDotsDone.set(2, false);
                                                    }
                                                    break;
                                                }
                                                // A PushUrl notice is shown as a tappable link
                                                // bubble.
                                                case "PushUrl": {
                                                    resetTypingState();
                                                    showMessage(event.getMessageContents(), true);
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case "Abandon": {
                                        Log.d("ACMECHAT", "CHAT_ABANDON");
                                        // The agent or server ended the conversation, so the chat
                                        // closes and the survey screen opens.
                                        endChat(true);
                                        break;
                                    }
                                }
                                // Overwritten by each event, so after the loop it holds the number
                                // of the last event in the list.
                                mEventIndex = event.getEventNumber();
                            }
                            Log.d("ACMECHATEvent", "mEventIndex : " + mEventIndex);
                            Log.d("ACMECHATEvent", "lastEventIndex : " + ChatMainFragment.this.lastEventNumber);

                            // Example: with lastEventNumber 5 and events numbered 5, 6 and 7,
                            // mEventIndex is 7, which is at least 5, so lastEventNumber becomes 8.
                            // With an empty list, mEventIndex is 0, so this only changes
                            // lastEventNumber while it is still 0, setting it to 1.
                            if (mEventIndex >= ChatMainFragment.this.lastEventNumber) {
                                ChatMainFragment.this.lastEventNumber = mEventIndex + 1;
                            }
                            // Uses the eventIndex passed to this call, so the field becomes the
                            // value that was sent plus one.
                            ChatMainFragment.this.eventIndex = eventIndex + 1;
                            isPolling = false;
                        }

                        // Same as the TypingStopped case, but the done flags are cleared even when
                        // the animations were never created.
                        private void resetTypingState() {
                            isTypingIdle = true;
                            if (typingAnimation1 != null && typingAnimation2 != null && typingAnimation3 != null) {
                                typingAnimation1.cancel();
                                typingAnimation2.cancel();
                                typingAnimation3.cancel();
                            }
                            typingDotsDone.set(0, false);
                            typingDotsDone.set(1, false);
                            typingDotsDone.set(2, false);
                        }
                    }));
        }
    }

    /**
     * Logs a page view, then shows a dialog that cannot be cancelled: the first button opens the
     * contact form with the saturation theme and the second leaves the chat.
     */
    private void showNoAdvisorDialog() {
        final ArrayList<String> dwChapters = new ArrayList<>();
        dwChapters.add("espace_client");
        dwChapters.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "chat::sante::aucun_conseiller", "4", dwChapters);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);
        builder.setTitle(R.string.chat_popup_46_aucun_conseiller_title)
                .setMessage(R.string.chat_popup_46_aucun_conseiller_msg)
                .setPositiveButton(R.string.chat_popup_46_aucun_conseiller_btn_1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        showContactForm("CHAT_SATURATION", "REMBOURSEMENTS_SANTE_CHAT");
                    }
                })
                .setNegativeButton(R.string.chat_popup_46_aucun_conseiller_btn_2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getMainActivity().getSupportFragmentManager().popBackStack();
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Asks before leaving an open chat; the first button closes the session with the survey, or
     * leaves when no session remains, and the second keeps the chat as it is.
     */
    private void showEndConversationDialog() {
        final ArrayList<String> dwChapters = new ArrayList<>();
        dwChapters.add("espace_client");
        dwChapters.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "chat::sante::fin_conversation", "4", dwChapters);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);
        builder.setTitle(R.string.chat_popup_47_fin_chat_title)
                .setMessage(R.string.chat_popup_47_fin_chat_msg)
                .setPositiveButton(R.string.chat_popup_47_fin_chat_btn_1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (openSession != null) {
                            // Calls closeSession2 directly rather than endChat, so the input area
                            // is not hidden here; the survey screen is opened instead.
                            closeSession2(openSession.getSessionId(), lastEventNumber, true);
                        } else {
                            getMainActivity().getSupportFragmentManager().popBackStack();
                        }
                    }
                })
                .setNegativeButton(R.string.chat_popup_47_fin_chat_btn_2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Shown only when no dialog was created before; noSession picks whether its button leaves the
     * screen or ends the chat.
     */
    private void showTechnicalErrorDialog(final boolean noSession) {
        if (dialog == null) {
            final ArrayList<String> dwChapters = new ArrayList<>();
            dwChapters.add("espace_client");
            dwChapters.add("contact");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "chat::sante::erreur_technique", "4", dwChapters);
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);
            builder.setTitle(R.string.chat_popup_48_incident_title)
                    .setMessage(R.string.chat_popup_48_incident_msg)
                    .setPositiveButton(R.string.chat_popup_48_incident_btn_1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (noSession) {
                                getMainActivity().getSupportFragmentManager().popBackStack();
                            } else {
                                endChat(false);
                            }
                        }
                    });
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Runs once the session is READY: it shows the input area with a close icon, finds the typing
     * dots and collapses them, wires the text watcher and send button, then posts a greeting
     * bubble.
     */
    private void showChatView() {
        progressLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ic_action_close_green_24dp);

        typingIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.llTypingIndicatorChat);
        typingDot1 = (ImageView) rootView.findViewById(R.id.ivTypingIndicator1);
        typingDot2 = (ImageView) rootView.findViewById(R.id.ivTypingIndicator2);
        typingDot3 = (ImageView) rootView.findViewById(R.id.ivTypingIndicator3);
        hideTypingDot(typingDot1);
        hideTypingDot(typingDot2);
        hideTypingDot(typingDot3);

        FocusHintHelper.setupHintOnFocus(messageInput, R.string.chat_hint_message);
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field disables sending, which also happens right after a send clears
                // the field.
                if ((s.toString().isEmpty())) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                    // The first keystroke since the last send posts TypingStarted and clears
                    // isTypingRefreshDue, which allows the typing timer to post TypingStopped
                    // later.
                    if (!isTyping) {
                        EventIn typingStarted = new EventIn();
                        typingStarted.setType("Notice");
                        typingStarted.setNotificationType("TypingStarted");
                        typingStarted.setMessageContents("");
                        postEvent(openSession.getSessionId(), lastEventNumber, typingStarted);
                        isTypingRefreshDue = false;
                        isTyping = true;
                    } else {
                        // While typing, TypingRefreshed is posted only after the timer has posted
                        // TypingStopped and set the flag back to true.
                        if (isTypingRefreshDue) {
                            EventIn typingRefreshed = new EventIn();
                            typingRefreshed.setType("Notice");
                            typingRefreshed.setNotificationType("TypingRefreshed");
                            typingRefreshed.setMessageContents("");
                            postEvent(openSession.getSessionId(), lastEventNumber, typingRefreshed);
                            isTypingRefreshDue = false;
                        }
                        // Every later keystroke makes the typing timer restart its count from
                        // zero.
                        typingExpired = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendButton = (ImageView) rootView.findViewById(R.id.ivChatSendMessage);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending resets the typing state: the next keystroke posts TypingStarted again,
                // and the timer posts no TypingStopped for this message.
                typingExpired = true;
                isTypingRefreshDue = true;
                isTyping = false;
                EventIn eventIn = new EventIn();
                eventIn.setMessageContents(messageInput.getText().toString());
                eventIn.setType("Message");
                postEvent(openSession.getSessionId(), lastEventNumber, eventIn);
                // Inflated without a parent; the text is read from the field before the field is
                // cleared below.
                View bubble = inflater.inflate(R.layout.chat_message_in, null);
                TextView text = (TextView) bubble.findViewById(R.id.tvChatMessageIn);
                text.setText(messageInput.getText().toString());

                // Slides the user's bubble in from 25 pixels to the right over 250 ms.
                Animation animation = new TranslateAnimation(25.f, 0.f, 0.0f, 0.0f);
                animation.setDuration(250L);
                animation.setFillAfter(true);
                bubble.startAnimation(animation);
                messagesContainer.addView(bubble);
                // Clearing the field fires onTextChanged with empty text, which disables the send
                // button.
                messageInput.setText("");

                // Posted so the scroll runs after the new bubble has been laid out.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
        // Greets with the user's email, formatted by UiUtils, plus the session device id when the
        // email is not blank; otherwise uses the generic greeting.
        if (UiUtils.isNotBlank(MaafApp.getUserEmail())) {
            showMessage(getString(R.string.chat_notation_first_message, UiUtils.titleCaseNoHyphen(MaafApp.getUserEmail()) + " " + MaafApp.getSessionDeviceId()), false);
        } else {
            showMessage(getString(R.string.chat_notation_first_message_bis), false);
        }
    }

    /**
     * Adds an incoming bubble after 900 ms through a Handler bound to the calling thread's looper;
     * all calls use the same delay, so bubbles keep their call order.
     */
    private void showMessage(final String text, final boolean urlNotice) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View bubble = inflater.inflate(R.layout.chat_message_out, null);
                TextView messageText = (TextView) bubble.findViewById(R.id.tvChatMessageOut);
                messageText.setText(text);
                // Link notices are coloured and open the text as a URI with ACTION_VIEW; any
                // exception from parsing or starting the activity is caught so a tap cannot crash
                // the screen.
                if (urlNotice) {
                    messageText.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.chat_hypertext_url));
                    messageText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent siteWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                                startActivity(siteWebIntent);
                            } catch (Exception exception) {
                                exception.getStackTrace();
                            }

                        }
                    });
                }

                // Slides from 25 pixels left to 8 pixels right over 250 ms, and fillAfter keeps
                // the bubble at its 8 pixel offset.
                Animation animation = new TranslateAnimation(-25.f, 8.f, 0.f, 0.f);
                animation.setDuration(250L);
                animation.setFillAfter(true);
                animation.setFillEnabled(true);
                bubble.startAnimation(animation);
                messagesContainer.addView(bubble);

                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }, 900L);
    }

    /**
     * Runs every second on the Timer thread from onCreate until the session is closed or the
     * fragment is destroyed.
     */
    private void startTypingTimer() {
        // Counts idle seconds on the Timer thread: each tick after a keystroke resets the count,
        // otherwise it adds one. When it reaches exactly 5 while a typing notice is outstanding,
        // TypingStopped is posted and refresh is due again. Example: a keystroke, then a tick to
        // 0, then ticks 1 to 5, posts TypingStopped on the fifth idle tick.
        typingTimer = new Timer();
        typingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (typingExpired) {
                    typingSeconds = 0;
                    typingExpired = false;
                } else {
                    typingSeconds++;
                }
                // The test is equality, so the count must pass through 5 after a reset by
                // typingExpired.
                if (typingSeconds == 5 && !isTypingRefreshDue) {
                    EventIn typingStopped = new EventIn();
                    typingStopped.setType("Notice");
                    typingStopped.setNotificationType("TypingStopped");
                    typingStopped.setMessageContents("");
                    postEvent(openSession.getSessionId(), lastEventNumber, typingStopped);
                    typingSeconds = 0;
                    isTypingRefreshDue = true;
                }
            }
        }, 0, 1000L);
    }

    /**
     * Makes the root view focusable and focused so it receives key events, and installs the same
     * back handling on the message field, which holds focus while typing.
     */
    private void bindBackKeys() {
        if (rootView != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN of the back key is consumed; the key-up and every other key
                    // return false and go on to default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // With an open session the user must confirm ending it; otherwise the
                            // keyboard is hidden and the fragment is popped.
                            if (openSession != null) {
                                showEndConversationDialog();
                            } else {
                                getMainActivity().hideSoftKeyboard(messageInput);
                                getMainActivity().getSupportFragmentManager().popBackStack();
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                }
            });
            messageInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (openSession != null) {
                                showEndConversationDialog();
                            } else {
                                getMainActivity().hideSoftKeyboard(messageInput);
                                getMainActivity().getSupportFragmentManager().popBackStack();
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /*
       Fragment - life cycle
    */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is taken from the activity because message bubbles are inflated outside
        // onCreateView.
        inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        presenter = new ChatPresenter(getMainActivity());
        presenter.setView(this);
        // The typing timer starts here, before any view or session exists, and runs until a
        // session closes or the fragment is destroyed.
        startTypingTimer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is kept across view recreation, so the lookups, listeners and openSession call
        // run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chat_fragment_main, container, false);

            toolbar = (Toolbar) rootView.findViewById(R.id.toolbarChatSante);
            scrollView = (ScrollView) rootView.findViewById(R.id.svChatMessage);
            toolbar.setNavigationIcon(R.drawable.ic_navbar_back_green_selector);
            TextView title = (TextView) rootView.findViewById(R.id.tvtitleToolBarChat);
            title.setText(getString(R.string.chat_title));
            disconnectText = (TextView) rootView.findViewById(R.id.tvChatDeconnect);
            messageInput = (EditText) rootView.findViewById(R.id.etChatMessage);
            inputLayout = (RelativeLayout) rootView.findViewById(R.id.rlChatMessage);
            progressLayout = (RelativeLayout) rootView.findViewById(R.id.rlProgressChat);
            messagesContainer = (LinearLayout) rootView.findViewById(R.id.llChatMessages);
            cguButton = (Button) rootView.findViewById(R.id.btnChatCGU);
            cguButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("com.brarivex.app.appmobile.extra.POSITION", 1);
                    bundle.putSerializable("com.brarivex.app.appmobile.extra.ANCHOR", MentionsFragment.AnchorTarget.CHAT);
                    getDashboardActivity().executeAction("MentionsFragment", bundle);
                }
            });
            // setFilters replaces any filters already set on the field, so only the surrogate
            // filter applies.
            messageInput.setFilters(new InputFilter[]{surrogateFilter});
            // Opened once, when the layout is first built.
            openSession();
        }
        return rootView;
    }

    /**
     * Reverses what onResume set: it shows the host toolbar again, hides the keyboard, restores
     * the green status bar and drops the light status bar flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        if (messageInput != null) {
            getMainActivity().hideSoftKeyboard(messageInput);
        }
        Window window = getMainActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getMainActivity(), R.color.green_status_bar));
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the contact form leaves the chat straight away.
        if (closeRequested) {
            getMainActivity().getSupportFragmentManager().popBackStack();
        } else {
            final ArrayList<String> dwChapters = new ArrayList<>();
            dwChapters.add("espace_client");
            dwChapters.add("contact");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "chat::sante::conversation", "4", dwChapters);
            // The typing indicator is reset to idle and hidden each time the screen comes back.
            isTypingIdle = true;
            if (typingIndicatorLayout != null) {
                typingIndicatorLayout.setVisibility(View.INVISIBLE);
            }
            getMainActivity().getToolbar().setVisibility(View.GONE);
            // The toolbar's navigation button behaves like the back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openSession != null) {
                        showEndConversationDialog();
                    } else {
                        getMainActivity().hideSoftKeyboard(messageInput);
                        getMainActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            });
            Window win = getMainActivity().getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(ContextCompat.getColor(getMainActivity(), R.color.white));
            // A light status bar draws dark icons over the white status bar color.
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // Bound on every resume so the root view regains focus and receives the back key.
            bindBackKeys();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the typing timer so it does not outlive the fragment.
        if (typingTimer != null) {
            typingTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onContentHeightReset() {
    }

    @Override
    public void onContentHeightChanged(final int height) {
        if (scrollView != null) {
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }
}
