/*
 * Runs a step-by-step claim questionnaire. fetchUIData loads the questions and then the
 * navigation, and the first chapter becomes current. The screen fills a per-type LiveData and
 * scratch fields such as selectedChoiceId, currentText or phoneResponse, then calls saveResponse.
 * saveResponse stores one DeclaResponse per question id, updates conditions and the label of the
 * matching ViewState, and through nextStep picks the next step or chapter. Some step changes emit
 * RequestDeclarationCom instead of moving; requestDeclaration later posts the displayed answers
 * and, when given a step id, moves there once the server's questions are merged. Every UI reaction
 * goes out as a one-shot UiEvent, and reset clears the questionnaire state for a new declaration.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.disaster.message.ResultStatus
import app.disaster.message.AppHelpersKt.trackDeclarationEvent
import app.disaster.repository.NavigationRepository
import app.disaster.repository.QuestionnaireRepository
import app.repository.fetchDeclaCsrf
import app.repository.loadNavigation
import app.repository.loadQuestionnaire
import app.repository.requestDeclaration
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Chapter
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Condition
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Navigation
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionWithId
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.ViewState
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Calendar
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.CodeRetour
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Contact
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Mail
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.MultipleChoice
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Phone
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.SingleChoice
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.SinistreMrh
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Text
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Upload
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.CalendarResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.ContactResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DeclaResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.MailResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.MultipleChoiceResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.PhoneResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.SingleChoiceResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.TextResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.Title
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.UploadResponse
import com.google.gson.JsonObject
import validation.FormValidators
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PelsaDexViewModel(
    private val navigationRepository: NavigationRepository,
    private val uiCompositionRepository: QuestionnaireRepository
) : ViewModel() {

    /**
     * Only read as a value passed to trackDeclarationEvent; reset empties it.
     */
    var declarationNumber: String = ""
    /**
     * Pairs of question id and choice id that nextStep matches step outputs against. A single
     * choice keeps one pair per question id; a multiple choice keeps one pair per selected choice.
     */
    val conditions = mutableSetOf<Condition>()
    /**
     * Fetched on the first requestDeclaration and reused by later calls. reset does not clear it,
     * so it survives a new declaration.
     */
    private var csrfToken: String? = null
    /**
     * Id of the step on screen. nextStep looks this id up among the current chapter's steps, so it
     * must match a step id there.
     */
    val currentStepId = MutableLiveData<String>()
    /**
     * Written only by getSavedMail and getSavedPhone, with the id of the saved response they fell
     * back to.
     */
    var lastSavedFieldId: String = ""
    /**
     * Holds at most one entry per question id, because saveResponse removes any entry with the
     * same id before adding. The order is the order of the last save of each id.
     */
    private val declaResponses = mutableListOf<DeclaResponse>()

    // A list of all viewStates which represent nodes displayed in the tree.
    val viewStates = mutableListOf<ViewState>()

    // Multiple choice
    val multipleChoiceLiveData = MutableLiveData<MultipleChoice>()
    /**
     * Filled by the screen and copied into the response by saveResponse. It is cleared at the end
     * of every saveResponse call, whatever the question type.
     */
    val selectedMultipleChoiceIds = mutableListOf<String>()


    // Single choice
    val singleChoiceLiveData = MutableLiveData<SingleChoice>()
    /**
     * Read by the SINGLE_CHOICE branch of saveResponse as the chosen choiceId.
     */
    var selectedChoiceId = ""

    // Text
    val textLiveData = MutableLiveData<Text>()
    /**
     * Stored as is by the TEXT branch; an empty value shows as "Non renseigné".
     */
    var currentText = ""

    // Mail
    val mailLiveData = MutableLiveData<Mail>()
    /**
     * Stored and displayed by the MAIL branch without any format check here.
     */
    var mailAddress = ""
    /**
     * Only cleared by reset in this class.
     */
    val mailFiles = mutableListOf<FileMailData>()

    // Calendar
    val calendarLiveData = MutableLiveData<Calendar>()
    /**
     * Supplies the date and hours for the CALENDAR branch, which builds a new response with the id
     * of the question on screen.
     */
    var calendarResponse: CalendarResponse? = null

    // Phone
    val phoneLiveData = MutableLiveData<Phone>()
    /**
     * Supplies country code and number for the PHONE branch; missing parts become empty strings.
     */
    var phoneResponse: PhoneResponse? = null

    // Contact
    val contactLiveData = MutableLiveData<Contact>()
    /**
     * Stored as is by the CONTACT branch, which also takes the view state id from this object
     * rather than from the question.
     */
    var contactResponse: ContactResponse? = null

    // Upload
    var uploadResponse: UploadResponse? = null
    val uploadLiveData = MutableLiveData<Upload>()

    // Events
    private val uiEvents = Channel<UiEvent>()
    /**
     * receiveAsFlow hands each event to one collector only, so a single screen should collect it.
     */
    val uiEventFlow = uiEvents.receiveAsFlow()
    /**
     * One-shot reactions for the screen. RequestDeclarationCom carries the step to reach once the
     * save succeeds; ShowErrorNotification carries the validation flag of the request that failed.
     */
    sealed class UiEvent {
        object RefreshStep : UiEvent()
        object NextChapter: UiEvent()
        object ValidationOk: UiEvent()
        object EndOfChapters: UiEvent()
        data class RequestDeclarationCom(val nextStepId: String) : UiEvent()
        object DeclarationSaved : UiEvent()
        object CheckVersion: UiEvent()
        data class ShowErrorNotification(val validation: Boolean, val codeRetour: String, val messageError: String?) : UiEvent()
    }

    /**
     * Replaced by the sinistreMrh of each successful requestDeclaration result.
     */
    var sinistreMrh: SinistreMrh? = null
    /**
     * Null until fetchNavigationData succeeds. trackDeclaration then falls back to fixed chapter
     * tags and empty tag values.
     */
    var navigation: Navigation? = null
    var currentChapter: Chapter? = null


    /**
     * setCurrentChapter reads chapter number n at index n - 1. The list must therefore be ordered
     * with chapter numbers 1, 2, 3 and so on.
     */
    var chapters = listOf<Chapter>()
    val questionsWithIds = mutableSetOf<QuestionWithId<Any>>()



    /*********************************************************
     * Implementation
     *********************************************************/

    /**
     * Keeps only the responses whose id matches a displayed view state.
     */
    private fun filterRealResponses(): List<DeclaResponse> {
        // Answers saved for questions that are not in viewStates are left out, for example answers
        // whose question was never registered through addViewState.
        Log.d("Declarevm","filterRealResponse _viewStateList = $viewStates")
        // A set gives constant-time lookups, and the loop keeps the order of declaResponses.
        val viewStateIds = viewStates.map { it.id }.toSet()
        val result = mutableListOf<DeclaResponse>()
        for (response in declaResponses) {
            if (viewStateIds.contains(response.id)) {
                result.add(response)
            }
        }
        return result
    }


    /**
     * Returns the saved response of the question with the given id, if any.
     */
    fun findResponse(id: String): DeclaResponse? {
        // At most one match can exist, because saveResponse deduplicates by id.
        return declaResponses.find { it.id == id }
    }

    /**
     * Returns the given mail if it is valid, otherwise the mail saved for the other contact, if any.
     */
    fun getSavedMail(base: String): String {
        // A valid base always wins over the saved answer.
        if (FormValidators.isValidEmail(base)) {
            return base
        }
        var mail = base
        val mailResponse = findResponse("autre_contact-mail") as? MailResponse
        if (mailResponse != null) {
            lastSavedFieldId = "autre_contact-mail"
            mail = mailResponse.address
        }
        return mail
    }

    /**
     * Returns the given phone if it is valid, otherwise the phone saved for the other contact, if any.
     */
    fun getSavedPhone(base: String): String {
        var phone = base
        // Falls back to the saved answer only when base is neither a valid mobile number nor a
        // valid landline number.
        if (!FormValidators.isValidMobilePhone(base) && !FormValidators.isValidLandlinePhone(base)) {
            val savedPhone = findResponse("autre_contact-tel") as? PhoneResponse
            Log.d("Declarevm", "getSavedPhone base = $base phoneResponse=$savedPhone")
            if (savedPhone != null) {
                lastSavedFieldId = "autre_contact-tel"
                val countryCode = savedPhone.countryCode ?: ""
                val number = savedPhone.number
                // Without a country code, the saved number goes through formatPhoneNumber.
                // Otherwise code and number are joined by a space, e.g. "+33" and "612345678" give
                // "+33 612345678".
                if (countryCode.isEmpty()) {
                    return FormValidators.formatPhoneNumber(number)
                }
                phone = "$countryCode $number"
            }
        }
        return phone
    }

    /**
     * True only when the saved answer to "choix-dommages-materiels" is a multiple choice holding
     * exactly the one id "VOTRE_VEHICULE_MAAF". A missing answer, an empty selection or several
     * choices give false.
     */
    private fun isOwnVehicleDamageOnly(): Boolean {
        val response = findResponse("choix-dommages-materiels")
        if (response is MultipleChoiceResponse) {
            val multiResponse = response as MultipleChoiceResponse
            val ids = multiResponse.choiceIds
            if (ids.size == 1 && ids.first() == "VOTRE_VEHICULE_MAAF") {
                return true
            }
        }
        return false
    }

    /**
     * Runs in a coroutine because sending an event suspends. currentChapter may therefore change
     * after this method has returned.
     */
    private fun moveToNextChapter() {
        Log.d("Declarevm", "moveChapter current = ${currentChapter?.chapter ?: -1}")
        viewModelScope.launch {
            val chapter = currentChapter
            if (chapter != null) {
                // If the current chapter number is not in chapters, no chapter change and no event
                // happen.
                val current = chapters.find { it.chapter == chapter.chapter } ?: return@launch
                val lastChapter = chapters.last()
                if (lastChapter.chapter == current.chapter) {
                    uiEvents.send(UiEvent.EndOfChapters)
                } else {
                    // Chapter numbers are consecutive. Example: from chapter 2 the next is 3,
                    // which setCurrentChapter reads at chapters[2].
                    val next = current.chapter + 1
                    setCurrentChapter(next)
                    uiEvents.send(UiEvent.NextChapter)
                }
            } else {
                // With no chapter yet, as on the first call from fetchNavigationData, it starts at
                // chapter 1.
                setCurrentChapter(1)
                uiEvents.send(UiEvent.NextChapter)
            }

        }
    }


    /**
     * Finds the step whose id is currentStepId in the current chapter. A step without outputs ends
     * the chapter; otherwise the first output whose conditions match wins, in listed order. With
     * no current chapter, or no step with that id, nothing happens.
     */
    private fun nextStep() {
        Log.d("Declarevm", "nextStep currentConditions : $conditions")
        currentChapter?.let {
            for (step in it.steps) {
                if (step.id == currentStepId.value) {
                    if (step.outputs == null) {
                        moveToNextChapter()
                        return
                    }
                    for (trigger in step.outputs) {
                        if (FormValidators.matchesConditions(trigger, conditions)) {
                            // "occupation-local" is taken only when the saved "contrat" choice
                            // starts with "PNO". Otherwise the loop goes on to the next output.
                            if (trigger.id == "occupation-local") {
                                val contract = findResponse("contrat") as? SingleChoiceResponse
                                val choiceId = contract?.choiceId ?: ""
                                if (choiceId.startsWith("PNO")) {
                                    changeCurrentStep(trigger.id)
                                    return
                                }
                            } else {
                                changeCurrentStep(trigger.id)
                                return
                            }
                        }
                    }
                    // No output matched, so the chapter is over.
                    moveToNextChapter()
                }
            }
        }
    }


    /**
     * Update condition if found, otherwise add the new one
     */
    private fun addCondition(id: String, choiceId: String) {
        // Every existing pair for this question id is removed first, so a single choice leaves
        // exactly one condition per id.
        val match = conditions.iterator()
        while (match.hasNext()) {
            if (match.next().key == id) {
                match.remove()
            }
        }
        conditions.add(Condition(id, choiceId))
    }

    /**
     * Replace condition from multiple condition
     */
    private fun replaceConditions(id: String, choiceIds: List<String>) {
        // Example: id "x" with ["a", "b"] leaves Condition(x, a) and Condition(x, b). An empty
        // list leaves no condition for x.
        val iterator = conditions.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().key == id) {
                iterator.remove()
            }
        }
        conditions.addAll(
            choiceIds.map { Condition(id, it) }
        )
    }


    private fun checkDeclarationVersion() {
        viewModelScope.launch {
            uiEvents.send(UiEvent.CheckVersion)
        }
    }


    /**
     * Runs after a successful draft save. Each returned question is merged into questionsWithIds
     * before the step changes, so the new step can find its question.
     */
    private fun updateUiComposition(questions: List<JsonObject>, nextStepId: String) {
            viewModelScope.launch {
                for (jsonElement in questions) {
                    FormValidators.updateQuestions(jsonElement, questionsWithIds)
                }
                // Passing validation = true sets currentStepId directly. This skips the branches
                // of changeCurrentStep that would emit RequestDeclarationCom again for the same
                // step.
                changeCurrentStep(nextStepId, true)
            }
    }


    private fun fetchNavigationData() {

        viewModelScope.launch {
            // Only the repository call runs on the IO dispatcher; the state updates below run on
            // the scope's main dispatcher.
            val nav = withContext(Dispatchers.IO) {
                navigationRepository.loadNavigation()
            }
            // A null navigation leaves chapters empty and no chapter is set, so no NextChapter
            // event is sent.
            if (nav != null) {
                val tagProperties = nav.tagProperties
                val summaryChapter = nav.summaryChapter

                Log.d("Declarevm", " tagProperties = $tagProperties, summaryChapter= $summaryChapter")
                navigation = nav

                chapters = nav.chapters

                // Set current chapter to first chapter
                moveToNextChapter()
            }
        }
        // Launched without waiting for the navigation load, so CheckVersion is sent even if
        // navigation fails.
        checkDeclarationVersion()
    }


    /**
     * Saves the response of the current question and updates the label of its view state.
     *
     * @param questionType: response save depends on questionType
     * @param validation: when true, moves to the next step
     */
    fun saveResponse(questionType: QuestionType, validation: Boolean = true) {
        // Stays null when the LiveData for the type is empty, or when contactResponse or
        // uploadResponse is null. Then nothing is stored, but the selection is still cleared and
        // nextStep still runs when validation is true.
        var currentResponse: DeclaResponse? = null

        when (questionType) {
            QuestionType.SINGLE_CHOICE -> {

                singleChoiceLiveData.value?.let {
                    val newResponse = SingleChoiceResponse(it.id, selectedChoiceId)
                    currentResponse = newResponse
                    addCondition(newResponse.id, selectedChoiceId)
                    // The !! requires that addViewState was already called for this question id;
                    // otherwise this throws.
                    val viewState = viewStates.find { state -> state.id == it.id }!!
                    var label = ""
                    // A selectedChoiceId that is not among the choices gives an empty label.
                    val choice = it.choices.find { c -> c.choiceId == selectedChoiceId }
                    choice?.let { selectedChoice ->
                        label = selectedChoice.title.label ?: ""
                    }
                    viewState.titleLabel = label
                }
            }
            QuestionType.MULTIPLE_CHOICE -> {

                multipleChoiceLiveData.value?.let {
                    val newResponse = MultipleChoiceResponse(it.id, selectedMultipleChoiceIds.toList())
                    currentResponse = newResponse
                    // One condition is kept per selected choice, replacing the previous ones for
                    // this question.
                    replaceConditions(newResponse.id, selectedMultipleChoiceIds)
                    Log.d("Declarevm", "currentMultipleChoiceIDs = $selectedMultipleChoiceIds")
                    // The label is rebuilt only when at least one choice is selected; with none
                    // selected, the view state keeps its old label.
                    for (choiceId in selectedMultipleChoiceIds) {
                        val viewState = viewStates.find { state -> state.id == it.id }!!
                        var label = ""
                        val choices = it.choices
                        val builder = StringBuilder()
                        for (choice in choices) {
                            if (selectedMultipleChoiceIds.contains(choice.choiceId)) {
                                // Lines follow the question's choice order, not the selection
                                // order. Example: choices A and B give "  •  A\n  •  B\n", and
                                // trim turns it into "•  A\n  •  B".
                                if (selectedMultipleChoiceIds.size == 1) {
                                    builder.append(choice.title.label + "\n")
                                } else {
                                    builder.append("  •  " + choice.title.label + "\n")
                                }
                            }
                        }
                        label = builder.toString()
                        viewState.titleLabel = label.trim()
                    }

                }
            }
            QuestionType.TEXT -> {

                textLiveData.value?.let {
                    val newResponse = TextResponse(it.id, currentText)
                    currentResponse = newResponse
                    // The stored response keeps the empty string; only the label shows "Non
                    // renseigné".
                    if (currentText.isEmpty()) {
                        val viewState = viewStates.find { state -> state.id == it.id }!!
                        viewState.titleLabel = "Non renseigné"
                    } else {
                        val viewState = viewStates.find { state -> state.id == it.id }!!
                        viewState.titleLabel = currentText
                    }
                }
            }
            QuestionType.MAIL -> {

                mailLiveData.value?.let {
                    val newResponse = MailResponse(it.id, mailAddress)
                    currentResponse = newResponse
                    val viewState = viewStates.find { state -> state.id == it.id }!!
                    viewState.titleLabel = mailAddress
                }
            }
            // The saved object is contactResponse itself. The label lists a name line, company,
            // address, insurer and policy number, each on its own line and only when present.
            QuestionType.CONTACT -> {
                contactLiveData.value?.let {
                    var newResponse = contactResponse
                    if (newResponse != null) {
                        val viewState = viewStates.find { state -> state.id == newResponse!!.id }!!
                        val builder = StringBuilder()
                        val firstname = newResponse!!.firstname
                        val lastname = newResponse!!.lastname
                        if (!firstname.isNullOrEmpty() || !lastname.isNullOrEmpty()) {
                            builder.append("  •  ")
                            // Any title other than Title.MR, including null, prints "Madame".
                            if (newResponse?.title == Title.MR) {
                                builder.append("Monsieur ")
                            } else {
                                builder.append("Madame ")
                            }
                            if (!firstname.isNullOrEmpty()) {
                                builder.append(newResponse?.firstname + " ")
                            }
                            if (!lastname.isNullOrEmpty()) {
                                builder.append(newResponse?.lastname + " ")
                            }
                        }
                        newResponse!!.companyName?.let {
                            if (!it.isNullOrEmpty()) {
                                // A newline is added only if earlier lines exist, so the label
                                // never starts with a blank line.
                                if (builder.isNotEmpty()) {
                                    builder.append("\n")
                                }
                                builder.append("  •  " + newResponse?.companyName)
                            }
                        }
                        val address = newResponse!!.address
                        val zipcode = newResponse!!.zipCode
                        val city = newResponse!!.city
                        // The address line appears if any of address, zip code or city is set.
                        // Example: only city "Paris" gives "  •  Paris".
                        if (!address.isNullOrEmpty() || !zipcode.isNullOrEmpty() || !city.isNullOrEmpty()) {
                            if (builder.isNotEmpty()) {
                                builder.append("\n")
                            }
                            builder.append("  •  ")
                            if (!address.isNullOrEmpty()) {
                                builder.append(newResponse?.address + " ")
                            }
                            if (!zipcode.isNullOrEmpty()) {
                                builder.append(newResponse?.zipCode + " ")
                            }
                            if (!city.isNullOrEmpty()) {
                                builder.append(newResponse?.city)
                            }
                        }
                        newResponse!!.insuranceCompany?.let {
                            if (!it.isNullOrEmpty()) {
                                if (builder.isNotEmpty()) {
                                    builder.append("\n")
                                }
                                builder.append("  •  Société d'assurance : " + newResponse?.insuranceCompany)
                            }
                        }
                        newResponse!!.insurancePolicyNumber?.let {
                            if (!it.isNullOrEmpty()) {
                                if (builder.isNotEmpty()) {
                                    builder.append("\n")
                                }
                                builder.append("  •  N° de contrat ou police d'assurance : " + newResponse?.insurancePolicyNumber)
                            }

                        }
                        val trimedLabel = builder.toString()
                        viewState.titleLabel = trimedLabel
                        val viewstate = viewStates.find { state -> state.id == newResponse!!.id }!!
                        // When no field was filled, the label falls back to "Non renseigné".
                        if (viewstate.titleLabel.trim().isEmpty()) {
                            val viewstate2 = viewStates.find { state -> state.id == newResponse!!.id }!!
                            viewstate2.titleLabel = "Non renseigné"
                        }
                        currentResponse = newResponse
                    }

                }
            }
            QuestionType.CALENDAR -> {

                calendarLiveData.value?.let {
                    // A missing date becomes an empty string before it is formatted and stored.
                    var date = calendarResponse?.date
                    if (date == null) {
                        date = ""
                    }

                    val newResponse = CalendarResponse(
                        it.id,
                        date,
                        calendarResponse?.startingHour,
                        calendarResponse?.endingHour
                    )
                    var formattedDate = FormValidators.formatDateLabel(date)
                    // The hour range is added when either hour is set. Example: hours 9 and 12
                    // give "<date> entre 9h00 et 12h00".
                    if (newResponse.startingHour != null || newResponse.endingHour != null) {
                        formattedDate = formattedDate + " entre " + newResponse.startingHour + "h00 et " + newResponse.endingHour + "h00"
                    }
                    val viewState = viewStates.find { state -> state.id == it.id }!!
                    viewState.titleLabel = formattedDate
                    currentResponse = newResponse
                }
            }
            QuestionType.UPLOAD -> {
                Log.d("Declarevm","current upload = $uploadResponse")
                uploadLiveData.value?.let {
                    // Both the upload question and uploadResponse must be present; the response's
                    // own id picks the view state.
                    uploadResponse?.let { newResponse ->
                        val viewState = viewStates.find { state -> state.id == newResponse.id }!!
                        val builder = StringBuilder()
                        val documents = newResponse.documents
                        for (document in documents) {
                            // Only documents with at least one file are listed. Example: a
                            // document named "Facture" with two files gives "Facture : 2
                            // documents" followed by one bullet per file name.
                            if (document.files.size> 0) {
                                builder.append(document.name.label + " : " + document.files.size + " documents\n")
                                val files = document.files
                                for (file in files) {
                                    builder.append("  • " + file.fileName + "\n")
                                }
                                builder.append("\n")
                            }
                        }
                        val label = builder.toString()
                        viewState.titleLabel = label.trim()
                        val viewState2 = viewStates.find { state -> state.id == newResponse.id }!!
                        // With no files in any document, the label shows "Aucun document ajouté".
                        if (viewState2.titleLabel.trim().isEmpty()) {
                            val viewstate2 = viewStates.find { state -> state.id == newResponse.id }!!
                            viewstate2.titleLabel = "Aucun document ajouté"
                        }
                        currentResponse = newResponse
                    }

                }
            }
            QuestionType.PHONE -> {

                phoneLiveData.value?.let {
                    val countryCode = phoneResponse?.countryCode ?: ""
                    var number = phoneResponse?.number ?: ""
                    val newResponse = PhoneResponse(it.id, countryCode, number)
                    currentResponse = newResponse
                    val viewState = viewStates.find { state -> state.id == it.id }!!
                    // The label is "code number" when a country code exists, otherwise the bare
                    // number.
                    if (countryCode.isNotEmpty()) {
                        number = "$countryCode $number"
                    }
                    viewState.titleLabel = number
                }
            }
        }
        // Update or add last response
        currentResponse?.let {
            // Removing before adding keeps one answer per id, and moves a re-saved answer to the
            // end of the list.
            declaResponses.removeAll { response -> response.id == it.id }
            declaResponses.add(it)
        }
        Log.d("Declarevm", "saveResponse after responsewithIds = $declaResponses")

        // Cleared after every type of save, so the screen must refill the selection before each
        // multiple-choice save.
        selectedMultipleChoiceIds.clear()
        // Navigate to the next step only when validation is requested
        if (validation) {
            nextStep()
        }
    }


    /**
     * Send requests to save the description in draft with validation false, or send the new modified description
     *
     * @param validation : allows to display message or navigate to recap
     */

    fun requestDeclaration(wsSinistre: WSSinistre, nextStepId: String="", validation: Boolean = false, requestType: Int = 2) {

        // The whole exchange runs in viewModelScope; the caller learns the outcome only through
        // UiEvents.
        viewModelScope.launch {
            // A failed fetch leaves the token empty, so the next call tries to fetch it again.
            if (csrfToken.isNullOrEmpty()) {
                csrfToken = uiCompositionRepository.fetchDeclaCsrf(wsSinistre)
            }
            if (csrfToken.isNullOrEmpty()) {
                Log.e("Declarevm", "requestDeclaration sendCrsfTokenError")
                uiEvents.send(UiEvent.ShowErrorNotification(validation, "error Crsf", "error Crsf"))
                return@launch
            }

            Log.d("Declarevm"," reponseJson = ${filterRealResponses()}")
            // Only answers with a displayed view state are sent. validation and requestType are
            // passed to the repository unchanged.
            val result = uiCompositionRepository.requestDeclaration(wsSinistre, csrfToken!!, filterRealResponses(), validation, requestType)
            when (result.status) {
                ResultStatus.SUCCESS -> {

                    Log.d("Declarevm", "requestDeclaration SUCCESS result= ${result.data}")

                    result.data?.let {
                        sinistreMrh = it.sinistreMrh
                        // A validated request only reports success or failure. A draft request
                        // with codeRetour OK also merges the returned questions and moves to
                        // nextStepId, when one is given.
                        if(validation) {
                            if (it.codeRetour == CodeRetour.OK) {
                                Log.d("Declarevm", "validation + codeRetour == OK")
                                uiEvents.send(UiEvent.ValidationOk)
                            } else {
                                val codeRetour = it.codeRetour
                                val sinistreMRH = it.sinistreMrh
                                val sinistreId = sinistreMRH?.referenceSinistre

                                Log.d("Declarevm", "validation = $validation, codeRetour= $codeRetour et sinistreMRH != $sinistreId")
                                uiEvents.send(UiEvent.ShowErrorNotification(validation, it.codeRetour.toString(), "erreur ${result.error?.code} ${result.error?.message}"))
                            }
                        } else {
                            if (it.codeRetour == CodeRetour.OK) {

                                // An empty nextStepId saves the draft without changing the step.
                                if (nextStepId.isNotEmpty()) {
                                    updateUiComposition(it.questions, nextStepId)
                                }
                                uiEvents.send(UiEvent.DeclarationSaved)
                            } else {

                                uiEvents.send(UiEvent.ShowErrorNotification(validation, it.codeRetour.toString(), "erreur ${result.error?.code} ${result.error?.message}"))

                            }
                        }
                    } ?: run {
                        Log.d("Declarevm", "resultat == null")
                        uiEvents.send(UiEvent.ShowErrorNotification(validation, CodeRetour.KO.toString(), null))
                    }

                }
                ResultStatus.ERROR -> {
                    Log.d("Declarevm", "status error")
                    // The notification's code is the text of the error code, which reads "null"
                    // when the result has no error.
                    uiEvents.send(UiEvent.ShowErrorNotification(validation, result.error?.code.toString(), "erreur ${result.error?.code} ${result.error?.message}"))
                    Log.e("Declarevm", "requestDeclaration error ${result.error?.code}, mes:${result.error?.message}")
                }
            }
        }
    }

    /**
     * Selects which chapter tag trackDeclaration sends.
     */
    enum class DisplayTarget { DECLARE_EN_COURS, RECAP, CONFIRMATION, ERROR }

    /** The tracking tag of the question on screen, as the questionnaire gives it. */
    private var questionTag = ""

    fun setCurrentTag(tag: String) {
        questionTag = tag
    }

    /**
     * Reads only answers that have a view state. For each of three tagProperties values, the first
     * such answer whose id maps to that value gives the tag, but only if it is a single choice;
     * otherwise the tag stays empty.
     */
    fun trackDeclaration(label: String = "", target: DisplayTarget? = DisplayTarget.DECLARE_EN_COURS, type: MaafApp.HitType = MaafApp.HitType.PAGE) {
        val responses = filterRealResponses()
        var tagEvent = ""
        var circonstance = ""
        var complementCirconstance = ""
        navigation?.let {
            val tagProperties = it.tagProperties
            val tagEvents = tagProperties.filterValues { value -> value == "form_decla_evenement" }.keys
            val evenementResponse = responses.firstOrNull { response ->
                response.id in tagEvents
            }
            tagEvent = (evenementResponse as? SingleChoiceResponse)?.choiceId ?: ""

            val circonstances = tagProperties.filterValues { value -> value == "form_decla_circonstance" }.keys
            val circonstanceResponse = responses.firstOrNull { response ->
                response.id in circonstances
            }
            circonstance = (circonstanceResponse as? SingleChoiceResponse)?.choiceId ?: ""

            val complementCirconstances = tagProperties.filterValues { value -> value == "form_decla_cplmt_circonstance" }.keys
            val complementCirconstanceResponse = responses.firstOrNull { response ->
                response.id in complementCirconstances
            }
            complementCirconstance = (complementCirconstanceResponse as? SingleChoiceResponse)?.choiceId ?: ""
        }

        var chapterTag = ""
        // Fixed tags are used when the chapter or navigation is missing; a null target sends an
        // empty chapter tag.
        when(target) {
            DisplayTarget.DECLARE_EN_COURS -> {
                chapterTag = currentChapter?.tag ?: "1_votresinistre"
            }
            DisplayTarget.ERROR -> {
                chapterTag = navigation?.errorChapter?.tag ?: "6_erreur"
            }
            DisplayTarget.RECAP -> {
                chapterTag = navigation?.summaryChapter?.tag ?: "4_recapitulatif"
            }
            DisplayTarget.CONFIRMATION -> {
                chapterTag = navigation?.endChapter?.tag ?: "5_confirmation"
            }
            null -> {}
        }

        trackDeclarationEvent(type, declarationNumber, label, chapterTag, tagEvent, circonstance, complementCirconstance)
    }


    /**
     * chapter must be between 1 and chapters.size, since it is read at index chapter - 1. Asking
     * for the chapter already current changes nothing.
     */
    fun setCurrentChapter(chapter: Int) {
        Log.d("Declarevm", "changeCurrentChapterValue chapter $chapter")
        if (currentChapter == null || currentChapter?.chapter != chapter) {
            currentChapter = chapters[chapter-1]
        }
    }

    /**
     * Ignored before a chapter is set and when the id already has a view state, so the first title
     * registered for an id is kept. The label starts empty and is filled by saveResponse.
     */
    fun addViewState(viewId: String, title: String, tag: String) {
        val chapter = currentChapter?.chapter ?: return
        val foundState = viewStates.find { it.id == viewId }
        if (foundState != null) {
            return
        }
        val viewState = ViewState(viewId, chapter, title, "", tag)
        viewStates.add(viewState)
    }

    fun changeCurrentStep(navId: String, validation: Boolean = false) {
        Log.d("Declarevm", "changeCurrentStep $navId")
        // Leaving "choix-dommages-materiels" with only the own-vehicle choice sends RefreshStep,
        // and the step change below still goes ahead.
        if (currentStepId.value == "choix-dommages-materiels") {
            if (isOwnVehicleDamageOnly() == true) {
                viewModelScope.launch {
                    uiEvents.send(UiEvent.RefreshStep)
                }
            }
        }
        // validation true, as passed by updateUiComposition, always moves straight to navId.
        if (validation) {
            currentStepId.value = navId
        }
        else {
            var nextStepId=""
            // Moving to "contrat" or "joindre-documents", or to any step after "date-survenance",
            // does not change currentStepId. RequestDeclarationCom is emitted instead, and the
            // step changes only when requestDeclaration succeeds with that id and
            // updateUiComposition runs.
            when (navId) {
                "contrat" ->  {
                    nextStepId = "contrat"
                    viewModelScope.launch {
                        uiEvents.send(UiEvent.RequestDeclarationCom(nextStepId))
                    }
                }
                "joindre-documents" ->  {
                    nextStepId = "joindre-documents"
                    viewModelScope.launch {
                        uiEvents.send(UiEvent.RequestDeclarationCom(nextStepId))
                    }
                }
                else -> {
                    if (currentStepId.value == "date-survenance") {
                        nextStepId = navId
                        viewModelScope.launch {
                            uiEvents.send(UiEvent.RequestDeclarationCom(nextStepId))
                        }
                    } else {
                        currentStepId.value = navId
                    }
                }
            }
        }
    }


    /**
     * Returns the view model to its state before fetchUIData. csrfToken, lastSavedFieldId and
     * questionTag are kept.
     */
    fun reset() {
        multipleChoiceLiveData.value = null
        singleChoiceLiveData.value = null
        textLiveData.value = null
        phoneLiveData.value= null
        mailLiveData.value = null
        uploadLiveData.value = null
        calendarLiveData.value = null
        contactLiveData.value = null
        currentStepId.value = null
        questionsWithIds.clear()
        declaResponses.clear()
        chapters = listOf()
        mailFiles.clear()
        selectedMultipleChoiceIds.clear()
        viewStates.clear()
        conditions.clear()
        selectedChoiceId = ""
        currentText = ""
        mailAddress = ""
        declarationNumber = ""
        calendarResponse = null
        phoneResponse = null
        contactResponse = null
        uploadResponse = null
        currentChapter = null
        sinistreMrh = null
        navigation = null
    }

    fun removeCondition(id: String) {
        // Drops every condition for the question id, whether it came from a single or a multiple
        // choice.
        conditions.removeAll { condition -> condition.key == id }
    }

    fun displayNavigateAutoDialog() {
        // Sends the same event that changeCurrentStep sends for the own-vehicle case.
        viewModelScope.launch {
            uiEvents.send(UiEvent.RefreshStep)
        }
    }

    fun fetchUIData() {
        Log.d("Declarevm", "fetchUIData")
        // The questionnaire is loaded and its questions collected on the IO dispatcher. A null
        // questionnaire stops here, so no navigation is loaded and no chapter is set.
        viewModelScope.launch(Dispatchers.IO) {
            // If questionnaire return null, the navigation call is stopped.
            val questionnaire = uiCompositionRepository.loadQuestionnaire()
            questionnaire?.let { questionnaire ->
                FormValidators.collectQuestions(questionnaire.questions, questionsWithIds)
                // Called only after the questions are collected, so every step reached later can
                // find its question in questionsWithIds.
                fetchNavigationData()
            }
        }
    }

    companion object {

    }
}
