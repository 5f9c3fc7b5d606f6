/*
 * Runs a disaster declaration as a step-by-step questionnaire, showing one question at a time in a
 * single container and recording answers in an activity-scoped view model. A step id from
 * currentStepId is looked up among questionsWithIds and its question is posted to the LiveData for
 * its type; the matching observe* method then builds the input view, fills it from any stored
 * response and swaps it in through changeCurrentView. The bottom button checks the current view,
 * copies its value into the view model and calls saveResponse, while back navigation pops
 * viewStates. A second, fragment-scoped view model handles file uploads fed by the camera, gallery
 * and file pickers.
 */
package app.disaster.declare

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.brarivex.app.appmobile.application.MaafApp.HitType
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.AddPictureActivity
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Calendar
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Contact
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Mail
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.MultipleChoice
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Phone
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.SingleChoice
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Text
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Upload
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.CalendarResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.ContactResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.MailResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.MultipleChoiceResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.PhoneResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.SingleChoiceResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.TextResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.UploadResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUploadViewModel
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel
import com.brarivex.maafetmoi.R
import com.brarivex.maafuiandroid.buttons.ButtonBottomMaaf
import com.brarivex.maafuiandroid.custom.IntroductionMaaf
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent
import app.disaster.message.IntentLauncher
import unnamed.PelsaDexExtensionsKt.addDeclareMenu
import listener.OnBackPressedListener
import declare.ui.CalendarSaisieView
import declare.ui.ContactFormView
import declare.ui.DeclareUploadView
import declare.ui.DeclareUploadView.UploadAction
import declare.ui.FreeTextSaisieView
import declare.ui.MailSaisieView
import declare.ui.MultipleChoiceView
import declare.ui.PhoneSaisieView
import declare.ui.SingleChoiceView

/**
 * Class managing the user interface in order to declare a disaster
 */
class PelsaDexFragment : PelsaDexFragmentBase(), OnBackPressedListener {
    /**
     * Inflated in onCreateView, so it is ready before onViewCreated and the observers use it.
     */
    private lateinit var rootView: View
    private lateinit var buttonBottomMaaf: ButtonBottomMaaf
    /**
     * Holds exactly one question view at a time, because changeCurrentView clears it before adding
     * a new one.
     */
    private lateinit var mainBloc: LinearLayoutCompat
    private lateinit var introductionMaaf: IntroductionMaaf
    /**
     * Set only by changeCurrentView; its runtime type decides which branch of the bottom button's
     * handler runs.
     */
    lateinit var currentView: View
    /**
     * Assigned only when an upload question is rendered; the file result handler and the upload
     * branch of the button read it afterwards.
     */
    lateinit var pelsaDexUploadView: DeclareUploadView

    /**
     * Scoped to this fragment, so upload state lasts only as long as this fragment.
     */
    private val uploadViewModel by viewModels<DeclaUploadViewModel>()
    /**
     * Scoped to the activity, so viewStates, answers and the current step outlive this fragment's
     * view and are shared with other fragments of the same activity.
     */
    private val disasterViewModel by activityViewModels<PelsaDexViewModel>()

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment reaches CREATED. One callback serves the camera screen and
     * both content pickers, and nothing runs unless the result is RESULT_OK.
     */
    private val fileLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {result ->
        if (result.resultCode == Activity.RESULT_OK) {
            try{
                // The camera screen returns its file as a serializable extra; a picker result has
                // no such extra, so this cast yields null for it.
                val data : FileMailData? = result.data?.getSerializableExtra("PIC_FILE_DATA") as? FileMailData
                if (data != null) {
                    uploadViewModel.pickerSource = UploadAction.pickPhoto
                    uploadViewModel.saveFile(data)
                }
                // Content pickers return a Uri in data. If a result carried both an extra and a
                // Uri, both would be saved and pickerSource would end as pickFile.
                result.data?.data?.let {
                    uploadViewModel.pickerSource= UploadAction.pickFile
                    uploadViewModel.saveFile(it)
                }
            } catch (e:Exception){
                // Any failure while reading or saving the result is only logged, so the user
                // simply sees no new file.
                Log.d("PelsaDexFragment", "get image error")
                e.printStackTrace()
            }finally {
                // Runs on success and on failure, so the upload sheet closes after every OK
                // result; a cancelled picker leaves it open.
                pelsaDexUploadView.dismissUploadSheet()
            }


        }
    }

