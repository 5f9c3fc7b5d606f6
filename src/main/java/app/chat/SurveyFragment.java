/*
 * Shows three rating bars and a send button. Sending builds a Survey with the fixed theme SANTE
 * and the three ratings as whole-number strings, then posts it through the chat web service under
 * the survey id read in onCreate. A loading indicator covers the request, and both the success and
 * the failure path end in close, so the user is thanked and leaves the screen either way.
 */
package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import com.brarivex.app.appmobile.data.model.chat.postSurvey.in.Survey;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.attestation.AttestationFragment;
import app.base.BaseActivity;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The survey at the end of a health chat: the user rates the answer, the service and the welcome
 * (1 to 5) and the ratings are posted under the survey id the chat session gave
 * (ChatMainFragment.getSurveyKey()); the screen then closes.
 */
public class SurveyFragment extends AttestationFragment {

    private String surveyId;
    private RatingBar reponseRating;
    private RatingBar serviceRating;
    private RatingBar accueilRating;

    public static String getFragmentTag() {
        return "SurveyFragment";
    }

    public static SurveyFragment newInstance() {
        return new SurveyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the id stays null, and the survey is posted with a null id.
            surveyId = getArguments().getString(ChatMainFragment.getSurveyKey());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_fragment_survey, container, false);
        reponseRating = rootView.findViewById(R.id.rbSurveyReponse);
        serviceRating = rootView.findViewById(R.id.rbSurveyService);
        accueilRating = rootView.findViewById(R.id.rbSurveyAccueil);
        Button sendButton = rootView.findViewById(R.id.btnSurveySend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSurvey();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is shown again on every resume, with the survey title and the back icon.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.chat_survey_title), R.drawable.ic_navbar_back_selector, 1);
    }

    private void sendSurvey() {
        Survey survey = new Survey();
        survey.setTheme("SANTE");
        // Ratings are truncated, not rounded: a half-star 3.5 is sent as "3".
        survey.setReponse(String.valueOf((int) reponseRating.getRating()));
        survey.setService(String.valueOf((int) serviceRating.getRating()));
        survey.setAccueil(String.valueOf((int) accueilRating.getRating()));
        getMainActivity().showLoading(getString(R.string.loading_request));
        getMainActivity().getChatWs().postSurvey(surveyId, survey, new CallbackWrapper<>(new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response data, Response response) {
                close();
            }

            @Override
            public void onFailure(RetrofitError error) {
                close();
            }
        }));
    }

    /**
     * Dismisses the loading indicator shown by sendSurvey before the toast, then pops this screen
     * off the back stack.
     */
    private void close() {
        getMainActivity().dismissLoading();
        BaseActivity.showToast(getMainActivity(), getString(R.string.chat_survey_thanks));
        getMainActivity().getSupportFragmentManager().popBackStack();
    }
}
