/*
 * Lets the user search communes by a five-character postal code and pick one, writing the chosen
 * city and code into the shared contact answer before leaving the screen. Input in the search
 * field goes through validateAndSearch, then requestCommunes shows a loading indicator and asks
 * userInfoViewModel for matches. Results come back on the communes LiveData, which rebuilds the
 * list of cards, while an error event on the events flow shows the empty state instead. Both paths
 * end in updateResultState, which clears the list, dismisses loading and hides the keyboard.
 * rootView must be inflated in onCreateView before onViewCreated looks up the child views.
 */
package app.disaster.declare

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.upload.MultipleSelectionItem
import app.disaster.message.IntentLauncher
import listener.OnBackPressedListener
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUserInfoViewModel
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel
import com.brarivex.maafetmoi.R
import com.brarivex.maafuiandroid.custom.StateMessageMaaf
import com.brarivex.maafuiandroid.forms.TextFieldMaaf
import unnamed.PelsaDexExtensionsKt.addSimpleDeclareMenu

class PelsaDexCommuneFragment : PelsaDexCommuneFragmentBase(), OnBackPressedListener {

    private lateinit var rootView: View
    private lateinit var textFieldRecherche: TextFieldMaaf
    private lateinit var stateMessageError: StateMessageMaaf
    private lateinit var mainPage: LinearLayoutCompat

    companion object {
        fun newInstance() = PelsaDexCommuneFragment()
    }

    /**
     * Scoped to the activity, so the contact answer written here outlives this fragment once it is
     * popped; userInfoViewModel below is scoped to this fragment only.
     */
    private val disasterViewModel: PelsaDexViewModel by activityViewModels()

    private val userInfoViewModel: DeclaUserInfoViewModel by viewModels()

    private fun goBack() {
        Log.d("DeclareCommune", "goBack")
        mainActivity.supportFragmentManager.popBackStack()
    }

    private fun observeEvents() {
        // Collection is tied to the view lifecycle and runs only while it is at least STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            userInfoViewModel.events.collect { event ->
                if (event is DeclaUserInfoViewModel.UiEvent.ShowErrorNotification) {
                    // An error is shown the same way as an empty result: list cleared, loading
                    // dismissed, message shown.
                    updateResultState(isEmpty = true)
                }
            }
        }
    }

    private fun observeCommunes() {
        userInfoViewModel.communes.observe(viewLifecycleOwner, { listCommunes ->
            Log.d("DeclareCommune", "listCommunes = $listCommunes")
            // A null list and an empty list both lead to the empty state.
            if (!listCommunes.isNullOrEmpty()) {
                // Clears earlier cards first, so a second search replaces the list instead of
                // appending to it.
                updateResultState(isEmpty = false)

                for (commune in listCommunes) {
                    mainPage.addView(MultipleSelectionItem(
                            requireContext(),
                            "${commune.codePostal} - ${commune.libelle}",
                            null,
                            null,
                            null,
                            false,
                            true,
                            false
                    ).apply {
                        setCardClickListener(View.OnClickListener {
                            // If contactResponse is null, the safe call leaves it null, but the
                            // save and goBack below still run.
                            disasterViewModel.contactResponse = disasterViewModel.contactResponse?.copy(
                                    city = commune.libelle,
                                    zipCode = commune.codePostal
                            )
                            disasterViewModel.saveResponse(QuestionType.CONTACT, false)
                            goBack()
                        })
                    })
                }
            } else {
                updateResultState(isEmpty = true)
            }
        })
    }

    private fun setupTextField() {
        textFieldRecherche.apply {
            setHelperMessage("Exemple : 79000")
            // Clearing the text triggers the watcher below, which hides this end icon again.
            setEndIconOnClick { textFieldRecherche.setEditText("") }
            setStartIconOnClick {
                setErrorMessage("")
                validateAndSearch()
            }
            // Any editor action clears the error, but only IME_ACTION_DONE starts a search.
            // Returning false leaves the action unconsumed, so the default IME handling still
            // runs.
            editTextMaaf.setOnEditorActionListener { v, actionId, event ->
                setErrorMessage("")
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAndSearch()
                }
                false
            }
            // Sets the initial icon state, because the watcher only reacts to later edits.
            setEndIconVisible(textFieldRecherche.getEditTextResult().isNotEmpty())
            editTextMaaf.addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    setEndIconVisible(textFieldRecherche.getEditTextResult().isNotEmpty())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            setEndIconContentDescription("Effacer la recherche")
            // Built once during setup, so it includes whatever text the field held at that moment.
            editTextMaaf.contentDescription =
                    "Rechercher votre commune ${textFieldRecherche.getEditTextResult()}${"" + " zone de modification. Appuyer 2 fois pour modifier le texte. Appuyez 2 fois et maintenir enfoncer pour maintenir de manière prolongée."}"
        }
    }

    /**
     * Shared reset for the result and error paths, so loading and the keyboard are always
     * dismissed when a response arrives.
     */
    private fun updateResultState(isEmpty: Boolean) {
        mainPage.removeAllViews()

        mainActivity.dismissLoading()
        mainActivity.hideSoftKeyboard(rootView)

        stateMessageError.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    private fun requestCommunes() {
        mainActivity.showLoading(resources.getString(R.string.loading_request))
        val query = textFieldRecherche.getEditTextResult()
        userInfoViewModel.readUserCommune(mainActivity.sinistreWs, query)
    }

    private fun validateAndSearch() {
        // For example, "7900" has length 4 and gets the five-digit message, while "79000" has
        // length 5 and reaches requestCommunes.
        if (textFieldRecherche.getEditTextResult().isEmpty()) {
            textFieldRecherche.setErrorMessage("Merci de compléter le code postal")
        } else if (textFieldRecherche.getEditTextResult().length != 5) {
            textFieldRecherche.setErrorMessage("Le code postal doit contenir 5 chiffres")
        } else {
            requestCommunes()
        }
    }


    override fun onStart() {
        super.onStart()
        IntentLauncher.setupToolbar(mainActivity, "Code postal", R.drawable.ic_close_selector)
        // The toolbar's close icon pops the back stack the same way as the system back button.
        mainActivity.toolbar.setNavigationOnClickListener {
            goBack()
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.setDevisCallback(this)

        addSimpleDeclareMenu(this)

        // rootView was assigned in onCreateView, which runs before onViewCreated.
        textFieldRecherche = rootView.findViewById(R.id.textFieldMaafZoneRecherche)
        stateMessageError = rootView.findViewById(R.id.errorMaafZoneRecherche)
        mainPage = rootView.findViewById(R.id.disaster_declare_communes_main)
        setupTextField()
        // Observers are registered only after the views are found, because their callbacks write
        // to mainPage and stateMessageError.
        observeCommunes()
        observeEvents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.disaster_fragment_recherche_commune, container, false)
        return rootView
    }
}