    /**
     * If the camera permission is granted, the camera screen opens right away; a denial does
     * nothing, so the user must tap the option again.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            fileLauncher.launch(Intent(requireActivity(), AddPictureActivity::class.java))
        }
    }


    /**
     * The toolbar's navigation icon goes through the same goToPreviousView as the system back
     * button, so both move one step back in the questionnaire.
     */
    override fun onStart() {
        super.onStart()
        IntentLauncher.setTitle(mainActivity, "D\u00e9clarer un sinistre habitation")

        mainActivity.toolbar.setNavigationOnClickListener {
            goToPreviousView()
        }
    }

    /**
     * Goes one question back instead of closing the screen, and leaves the screen only from the
     * first step.
     */
    override fun onBackPressed() {
        goToPreviousView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState:
        Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Two callbacks are passed for the declare menu: the first clears the whole declaration in
        // the view model, the second records a quit click hit.
        addDeclareMenu (this,
            {
                disasterViewModel.reset()
            } ,
            {
                disasterViewModel.trackDeclaration("bt_quitter_decla_ird", type = HitType.CLICK)
            }
        )
        // The declaration is loaded only when no step has been shown yet; when the view is
        // recreated, the activity-scoped view model still holds its steps and they are kept.
        if (disasterViewModel.viewStates.isEmpty()) {
            disasterViewModel.fetchUIData()
        }
        // The views are looked up before any observer is registered, because every observer writes
        // to them.
        buttonBottomMaaf = rootView.findViewById(R.id.disaster_declare_bottom_button)
        mainBloc = rootView.findViewById(R.id.disaster_declare_main_frame)
        introductionMaaf = rootView.findViewById(R.id.disaster_declare_introduction)
        // Hidden until a question is rendered, so the click handler can't run while currentView is
        // still unset.
        buttonBottomMaaf.visibility = View.GONE
        observeSingleChoice()
        observeMultipleChoice()
        observeText()
        observePhone()
        observeCalendar()
        observeUpload()
        setupButtonClick()
        observeContact()
        observeMail()
        observeEvents()
        observeEventsUpload()
        mainActivity.setDevisCallback(this)

        // Central dispatch: each new step id is turned into a question and sent to the LiveData of
        // its type, whose observer renders it. For example, an id whose entry has type PHONE sets
        // phoneLiveData, and observePhone shows a PhoneSaisieView.
        disasterViewModel.currentStepId.observe(viewLifecycleOwner) { viewId ->
            hideKeyboard()
            // If no entry has the id, nothing is rendered and null is logged. Each entry's
            // question must be of the class its questionType names, or the cast throws.
            val questionWithId = disasterViewModel.questionsWithIds.find { questionWithId -> questionWithId.id == viewId }?.let { questionWithId ->
                when (questionWithId.questionType) {
                    QuestionType.SINGLE_CHOICE -> disasterViewModel.singleChoiceLiveData.value =
                        questionWithId.question as SingleChoice
                    QuestionType.MULTIPLE_CHOICE -> disasterViewModel.multipleChoiceLiveData.value =
                        questionWithId.question as MultipleChoice
                    QuestionType.TEXT ->   disasterViewModel.textLiveData.value = questionWithId.question as Text
                    QuestionType.CONTACT ->   disasterViewModel.contactLiveData.value = questionWithId.question as Contact
                    QuestionType.MAIL ->   disasterViewModel.mailLiveData.value = questionWithId.question as Mail
                    QuestionType.PHONE ->   disasterViewModel.phoneLiveData.value = questionWithId.question as Phone
                    QuestionType.CALENDAR ->   disasterViewModel.calendarLiveData.value = questionWithId.question as Calendar
                    QuestionType.UPLOAD -> {
                        disasterViewModel.uploadLiveData.value = questionWithId.question as Upload
                    }
                    else -> {}
                }
            }
            Log.d("PelsaDexFragment", "viewId = $viewId questionWithId = $questionWithId")
        }

        // Screen view and start-of-declaration event go to Airship analytics every time the view
        // is created.
        UAirship.shared().analytics.trackScreen("Declaration_sinistre_ird")
        UAirship.shared().analytics.addEvent(
            CustomEvent.newBuilder("tag_declaration_sinistre_ird_debut").build())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.disaster_fragment_decalre_new, container, false)
        return rootView
    }

    /**Show the view and set the current view id and title for back navigation */
    private fun changeCurrentView(view: View, viewId: String, title: String, tag: String){
        // Records the step for back navigation first, then replaces the container's only child, so
        // viewStates and the visible view move together.
        Log.d("PelsaDexFragment",
            "changeCurrentView viewId ="+ viewId +" title=" + title + " viewIdList = " + disasterViewModel.viewStates)

        disasterViewModel.addViewState(viewId, title, tag)
        Log.d("PelsaDexFragment",
            "changeCurrentView after viewIdList = " + disasterViewModel.viewStates)
        mainBloc.removeAllViews()
        currentView = view
        mainBloc.addView(currentView)
    }

    /** Go to the previous view */
    private fun goToPreviousView() {
        // Example: with states [A, B, C], C is removed, the chapter and step go back to B's, and
        // the condition stored under C's id is dropped. With one state or none, the declaration is
        // reset and the fragment is popped off the back stack.
        if (disasterViewModel.viewStates.size > 1) {
            val removedView = disasterViewModel.viewStates.removeAt(disasterViewModel.viewStates.lastIndex)
            disasterViewModel.setCurrentChapter(disasterViewModel.viewStates.last().chapter)
            // Setting the step again fires the currentStepId observer, which renders the previous
            // question with its saved answer.
            disasterViewModel.changeCurrentStep(disasterViewModel.viewStates.last().id, true)
            disasterViewModel.removeCondition(removedView.id)
        } else {
            disasterViewModel.reset()
            mainActivity.supportFragmentManager.popBackStack()
        }
    }

    private fun hideKeyboard() {
        if (mainActivity != null) {
            mainActivity.hideSoftKeyboard(rootView)
        }
    }

    /**
     * Maps the option chosen in the upload sheet to the matching launcher; any other action is
     * ignored. All three paths end in fileLauncher's callback.
     */
    fun handlePickerOption(uploadAction: UploadAction) {
        when (uploadAction) {
            UploadAction.pickPhoto -> openCamera()
            UploadAction.pickImageFromGallery -> openGalleryPicker()
            UploadAction.pickFile -> openFilePicker()
            else -> {}
        }
    }

    private fun openFilePicker() {
        // Any MIME type is allowed, and CATEGORY_OPENABLE limits results to URIs that can be
        // opened as a stream, which saveFile receives as a Uri.
        val photoIntent = Intent().apply {
            action = Intent.ACTION_GET_CONTENT
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        fileLauncher.launch(Intent.createChooser(photoIntent, "Select File"))
    }

    private fun openGalleryPicker() {
        // The picked image Uri comes back in data, so it goes through the same branch as a file
        // pick.
        val pickPhoto = Intent(
            Intent.ACTION_PICK,
            Uri.parse("content://media/external/images/media")
        )
        fileLauncher.launch(Intent.createChooser(pickPhoto, "Select Picture"))
    }

    private fun openCamera() {
        // Without the camera permission it is requested first, and the camera screen opens from
        // permissionLauncher once it is granted; otherwise the camera screen opens at once.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.CAMERA)

        } else {
            fileLauncher.launch(Intent(requireActivity(), AddPictureActivity::class.java))
        }
    }

    /** Request a declaration */
    fun requestDeclarationDisaster(followup:String, status: Int = 2 ) {
        Log.d("PelsaDexFragment", "requestDeclarationDisaster $followup")
        if (!mainActivity.isNetworkAvailable()) {
            mainActivity.showNetworkUnavailable()
        } else {
            // The timeout is reset and the loading overlay shown before the request is sent; this
            // method does not hide the overlay.
            mainActivity.resetTimeout()
            mainActivity.showLoading(getString(R.string.loading_request))
            disasterViewModel.requestDeclaration(mainActivity.sinistreWs, followup, requestType = status)
        }

    }

    /**
     * Dispatches on the type of the view on screen: each branch checks the input, copies the value
     * into the view model field saveResponse reads, then saves with the matching QuestionType. If
     * the check fails, nothing is saved, so the user stays on the same question.
     */
    private fun setupButtonClick() {
        buttonBottomMaaf.setOnClickListener {
            if (currentView is MultipleChoiceView && (currentView as MultipleChoiceView).refreshErrorVisibility()) {
                // The vehicle-only answer on the property damage step opens a dialog instead of
                // saving the answer.
                if (isVehicleDamageChoice()) {
                    disasterViewModel.displayNavigateAutoDialog()
                } else {
                    disasterViewModel.saveResponse(QuestionType.MULTIPLE_CHOICE)
                }
            } else if (currentView is FreeTextSaisieView) {
                if ((currentView as FreeTextSaisieView).validate()) {
                    disasterViewModel.currentText = (currentView as FreeTextSaisieView).result
                    disasterViewModel.saveResponse(QuestionType.TEXT)
                }
            } else if (currentView is ContactFormView) {
                if ((currentView as ContactFormView).validateZipCode() ) {
                    disasterViewModel.contactResponse = (currentView as ContactFormView).contactResponse
                    disasterViewModel.saveResponse(QuestionType.CONTACT)
                }
            }else if (currentView is MailSaisieView) {
                if ((currentView as MailSaisieView).validate()) {
                    disasterViewModel.mailAddress = (currentView as MailSaisieView).mail
                    disasterViewModel.saveResponse(QuestionType.MAIL)
                }
            }else if (currentView is PhoneSaisieView) {
                if ((currentView as PhoneSaisieView).validate()) {
                    disasterViewModel.phoneResponse = (currentView as PhoneSaisieView).phone
                    disasterViewModel.saveResponse(QuestionType.PHONE)
                }
            }else if (currentView is CalendarSaisieView) {
                if ((currentView as CalendarSaisieView).validate()) {
                    disasterViewModel.calendarResponse = (currentView as CalendarSaisieView).calendar
                    disasterViewModel.saveResponse(QuestionType.CALENDAR)
                }
            }else if (currentView is DeclareUploadView) {
                // Upload and single choice answers are saved without any check; the upload
                // response is read from pelsaDexUploadView, not from currentView.
                disasterViewModel.uploadResponse = DeclareUploadView.accessUploadResponse(pelsaDexUploadView)
                disasterViewModel.saveResponse(QuestionType.UPLOAD)
            }else if (currentView is SingleChoiceView) {
                disasterViewModel.selectedChoiceId = (currentView as SingleChoiceView).preSelectChoiceID.toString()
                disasterViewModel.saveResponse(QuestionType.SINGLE_CHOICE)
            }
        }
    }

    private fun isVehicleDamageChoice(): Boolean {
        // True only for exactly one selected id equal to VOTRE_VEHICULE_MAAF while the current
        // step is choix-dommages-materiels. For example, ["VOTRE_VEHICULE_MAAF"] on that step
        // gives true, but ["VOTRE_VEHICULE_MAAF", "X"] gives false and is saved normally.
        return disasterViewModel.selectedMultipleChoiceIds.size == 1 && disasterViewModel.selectedMultipleChoiceIds.first() == "VOTRE_VEHICULE_MAAF" && disasterViewModel.currentStepId.value == "choix-dommages-materiels"
    }

    /** Observe event for UploadViewModel */
    private fun observeEventsUpload()
    {
        // launchWhenStarted pauses collection while the view is below STARTED, and the view
        // lifecycle cancels it when the view is destroyed, so events never reach a dead view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            uploadViewModel.events.collect(DeclaUploadEventCollector(this@PelsaDexFragment))
        }
    }

    /** Observe event for DisasterViewModel */
    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Events from the declaration view model are handled by a collector that gets this
            // fragment, so it can call the fragment's public methods.
            disasterViewModel.uiEventFlow.collect(DeclareEventCollector(this@PelsaDexFragment))
        }
    }

    private fun observeCalendar() {
        // Every observe* method follows the same order: set the tracking tag, send a hit, show the
        // button, set the intro title and help text, build the view and swap it in.
        disasterViewModel.calendarLiveData.observe(viewLifecycleOwner) { calendar ->
            Log.d("PelsaDexFragment",
                "setCalendar calendar=" + calendar + " viewIdList= " + disasterViewModel.viewStates)
            calendar?.let {
                disasterViewModel.setCurrentTag(calendar.tag ?: "")
                disasterViewModel.trackDeclaration()
                mainBloc.removeAllViews()
                buttonBottomMaaf.visibility = View.VISIBLE
                introductionMaaf.setIntroductionTitle(calendar.title.label)
                introductionMaaf.setIntroductionSubtitle(calendar.help?.label ?: "")
                val view = CalendarSaisieView(
                    requireContext(), calendar,
                    disasterViewModel.findResponse(calendar.id) as? CalendarResponse
                )
                view.let { changeCurrentView(it, calendar.id, calendar.title.label, calendar.tag ?: "") }
            }
        }
    }

    private fun observeMultipleChoice() {
        disasterViewModel.multipleChoiceLiveData.observe(viewLifecycleOwner) {
            it?.let {
                disasterViewModel.setCurrentTag(it.tag ?: "")
                disasterViewModel.trackDeclaration()
                // The previous answer, if any, replaces the shared selection set. Without one, the
                // set is left as it is, and isVehicleDamageChoice reads that set.
                val multipleChoiceResponse : MultipleChoiceResponse? = disasterViewModel.findResponse(it.id) as? MultipleChoiceResponse
                if (multipleChoiceResponse != null) {
                    disasterViewModel.selectedMultipleChoiceIds.clear()
                    disasterViewModel.selectedMultipleChoiceIds.addAll(multipleChoiceResponse.choiceIds)
                }
                buttonBottomMaaf.visibility = View.VISIBLE
                introductionMaaf.setIntroductionTitle(it.title.label)
                introductionMaaf.setIntroductionSubtitle(it.help?.label ?: "")
                val multipleChoiceView = MultipleChoiceView(requireContext(),
                    it.error?.label ?: "",
                    it.choices,
                    multipleChoiceResponse?.choiceIds,
                    app.disaster.declare.AddMultipleChoiceAction(this)
                    )
                multipleChoiceView.let { view -> changeCurrentView(view, it.id, it.title.label, it.tag ?: "") }
            }
        }
    }

    private fun observeUpload() {
        disasterViewModel.uploadLiveData.observe(viewLifecycleOwner){
            it?.let {upload ->
                Log.d("PelsaDexFragment", "setUpload title = "+upload.title.label)
                disasterViewModel.setCurrentTag(upload.tag ?: "")
                disasterViewModel.trackDeclaration()
                buttonBottomMaaf.visibility = View.VISIBLE
                introductionMaaf.setIntroductionTitle(upload.title.label)
                introductionMaaf.setIntroductionSubtitle(upload.help?.label ?: "")
                // Kept in a field, not just shown, because fileLauncher and the upload branch of
                // the button use this instance later. Files already attached in the view model are
                // passed in.
                pelsaDexUploadView = DeclareUploadView(
                    requireContext(),
                    upload,
                    parentFragmentManager,
                    disasterViewModel.findResponse(upload.id) as? UploadResponse,
                    disasterViewModel.mailFiles,
                    app.disaster.declare.SendFileMailAction(this),
                    app.disaster.declare.SubmitFileMailAction(this),
                    ItemSelectAction(this)
                )

                val uploadView = pelsaDexUploadView
                uploadView.let {
                    changeCurrentView(it, upload.id, upload.title.label, upload.tag ?: "")
                }
            }
        }
    }

    private fun observeMail() {
        disasterViewModel.mailLiveData.observe(viewLifecycleOwner) {
            it?.let {
                disasterViewModel.setCurrentTag(it.tag ?: "")
                disasterViewModel.trackDeclaration()
                buttonBottomMaaf.visibility = View.VISIBLE
                introductionMaaf.setIntroductionTitle(it.title.label)
                introductionMaaf.setIntroductionSubtitle(it.help?.label ?: "")
                // Only the address of a stored mail answer is used to prefill the field.
                val mailSaisieView = MailSaisieView(
                    requireContext(),
                    it,
                    (disasterViewModel.findResponse(it.id) as? MailResponse)?.address
                )
                // For back navigation, this records label.label as the step title, while the intro
                // shows title.label.
                mailSaisieView.let { view -> changeCurrentView(
                    view,
                    it.id,
                    it.label.label,
                    it.tag ?: ""
                ) }
            }
        }

    }

    private fun observeContact() {
        disasterViewModel.contactLiveData.observe(viewLifecycleOwner) {
            it?.let {
                disasterViewModel.setCurrentTag(it.tag ?: "")
                disasterViewModel.trackDeclaration()
                mainBloc.removeAllViews()
                buttonBottomMaaf.visibility = View.VISIBLE
                introductionMaaf.setIntroductionTitle(it.title.label)
                introductionMaaf.setIntroductionSubtitle(it.help?.label ?: "")
                val contactFormView = ContactFormView(
                    requireContext(),
                    it,
                    disasterViewModel.findResponse(it.id) as? ContactResponse,
                    app.disaster.declare.CommuneClickAction(this)
                )
                contactFormView.let { view -> changeCurrentView(view, it.id, it.title.label, it.tag ?: "") }
            }
        }

    }

    private fun observeText() {
        disasterViewModel.textLiveData.observe(viewLifecycleOwner) {
            it?.let {
                disasterViewModel.setCurrentTag(it.tag ?: "")
                disasterViewModel.trackDeclaration()
                buttonBottomMaaf.visibility = View.VISIBLE
                introductionMaaf.setIntroductionTitle(it.title.label)
                introductionMaaf.setIntroductionSubtitle(it.help?.label ?: "")
                val freeTextSaisieView = FreeTextSaisieView(
                    requireContext(),
                    it,
                    (disasterViewModel.findResponse(it.id) as? TextResponse)?.text
                )
                freeTextSaisieView.let { view -> changeCurrentView(view, it.id, it.title.label, it.tag ?: "") }
            }
        }
    }

    private fun observePhone() {
        disasterViewModel.phoneLiveData.observe(viewLifecycleOwner) {
            it?.let {
                disasterViewModel.setCurrentTag(it.tag ?: "")
                disasterViewModel.trackDeclaration()
                buttonBottomMaaf.visibility = View.VISIBLE
                introductionMaaf.setIntroductionTitle(it.title.label)
                introductionMaaf.setIntroductionSubtitle(it.help?.label ?: "")
                // Country code and number are joined to prefill the field, with empty text for
                // either missing part; for example "+33" and "612345678" give "+33612345678".
                val phoneResponse = (disasterViewModel.findResponse(it.id) as? PhoneResponse)
                val phoneSaisieView = PhoneSaisieView(
                    requireContext(),
                    it,
                    (phoneResponse?.countryCode ?: "") + (phoneResponse?.number ?: "")
                )
                phoneSaisieView.let { view -> changeCurrentView(view, it.id, it.title.label, it.tag ?: "") }
            }
        }

    }

    private fun observeSingleChoice() {
        disasterViewModel.singleChoiceLiveData.observe(viewLifecycleOwner) {
            it?.let { it ->
                disasterViewModel.setCurrentTag(it.tag ?: "")
                disasterViewModel.trackDeclaration()

                Log.d("PelsaDexFragment",
                    "setChoixUnique viewIdList= " + disasterViewModel.viewStates)
                // Without a stored choice, the button stays hidden, so a first visit shows no
                // button.
                val choiceId = (disasterViewModel.findResponse(it.id) as? SingleChoiceResponse)?.choiceId
                buttonBottomMaaf.visibility = if (choiceId.isNullOrEmpty()) View.GONE else View.VISIBLE
                introductionMaaf.setIntroductionTitle(it.title.label)
                introductionMaaf.setIntroductionSubtitle(it.help?.label ?: "")
                val singleChoiceView = SingleChoiceView(
                    requireContext(),
                    it.choices,
                    choiceId,
                    app.disaster.declare.ShowHelpAction(this),
                    app.disaster.declare.SingleChoiceSelectAction(this)
                )
                singleChoiceView.let { view -> changeCurrentView(view, it.id, it.title.label, it.tag ?: "") }
            }
        }

    }

    /** Callback given to the multiple choice view */
    class AddMultipleChoiceAction : () -> Unit {
        override fun invoke() {
        }
    }

    /** Help callback given to the single choice view */
    class ShowHelpAction :((String) -> Unit) {
        override fun invoke(input: String) {
        }

    }

    /** On single select choice clicked */
    class SingleChoiceSelectAction : ((String) -> Unit) {

        override fun invoke(input: String) {
        }
    }

    /** File adding callback given to the upload view */
    class SendFileMailAction : () -> Unit {

        override fun invoke() {
        }
    }

    /** File deleting callback given to the upload view */
    class SubmitFileMailAction : () -> Unit {

        override fun invoke() {
        }
    }

    /** Callback given to the contact form view */
    class CommuneClickAction :  () -> Unit {
        override fun invoke() {
        }
    }


    /** On item of Upload clicked */
    class ItemSelectAction(private val pelsaDexFragment: PelsaDexFragment) : (UploadAction) -> Unit {
        /**
         * Forwards the action chosen in the upload sheet to handlePickerOption, which opens the
         * matching camera, gallery or file picker.
         */
        override fun invoke(uploadAction: UploadAction) {
            pelsaDexFragment.handlePickerOption(uploadAction)
        }

    }
    /**
     * Exposes the activity-scoped declaration view model to code that holds only the fragment.
     */
    fun getDisasterViewModelOf() = disasterViewModel

    /**
     * Exposes the fragment-scoped upload view model in the same way.
     */
    fun getUploadViewModelOf() = uploadViewModel

    companion object {
        /**
         * Makes a new fragment with no arguments; all declaration state comes from the
         * activity-scoped view model.
         */
        fun create(): PelsaDexFragment {
            return PelsaDexFragment()
        }
    }
}
