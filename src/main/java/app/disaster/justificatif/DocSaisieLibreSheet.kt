/*
 * Shows a sheet where the user answers a claim proof request by typing free text, attaching files,
 * or both, and then sends it. The attached files and the selected file ref live in the
 * activity-scoped UploadViewModel. The sheet redraws that file list whenever it changes, and it
 * enables the send button once there is text or a file. The view model's one-shot events go to
 * UploadEventHandler, which turns them into popups, loading changes and closing. onViewCreated
 * must set selectedFileRef before bindViews reads it, and every way of closing the sheet resets
 * the view model.
 */
package app.disaster.justificatif

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel.UiEvent
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.maafetmoi.R
import app.base.BaseActivity
import app.disaster.message.IntentLauncher
import app.disaster.message.AppHelpersKt.copyStream
import app.disaster.message.AppHelpersKt.trackPageView
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

/**
 * Values come only through the constructor, not through fragment arguments, so they exist only as
 * long as this instance does. onValid is called once the justification is sent, just before the
 * sheet closes.
 */
class DocSaisieLibreSheet(
    private val popupTitle: String,
    private val refSinistre: String,
    private val sinistreNumber: Int,
    private val codeJustificatif: String,
    private val libelleExplicatifWeb: String,
    val onValid: () -> Unit
) : HiltSheetBase() {
    // The fragment manager rebuilds the sheet with this constructor after a rotation or a process
    // restore. Its proof and onValid are then gone, so onCreate closes it.
    constructor() : this("", "", 0, "", "", {})

    /**
     * Inflated in onCreateView; bindViews and every view lookup need it to be set first.
     */
    private lateinit var rootView: View
    private lateinit var mainLayout: LinearLayoutCompat
    private lateinit var button: ButtonMediumMaaf
    /**
     * Assigned near the end of onViewCreated; the click handlers and the event handler use it for
     * the loading indicator, popups and getSinistreWs().
     */
    private lateinit var baseActivity: BaseActivity
    private lateinit var saisieInput: TextInputEditText
    /**
     * Scoped to the activity, so the same instance is shared by other fragments of that activity;
     * that is why dismiss and onCancel clear it.
     */
    private val viewModel: UploadViewModel by activityViewModels()

    /**
     * Opens the attachment sheet for the current file ref with type SAISIE; its completion
     * callback is empty, so this sheet learns of new files only through fileMailList and events.
     */
    private fun openFooterSheet() {
        DocFooterSheet(viewModel.selectedFileRef,
            DocFooterSheet.DocumentType.SAISIE,
            refSinistre,
            sinistreNumber,
            codeJustificatif) {}
            .show(requireActivity().supportFragmentManager, "disaster_detail_document_footer_sheet_fragment")
    }

    /**
     * hasFiles is true when the list is null or empty, and hasText is true when the field is
     * empty. The button is therefore disabled only when there is neither a file nor text; for
     * example, one file with an empty field enables it.
     */
    private fun updateButtonState() {
        val hasFiles = viewModel.fileMailList.value.isNullOrEmpty()
        val hasText = saisieInput.text.isNullOrEmpty()

        if (hasFiles && hasText) {
            button.isEnabled = false
            button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.button_disable))
            button.setTextColor(ContextCompat.getColor(requireContext(), R.color.disaster_button_disable_text))
        } else {
            button.isEnabled = true
            button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.button_background_style2))
            button.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    /**
     * Re-checks the button after every edit, so the first typed character enables it, and clearing
     * the field disables it again if no file is attached.
     */
    private fun setupTextWatcher() {
        saisieInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateButtonState()
            }
        })
    }

    /**
     * Hands each emitted UiEvent to UploadEventHandler; collection is tied to the view's lifecycle
     * scope, so it ends when the view is destroyed.
     */
    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.events.collect(UploadEventHandler(this@DocSaisieLibreSheet))
        }
    }

    private fun observeFiles() {
        // Only shows the loading indicator and asks for the delete; the row is removed from the
        // list later, when DeleteFileNasSuccess arrives.
        fun onDeleteClick(file: FileMailData, ignore: View) {
            baseActivity.showLoading(resources.getString(R.string.loading_request))
            viewModel.deleteFileNAS(baseActivity.getSinistreWs(), file.nasId, file)
        }

        // Nothing opens here; the file is shown after ReadFileNasSuccess copies its stream to the
        // cache.
        fun onReadClick(file: FileMailData, ignore: View) {
            baseActivity.showLoading(resources.getString(R.string.loading_request))
            viewModel.readFileNAS(baseActivity.getSinistreWs(), file.nasId, file.extension)
        }

        // Rebuilds the whole list on every change. It clears all rows, refreshes the button, then
        // inflates one row per file with its name, "size - extension" notice, and read and delete
        // buttons bound to that file.
        fun renderFiles(files: ArrayList<FileMailData>) {
            Log.d(TAG, "files = $files")
            mainLayout.removeAllViews()
            updateButtonState()
            for (file in files) {
                Log.d(TAG, "file name ${file.displayName}")
                val layoutTemplate =
                    requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val layout =
                    layoutTemplate.inflate(R.layout.disaster_fragment_detail_justificatif_upload_item,
                        mainLayout,
                        false)

                layout.findViewById<TextView>(R.id.disaster_detail_justificatif_upload_item_title).text =
                    file.displayName

                layout.findViewById<TextView>(
                    R.id.disaster_detail_justificatif_upload_item_notice
                ).text = "${file.sizeFormat} - ${file.extension}"

                layout.findViewById<View>(
                    R.id.disaster_detail_justificatif_upload_item_read
                ).setOnClickListener { onReadClick(file, it) }
                layout.findViewById<View>(
                    R.id.disaster_detail_justificatif_upload_item_delete
                ).setOnClickListener { onDeleteClick(file, it) }

                mainLayout.addView(layout)
            }
        }
        // Because a LiveData observer gets the current value when it starts observing, a recreated
        // view draws the existing list at once.
        viewModel.fileMailList.observe(viewLifecycleOwner) { files: ArrayList<FileMailData> ->
            renderFiles(files)
        }
    }

    private fun submitFreeText() {
        // si jamais il y a des justificatifs ajoutés, l'appel n'est pas bloqué
        // et le webservice ne va rien renseigner en "texte libre"
        // mais au moins, le bouton est cliquable

        if (!viewModel.fileMailList.value.isNullOrEmpty() || saisieInput.text.toString().isNotEmpty()) {
            // An empty field is sent as null rather than "", so a submission with files only
            // carries freeText = null.
            val freeText = saisieInput.text.toString().ifEmpty { null }
            baseActivity.showLoading(resources.getString(R.string.loading_request))
            // Nothing is returned here; the outcome comes back through viewModel.events and is
            // handled by UploadEventHandler.
            viewModel.sendDocumentsGED(baseActivity.getSinistreWs(),
                refSinistre,
                sinistreNumber,
                "SAISIE_LIBRE",
                freeText,
                codeJustificatif)
        }
    }

    /**
     * Must run after selectedFileRef is settled, because the title is read from it only once,
     * here.
     */
    private fun bindViews() {
        mainLayout = rootView.findViewById(R.id.disaster_detail_justificatif_saisie_sheet_main)
        button = rootView.findViewById(R.id.disaster_detail_justificatif_saisie_sheet_btn)
        saisieInput = rootView.findViewById(R.id.disaster_detail_justificatif_saisie_sheet_zone)
        rootView.findViewById<View>(R.id.disaster_detail_justificatif_saisie_sheet_close)
            .setOnClickListener { dismiss() }
        rootView.findViewById<View>(R.id.disaster_detail_justificatif_saisie_sheet_add_btn)
            .setOnClickListener { openFooterSheet() }
        rootView.findViewById<TextView>(R.id.disaster_detail_justificatif_saisie_sheet_title).text =
            viewModel.selectedFileRef
        rootView.findViewById<TextView>(R.id.disaster_detail_justificatif_saisie_sheet_zone_label).text =
            libelleExplicatifWeb
        observeFiles()
        button.setOnClickListener { submitFreeText() }
    }

    /**
     * A non-null state means the sheet was rebuilt through the empty constructor, so it closes at
     * once instead of running with blank values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")
        // Keeps a ref the shared view model already holds and falls back to popupTitle only when
        // none is set.
        if (viewModel.selectedFileRef.isEmpty()) {
            viewModel.selectedFileRef = popupTitle
        }
        bindViews()
        observeEvents()
        setupTextWatcher()
        // The host activity must be a BaseActivity, or this cast throws.
        baseActivity = requireActivity() as BaseActivity
        trackPageView("ird", "popin_saisie_justificatif_saisie_libre")
    }

    /**
     * Every close done in code, including those from UploadEventHandler, passes through here and
     * resets the shared view model.
     */
    override fun dismiss() {
        super.dismiss()
        viewModel.reset()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Swipe, outside tap and back cancel the dialog without calling dismiss().
        super.onCancel(dialog)
        viewModel.reset()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stored in rootView so that bindViews can look up views after onViewCreated.
        rootView = inflater.inflate(R.layout.disaster_detail_saisie_libre_sheet, container, false)
        return rootView
    }

    /**
     * Maps each UiEvent to work on the fragment; because it is nested in the class, it can read
     * the sheet's private fields and call its private functions.
     */
    private class UploadEventHandler(private val fragment: DocSaisieLibreSheet) :
        FlowCollector<UploadViewModel.UiEvent> {
        override suspend fun emit(ignore: UiEvent) {
            handleEvent(ignore)
        }

        private suspend fun handleEvent(event: UiEvent) {
            when (event) {
                is UiEvent.ShowErrorNotification -> {
                    // Hides the loading and shows the unavailability popup tagged "uploadFileNAS";
                    // the sheet stays open and its contents are kept.
                    fragment.baseActivity.dismissLoading()
                    fragment.baseActivity.showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                        fragment.getString(R.string.error_technical_other),
                        "uploadFileNAS")
                }

                is UiEvent.JustificatifAlreadyProcessed -> {
                    // A proof that is already recorded and a locked file are handled the same way:
                    // popup, tracking, then the sheet closes without calling onValid.
                    fragment.baseActivity.dismissLoading()
                    fragment.baseActivity.showInfoPopup(
                        fragment.getString(R.string.disaster_error_already_submit_title),
                        fragment.getString(R.string.disaster_error_already_submit_content))
                    trackPageView("ird", "popup_erreur_enregistrement_justif_deja_enregistre")
                    fragment.dismiss()
                }

                is UiEvent.JustificatifOtherError -> {
                    fragment.baseActivity.dismissLoading()
                    fragment.baseActivity.showInfoPopup(
                        fragment.getString(R.string.disaster_error_blocked_title),
                        fragment.getString(R.string.disaster_error_blocked_content))
                    trackPageView("ird",
                        "erreur_enregistrement_informations_justif_dossier_verrouille")
                    fragment.dismiss()
                }

                is UiEvent.UploadSuccess -> {
                    fragment.viewModel.addFile(event.fileMailData)
                    fragment.baseActivity.dismissLoading()
                }

                is UiEvent.UploadFormatError -> {
                    val message =
                        fragment.requireContext().getString(R.string.send_mail_error_format_text_document)
                    // The popup's callback reopens the attachment sheet so that another file can
                    // be chosen.
                    IntentLauncher.showFormatError(fragment, message, event.fileExtension) {
                        fragment.openFooterSheet()
                    }
                }

                is UiEvent.UploadSizeError -> {
                    val maxFileSize = "5 Mo"
                    // The limit is a fixed text passed only for display; no size is checked here.
                    IntentLauncher.showFileTooLarge(fragment, event.fimeName, maxFileSize)
                }

                // onValid runs before dismiss, and dismiss then resets the view model, so the
                // caller sees the sent state first.
                UiEvent.JustificatifSent -> {
                    fragment.baseActivity.dismissLoading()
                    fragment.onValid()
                    fragment.dismiss()
                }

                is UiEvent.DeleteFileNasSuccess -> {
                    fragment.baseActivity.dismissLoading()
                    fragment.viewModel.deleteFile(event.fileMailData)
                }

                is UiEvent.ReadFileNasSuccess -> {
                    val stamp = "temp"
                    val extension = event.fileExtension
                    val outputDir = fragment.requireContext().cacheDir
                    // Creates a uniquely named cache file that starts with "temp" and keeps the
                    // source extension, so "pdf" gives a name ending in ".pdf". The stream is
                    // copied into it and then exposed through FileProvider as a content URI for
                    // the viewer.
                    val outputFile = File.createTempFile(stamp, ".$extension", outputDir)
                    copyStream(outputFile, event.inputStream)
                    val outputUri = FileProvider.getUriForFile(
                        fragment.requireActivity(),
                        "com.brarivex.maafetmoi.fileprovider",
                        outputFile)
                    fragment.baseActivity.dismissLoading()
                    fragment.viewModel.readFile(outputUri)
                }

                is UiEvent.UploadLoading -> {
                    // Resets the activity timeout, then uploads with the current claim web
                    // service; success or failure comes back as a later event.
                    fragment.baseActivity.resetTimeout()
                    fragment.baseActivity.showLoading(fragment.resources.getString(R.string.loading_request))
                    fragment.viewModel.uploadFile(fragment.baseActivity.getSinistreWs(),
                        event.fileMailData)
                }

                is UiEvent.ShowDocument -> {
                    // If no app can open the document, the error is only logged and the user is
                    // not told.
                    try {
                        fragment.startActivity(event.docOpenIntent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e(TAG, "open doc error ${e.message}")
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "DocSaisieLibreSheet"
    }
}
