/*
 * Full-screen city picker. A text field drives a list that the commune autocomplete adapter
 * filters as the user types, and the fragment pops itself off the back stack once a city is
 * chosen. The choice is passed back through the static selectedCity. It is set from a tapped list
 * item, or from the raw text when the keyboard's Done action fires, and it is cleared each time
 * this fragment resumes. While open, the fragment slides the activity's toolbar out of view. On
 * detach it restores the global layout and shows the toolbar again.
 */
package app.renretra.detail;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brarivex.maafetmoi.R;

import app.adapters.CommuneAutocompleteAdapter;
import app.attestation.AttestationFragment;

public class CitySearchFragment extends AttestationFragment {
    /**
     * Cached across onCreateView calls, so inflation, listeners and the toolbar animation run only
     * on the first call for this instance.
     */
    private View rootView;

    private ListView cityListView;
    private EditText searchField;
    private CommuneAutocompleteAdapter autocompleteAdapter;
    private RelativeLayout rootLayout;

    //Hold the selected or typed city
    public static String selectedCity;

    public static CitySearchFragment newInstance() {
        CitySearchFragment fragment = new CitySearchFragment();
        return fragment;
    }

    public static String getSelectedCity() {
        return selectedCity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing on every resume discards a city left from an earlier visit. The value stays
        // null until the user taps an item or confirms typed text.
        selectedCity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            //Load the xml file for the current view into the corresponding View object
            rootView = inflater.inflate(R.layout.professional_health_search_city_fragment, container, false);

            // Looked up in the activity, not in the inflated view, because the activity's global
            // layout is what gets animated here and reset in onDetach.
            rootLayout = (RelativeLayout) getMainActivity().findViewById(R.id.rl_global);
            cityListView = (ListView) rootView.findViewById(R.id.listView_search_city);
            searchField = (EditText) rootView.findViewById(R.id.editText_search_city);
            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.my_awesome_toolbar);
            getMainActivity().setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.ic_navbar_back_selector);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMainActivity().hideSoftKeyboard(searchField);
                    // Back navigation pops synchronously with popBackStackImmediate. The two
                    // selection paths below schedule the pop with popBackStack instead.
                    getMainActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });

            // Slides the global layout up by the bottom of the toolbar while fading it out over 300 ms.
            // The end action hides the toolbar, then snaps the layout back to offset 0 and full opacity
            // with zero duration. The net effect is that only the toolbar disappears.
            rootLayout.animate().translationY(-getMainActivity().getToolbar().getBottom()).alpha(0.0f).setDuration(300).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    getMainActivity().getToolbar().setVisibility(View.GONE);
                    rootLayout.animate().translationY(0).alpha(1.0f).setDuration(0).setInterpolator(new DecelerateInterpolator()).start();
                }
            }).start();

            autocompleteAdapter = new CommuneAutocompleteAdapter(getMainActivity(), R.layout.professional_health_autocomplete_item, R.id.city_name);
            cityListView.setAdapter(autocompleteAdapter);
            cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getMainActivity().hideSoftKeyboard(searchField);
                    // Stores the string form of the adapter item at the tapped position. That item
                    // comes from the currently filtered results, not from the text typed.
                    selectedCity = ((CommuneAutocompleteAdapter) parent.getAdapter()).getItem(position).toString();
                    getMainActivity().getSupportFragmentManager().popBackStack();
                }
            });

            //Filter the list as the user types
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every text change starts a new filter pass on the adapter with the full
                    // current text, so the list follows each keystroke and deletion.
                    autocompleteAdapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the Done action is handled. For any other action it returns false, so
                    // the editor keeps its default behaviour. The typed text is taken as it
                    // stands, so confirming an empty field stores "" rather than null.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        selectedCity = v.getText().toString();
                        getMainActivity().hideSoftKeyboard(searchField);
                        getMainActivity().getSupportFragmentManager().popBackStack();
                        handled = true;
                    }
                    return handled;
                }
            });

            // The Handler is created on the thread running onCreateView, the UI thread. The
            // runnable runs there 200 ms later to focus the field and open the keyboard.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Put focus, show keyboard
                    searchField.requestFocus();
                    getMainActivity().showSoftKeyboard(searchField);
                }
            }, 200);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // rootLayout is null if onCreateView never ran. Cancelling first stops the slide
        // animation's end action: ViewPropertyAnimator runs an end action only on normal
        // completion, so it cannot hide the toolbar after the line below shows it. The layout is
        // then reset to offset 0 and full opacity.
        if (rootLayout != null) {
            rootLayout.animate().cancel();
            rootLayout.setTranslationY(0);
            rootLayout.setAlpha(1.0f);
        }
        // The toolbar is made visible whether or not the slide animation finished.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    }
}
