/*
 * Runs a FAQ search screen. On the first view creation it opens a session with the question web
 * service, and only once a non-empty session token arrives does setupViews wire the search field,
 * buttons and result list. Each search sends the client number, the query and that token. The
 * answer list is shown as a no-result message, opened straight away when there is one hit, or
 * listed with a count summary. Both the single hit and a tapped list item start ResponseActivity
 * with the chosen item and the token, and a static flag records whether the host activity was
 * waiting while this screen was shown.
 */
package app.faq;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.faq.init.InitResponse;
import com.brarivex.app.appmobile.data.model.faq.search.out.RechercherIn;
import com.brarivex.app.appmobile.data.model.faq.search.out.Resultat;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.faq.ResponseActivity;
import com.brarivex.app.appmobile.ui.widget.EditTextLightMaafClear;
import com.brarivex.app.appmobile.util.ExpandableHeightListView;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;
import app.adapters.FaqListAdapter;
import app.contact2.ContactUsFragment;

import api.ApiCallback;
import api.CallbackWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResultMainFragment extends AttestationFragment {

  /**
   * Static, so it is shared by every instance. It is set when the main activity is waiting and
   * cleared again in onPause.
   */
  private static boolean refreshOnResume = false;

  /**
   * Kept across onCreateView calls, so initFaq runs once per instance and the views found in
   * setupViews stay attached to the view that is returned.
   */
  private View rootView;
  /**
   * These view fields stay null until setupViews runs after a successful init, so search,
   * clearResults and displayResults must not be reached before then.
   */
  private EditTextLightMaafClear searchField;
  private Button searchButton;
  private ExpandableHeightListView resultList;
  private TextView errorQuestionView;
  private TextView wsErrorView;
  private TextView summaryText;

  private LinearLayout noResultBlock;
  private View resultView;
  private Button twitterButton;
  private Button contactButton;

  /**
   * Holds the last list a successful search returned; it is replaced on each success and may be
   * null when the service sends no body.
   */
  private List<Resultat> results;
  /**
   * Set once from the init answer; it goes with every search request and into each
   * ResponseActivity intent.
   */
  private String sessionToken;
  /**
   * Created in setupViews; replaceItems(null) is how clearResults and the text watcher empty the
   * list.
   */
  private FaqListAdapter adapter;

  /**
   * With no network only the notice is shown and nothing retries here, so setupViews is never
   * reached and the search UI stays unwired until the view is created anew.
   */
  private void initFaq() {
    // Check if Internet available
    if (!getMainActivity().isNetworkAvailable()) {
      getMainActivity().showNetworkUnavailable();
    } else {
      getMainActivity().resetTimeout();
      getMainActivity().showLoading(getString(R.string.loading_request));
      getMainActivity().getQuestionWs()
          .requestFAQInitialiser(MaafApp.getClientNumber(), new CallbackWrapper<InitResponse>(new
              ApiCallback<InitResponse>() {
            @Override
            public void onFailure(RetrofitError error) {
              // The answer may come after the user has left the screen: nothing is shown then
              if (!isAdded()) {
                return;
              }
              getMainActivity().dismissLoading();
              getMainActivity().showConnectedError(TypeConnected.CONNECTED_DASHBOARD_OK,
                  getString(R.string.error_technical_other));
            }

            @Override
            public void onSuccess(InitResponse respData, Response response) {
              if (!isAdded()) {
                return;
              }
              getMainActivity().dismissLoading();
              // A missing response or an empty token is handled like a transport failure, so
              // setupViews only runs with a usable token.
              if (respData == null || respData.getSessionToken().isEmpty()) {
                getMainActivity().showConnectedError(TypeConnected.CONNECTED_DASHBOARD_OK,
                    getString(R.string.error_technical_other));
              } else {
                sessionToken = respData.getSessionToken();
                setupViews();
              }
            }
          }));
    }
  }

  /**
   * Hides the keyboard first, even when the network check then fails; both callers pass the field
   * text already trimmed.
   */
  private void search(String search) {
    getMainActivity().hideSoftKeyboard(searchField);
    // Check if Internet available
    if (!getMainActivity().isNetworkAvailable()) {
      getMainActivity().showNetworkUnavailable();
    } else {
      getMainActivity().resetTimeout();
      getMainActivity().showLoading(getString(R.string.faq_question_ws_query));
      final RechercherIn rechercherIn = new RechercherIn();
      rechercherIn.setNumeroClient(MaafApp.getClientNumber());
      rechercherIn.setQuery(search);

      getMainActivity().getQuestionWs()
          .requestFAQRechercher(sessionToken, rechercherIn, new CallbackWrapper<List<Resultat>>(new
              ApiCallback<List<Resultat>>() {

            @Override
            public void onFailure(RetrofitError error) {
              if (!isAdded()) {
                return;
              }
              getMainActivity().dismissLoading();
              // On failure any earlier results are removed and only the web-service error text
              // stays visible.
              clearResults();
            }

            @Override
            public void onSuccess(List<Resultat> respData, Response response) {
              if (!isAdded()) {
                return;
              }
              results = respData;
              displayResults(results);
              getMainActivity().dismissLoading();
            }
          }));
    }
  }

  /**
   * The failure view of search: it empties the adapter and summary and hides the result, no-result
   * and question-error views, leaving wsErrorView as the only message.
   */
  private void clearResults() {
    adapter.replaceItems(null);
    summaryText.setText("");
    noResultBlock.setVisibility(View.GONE);
    resultView.setVisibility(View.GONE);
    errorQuestionView.setVisibility(View.GONE);
    wsErrorView.setVisibility(View.VISIBLE);
  }

  /**
   * Writes the static field, so the value is seen by every instance, not just this one.
   */
  public static void setRefreshOnResume(final boolean refreshOnResume) {
    ResultMainFragment.refreshOnResume = refreshOnResume;
  }

  /**
   * Picks one display by size. Null or empty shows the no-result block with a summary quoting the
   * current field text. Exactly one skips the list and opens the answer. Two or more fill the
   * adapter and show a count summary, e.g. 3 hits for "card" give "3" + the plural results string
   * + "\"card\".".
   */
  private void displayResults(final List<Resultat> results) {
    if (results == null || results.size() <= 0) {
      resultView.setVisibility(View.VISIBLE);
      noResultBlock.setVisibility(View.VISIBLE);
      summaryText.setText(
          getString(R.string.faq_question_no_response) + "\"" + searchField.getText().toString() + "\", "
              + getString(R.string.faq_question_no_response_bis));
      resultList.setVisibility(View.GONE);
      errorQuestionView.setVisibility(View.VISIBLE);
    } else if (results.size() == 1) {
      //Bypass list result view in case of list having only 1 item
      final Intent intent = new Intent(getMainActivity(), ResponseActivity.class);
      // Uses the same extra keys as the list click, so ResponseActivity gets the same input
      // whichever path opened it; the result views here are left as they were.
      intent.putExtra("ResultFAQ", results.get(0));
      intent.putExtra("FaqSessionToken", sessionToken);
      startActivity(intent);
    } else {
      // Tracking
      final ArrayList<String> tags = new ArrayList<>();
      tags.add("contenu");
      tags.add("contact");
      // Sends a page hit carrying the two tags built just above.
      MaafApp.trackEventList(MaafApp.HitType.PAGE, "faq::affichage_recherche", "4", tags);
      //Standard behavior
      resultView.setVisibility(View.VISIBLE);
      noResultBlock.setVisibility(View.GONE);
      adapter.replaceItems(results);

      resultList.setExpanded(true);
      resultList.setVisibility(View.VISIBLE);
      errorQuestionView.setVisibility(View.GONE);
      if (results.size() <= 1) {
        summaryText.setText(results.size() + getString(R.string.faq_response_result) + "\""
            + searchField.getText().toString() + "\".");
      } else {
        summaryText.setText(results.size() + getString(R.string.faq_response_results) + "\""
            + searchField.getText().toString() + "\".");
      }
    }
  }

  /**
   * Runs only from a successful init; the tags list is shared by the tracking in both button
   * clicks below.
   */
  private void setupViews() {
    final ArrayList<String> tags = new ArrayList<>();
    tags.add("contenu");
    tags.add("contact");
    errorQuestionView = rootView.findViewById(R.id.tv_errorQuestion);
    wsErrorView = rootView.findViewById(R.id.tv_errorWS);
    summaryText = rootView.findViewById(R.id.tv_searchResume);
    noResultBlock = rootView.findViewById(R.id.ll_bloc_no_result_faq);
    resultView = rootView.findViewById(R.id.view_faq_result);
    twitterButton = rootView.findViewById(R.id.button_maaf_vous_rep);
    twitterButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        MaafApp.trackEventList(MaafApp.HitType.CLICK, "faq::ecrire_twitter", "4", tags);
        // The catch takes any Exception from building or starting the compose intent, not only a
        // missing handler, and then opens the mobile page in a new task.
        try {
          final Intent intent_twitter;
          //Open the compose page; if no activity can handle it, fall back to the mobile site
          intent_twitter = new Intent(Intent.ACTION_VIEW);

          intent_twitter.setData(Uri.parse("https://twitter.com/messages/compose?recipient_id=1234567890"));
          startActivity(intent_twitter);
        } catch (final Exception e) {
          final Intent i =
              new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/examplesupport"))
                  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(i);
        }
      }
    });

    contactButton = rootView.findViewById(R.id.button_contact_us);
    contactButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::nous_contacter_faq", "4",
            tags);
        // Puts the contact screen, with its level flag set to true, in place of this one in
        // R.id.container, pushed on the back stack under this fragment's tag;
        // commitAllowingStateLoss lets it commit even after state has been saved.
        final Fragment f = ContactUsFragment.newInstance();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_BUNDLE_CONTACT_LEVEL", true);
        f.setArguments(bundle);
        getMainActivity().getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, f)
            .addToBackStack(getFragmentTag())
            .commitAllowingStateLoss();
      }
    });
    searchButton = rootView.findViewById(R.id.button_search);
    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        search(searchField.getText().toString().trim());
      }
    });
    // The text watcher reads adapter, which is only assigned further down; it only runs on later
    // edits, by which time the field is set.
    searchField = rootView.findViewById(R.id.et_search);
    searchField.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Strips trailing then leading whitespace, so "   " counts as empty. Blank text disables
        // search and clears results much as clearResults does, but leaves the error views
        // untouched.
        if (!searchField.getText()
            .toString()
            .replaceAll("\\s+$", "")
            .replaceAll("^\\s+", "")
            .isEmpty()) {
          searchButton.setEnabled(true);
        } else {
          searchButton.setEnabled(false);
          adapter.replaceItems(null);
          summaryText.setText("");
          noResultBlock.setVisibility(View.GONE);
          resultView.setVisibility(View.GONE);
        }
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });
    searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
        // Any IME action bit (search, done, go and so on) starts a search and consumes the event;
        // a plain key event arrives with action id 0 and is passed on.
        if ((i & EditorInfo.IME_MASK_ACTION) != 0) {
          search(searchField.getText().toString().trim());
          return true;
        }
        return false;
      }
    });
    adapter = new FaqListAdapter(getActivity());
    resultList = rootView.findViewById(R.id.lv_questionsList);
    resultList.setAdapter(adapter);
    resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Log.d(getFragmentTag(), "On click question");
        getMainActivity().hideSoftKeyboard(searchField);
        // Reads the adapter from the AdapterView rather than the field; this local shadows the
        // field of the same name.
        final FaqListAdapter adapter = (FaqListAdapter) adapterView.getAdapter();
        if (adapter != null) {
          final Resultat item = adapter.getItem(position);
          final Intent intent = new Intent(getMainActivity(), ResponseActivity.class);
          intent.putExtra("ResultFAQ", item);
          intent.putExtra("FaqSessionToken", sessionToken);
          startActivity(intent);
        } else {
          Log.w(getFragmentTag(), "Error in getting adpater");
        }
      }
    });

    // Focus and keyboard are requested 200 ms after the views are wired instead of right away,
    // if the screen is still shown then.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        if (isAdded()) {
          searchField.requestFocus();
          getMainActivity().showSoftKeyboard(searchField);
        }
      }
    }, 200);
  }

  /**
   * Reports the static flag, which is true only between a waiting onCreate or onResume and the
   * next onPause of any instance.
   */
  public static boolean isRefreshOnResume() {
    return refreshOnResume;
  }

  /**
   * The same string serves as the log tag and as the back-stack entry name used by the contact
   * transaction.
   */
  public static String getFragmentTag() {
    return "ResultMainFragment";
  }

  public static ResultMainFragment newInstance() {
    return new ResultMainFragment();
  }

  /**
   * If the host activity is already waiting at creation, the flag is set before any view exists.
   */
  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getMainActivity().isWaiting()) {
      setRefreshOnResume(true);
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    // Inflates and starts initFaq only once per instance.
    // Later calls return the same view.
    if (rootView == null) {
      // attachToRoot is false because the fragment manager attaches the returned view itself.
      rootView = inflater.inflate(R.layout.faq_fragment_result_main, container, false);
      initFaq();
    }

    return rootView;
  }

  /**
   * Applies the background colour only when hosted in DashboardActivity. When the activity is
   * waiting it shows the title without a back icon and turns the drawer toggle to its menu state;
   * otherwise it shows the back selector icon.
   */
  @Override public void onResume() {
    super.onResume();
    if (getActivity() instanceof DashboardActivity) {
      getMainActivity().onFragmentChanged(R.color.color_ui_background_secondary);
    }
    getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    if (getMainActivity().isWaiting()) {
      setRefreshOnResume(true);
      getMainActivity().setupToolbarNavigation(getString(R.string.faq_question_title), 0, 0);
      getMainActivity().getDrawerFragment().getDrawerToggle().animateToMenu();
    } else {
      getMainActivity().setupToolbarNavigation(getString(R.string.faq_question_title),
          R.drawable.ic_navbar_back_selector, 1);
      getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    }

    // A navigation tap hides the keyboard, then pops the back stack 200 ms later, after the
    // keyboard has been asked to close.
    getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View view) {
        getMainActivity().hideSoftKeyboard(searchField);
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            getMainActivity().getSupportFragmentManager().popBackStackImmediate();
          }
        }, 200);
      }
    });
  }

  @Override public void onStop() {
    super.onStop();
  }

  /**
   * Clearing here means the static flag only holds while a screen of this type is in the
   * foreground.
   */
  @Override public void onPause() {
    super.onPause();
    setRefreshOnResume(false);
  }
}
