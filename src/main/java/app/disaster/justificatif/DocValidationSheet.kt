/*
 * Shows the proof documents attached to one claim justification and lets the user add, open,
 * delete and submit them. The file list lives in the shared UploadViewModel's fileMailList. llMain
 * is rebuilt from it on every change. Each user action shows loading on the hosting BaseActivity
 * and then calls a view model request. Results come back as UiEvents through handleState, which
 * hides the loading, changes the list, opens a viewer or closes the sheet. The handlers use
 * baseActivity, which is assigned at the end of onViewCreated, and both the LiveData observer and
 * launchWhenStarted only deliver once the view is started, after that assignment.
 */
package app.disaster.justificatif

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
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
import app.base.BaseActivity
import app.disaster.message.AppHelpersKt.copyStream
import app.disaster.message.AppHelpersKt.trackPageView
import app.disaster.message.IntentLauncher
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel.UiEvent
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.maafetmoi.R
import disaster.sheet.BaseBottomSheet
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

/**
 * The constructor values are held only in fields, not in the arguments bundle. onValid runs once
 * the documents are sent, and the three claim identifiers go to both the footer sheet and
 * sendDocumentsGED.
 */
class DocValidationSheet(
    val onValid: () -> Unit,
    private val refSinistre: String,
    private val justificatifIndex: Int,
    private val codeJustificatif: String
) : BaseBottomSheet() {

    // The fragment manager rebuilds the sheet with this constructor after a rotation or a process
    // restore. Its proof and onValid are then gone, so onCreate closes it.
    constructor() : this({}, "", 0, "")

    companion object {
        private const val TAG = "DocValidationSheet"
    }

    // Shared with the hosting activity
    private val viewModel: UploadViewModel by activityViewModels()


    /**
     * Set in onCreateView and read by bindViews, so bindViews must not run before the view is
     * inflated.
     */
    private lateinit var rootView: View

    /**
     * Container that renderFiles empties and refills with one row per file.
     */
    private lateinit var llMain: LinearLayoutCompat

    /**
     * The validate button, enabled only while the shared file list is non-empty.
     */
    private lateinit var button: ButtonMediumMaaf

    /**
     * Cast from the host activity, so hosting this sheet in an activity that is not a BaseActivity
     * throws ClassCastException.
     */
    private lateinit var baseActivity: BaseActivity

    //region Bind Views

    private fun bindViews() {
        llMain = rootView.findViewById(R.id.disaster_detail_justificatif_validation_sheet_main)
        button = rootView.findViewById(R.id.disaster_detail_justificatif_validation_sheet_btn)

        rootView.findViewById<View>(R.id.disaster_detail_justificatif_validation_sheet_close)
            .setOnClickListener { onCloseClick(it) }
        rootView.findViewById<View>(R.id.disaster_detail_justificatif_validation_sheet_add_btn)
            .setOnClickListener { onAddButtonClick(it) }
        // The title shows the reference chosen earlier in the shared view model, not a constructor
        // argument.
        rootView.findViewById<TextView>(R.id.disaster_detail_justificatif_validation_sheet_title).text =
            viewModel.selectedFileRef

        // Observing starts after llMain and button are found, because renderFiles and
        // updateButtonState use both.
        observeFiles()

        button.setOnClickListener { onValidateClick(it) }
    }


    //endregion

    //region Listener

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onAddButtonClick(view: View) {
        // Adding a file goes through the footer sheet in VALIDATION mode; its upload results come
        // back here as UiEvents.
        showValidationFooter()
    }

    private fun onValidateClick(view: View) {
        submitDocuments()
    }

    //endregion

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every close clears the shared view model, including closes caused by errors, so the next
        // sheet starts with an empty list.
        viewModel.reset()
    }

    //region Footer

    private fun showValidationFooter() {
        // Shown on the activity's fragment manager, so it is a sibling of this sheet, and its
        // completion callback is empty.
        DocFooterSheet(
            viewModel.selectedFileRef,
            DocFooterSheet.DocumentType.VALIDATION,
            refSinistre,
            justificatifIndex,
            codeJustificatif,
        ) {}
            .show(requireActivity().supportFragmentManager, "disaster_detail_document_footer_sheet_fragment")
    }

    //endregion

    //region Life Cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state means a restore with the no-argument constructor, so the sheet closes
        // at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")
        bindViews()
        observeEvents()
        // Set on each view creation; nothing in this class sets it back to false.
        viewModel.isUploadRunning = true
        baseActivity = requireActivity() as BaseActivity
        trackPageView("ird", "popin_saisie_justificatif_documents")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            R.layout.disaster_detail_doc_validation_sheet, container, false,
        )
        this.rootView = rootView

        return rootView
    }

    //endregion

    //region event

    private fun observeEvents() {
        // Collection is tied to the view lifecycle and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect(UploadEventCollector(this@DocValidationSheet))
        }
    }

    //endsection

    //region  UI Updates
    private fun observeFiles() =
        viewModel.fileMailList.observe(viewLifecycleOwner) { files -> renderFiles(files) }

    /**
     * The whole list is rebuilt on each emission: three files give three rows, and an empty list
     * gives no rows and a disabled button. updateButtonState reads the LiveData value, which
     * matches files inside this observer.
     */
    private fun renderFiles(files: ArrayList<FileMailData>) {
        Log.d(TAG, "files = $files")
        llMain.removeAllViews()
        updateButtonState()
        for (file in files) {
            Log.d(TAG, "file name ${file.displayName}")
            val root: LinearLayoutCompat = llMain

            val inflater =
                requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


            val child = inflater.inflate(
                R.layout.disaster_detail_justificatif_upload_item, root, false
            ).apply {
                val name = file.displayName
                findViewById<TextView>(R.id.disaster_detail_justificatif_upload_item_title).text = name
                // The row notice joins the formatted size and the extension with " - ".
                val sizeDesc = "${file.sizeFormat} - ${file.extension}"
                findViewById<TextView>(R.id.disaster_detail_justificatif_upload_item_notice).text =
                    sizeDesc

                findViewById<View>(R.id.disaster_detail_justificatif_upload_item_read).setOnClickListener {
                    openDocument(file, it)
                }

                findViewById<View>(R.id.disaster_detail_justificatif_upload_item_delete).setOnClickListener {
                    deleteDocument(file, it)
                }
            }
            llMain.addView(child)
        }
    }

    private fun updateButtonState() {
        // A null value counts as empty, so the button stays disabled until a list is posted.
        if (viewModel.fileMailList.value?.isNotEmpty() == true) {
            button.apply {
                isEnabled = true
                setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.button_background_style2
                    )
                )
                setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
        } else {
            button.apply {
                isEnabled = false
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.button_disable))
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.disaster_button_disable_text
                    )
                )
            }
        }
    }
    //endregion

    //region Event

    private class UploadEventCollector(private val fragment: DocValidationSheet) :
        FlowCollector<UiEvent> {
        /**
         * Adapts the event flow to handleState so events are handled one at a time on the
         * collecting coroutine.
         */
        override suspend fun emit(state: UiEvent) = fragment.handleState(state)
    }

    private suspend fun handleState(event: UiEvent) {
        when (event) {
            is UiEvent.JustificatifOtherError -> {
                // A locked claim and an already processed one both show a popup and then close the
                // sheet, which resets the shared state.
                baseActivity.dismissLoading()
                baseActivity.showInfoPopup(
                    getString(R.string.disaster_error_blocked_title),
                    getString(R.string.disaster_error_blocked_content)
                )
                trackPageView("ird", "popup_erreur_enregistrement_dossier_verrouille")
                dismiss()
            }

            UiEvent.JustificatifAlreadyProcessed -> {
                baseActivity.dismissLoading()
                baseActivity.showInfoPopup(
                    getString(R.string.disaster_error_already_submit_title),
                    getString(R.string.disaster_error_already_submit_content)
                )
                trackPageView("ird", "popup_erreur_enregistrement_proposition_deja_enregistre")
                dismiss()
            }

            UiEvent.JustificatifSent -> {
                baseActivity.dismissLoading()
                // onValid runs before dismiss clears the shared view model.
                onValid()
                dismiss()
            }

            is UiEvent.ShowErrorNotification -> {
                baseActivity.dismissLoading()
                baseActivity.showIndispoPopup(
                    TypeConnected.CONNECTED_DASHBOARD_OK,
                    getString(R.string.error_technical_other),
                    "uploadFileNAS"
                )
            }

            is UiEvent.UploadSuccess -> {
                // Adding the file changes fileMailList, so the observer re-renders the rows and
                // re-enables the button.
                viewModel.addFile(event.fileMailData)
                baseActivity.dismissLoading()
            }

            is UiEvent.DeleteFileNasSuccess -> {
                baseActivity.dismissLoading()
                viewModel.deleteFile(event.fileMailData)
            }

            is UiEvent.UploadLoading -> {
                baseActivity.resetTimeout()
                baseActivity.showLoading(resources.getString(R.string.loading_request))
                // This event both shows loading and starts the upload, so the upload begins from
                // the event and not from a click here.
                viewModel.uploadFile(baseActivity.sinistreWs, event.fileMailData)
            }

            is UiEvent.ShowDocument -> {
                try {
                    // With no app for the document type, the failure is only logged and the user
                    // sees nothing.
                    startActivity(event.docOpenIntent)
                } catch (exception: ActivityNotFoundException) {
                    Log.e(TAG, "open doc error ${exception.message}")
                }
            }

            is UiEvent.UploadSizeError -> {
                // The size limit is passed as display text only; the size check itself is not done
                // here.
                IntentLauncher.showFileTooLarge(this, event.fimeName, "5 Mo")
            }

            is UiEvent.UploadFormatError -> {
                val title = requireContext().getString(R.string.send_mail_error_format_text_document)
                // Retrying after a format error reopens the footer sheet so another file can be
                // picked.
                IntentLauncher.showFormatError(this, title, event.fileExtension) {
                    showValidationFooter()
                }
            }

            is UiEvent.ReadFileNasSuccess -> {
                // The temporary file keeps the event's extension so a viewer can tell the type.
                // The stream is copied in before the file is shared.
                val file =
                    File.createTempFile(
                        "temp",
                        ".${event.fileExtension}",
                        requireContext().cacheDir
                    )
                copyStream(file, event.inputStream)
                // The authority string must match a FileProvider declared by the app, or
                // getUriForFile throws IllegalArgumentException.
                val uri = FileProvider.getUriForFile(
                    requireActivity(),
                    "com.brarivex.maafetmoi.fileprovider", file
                )

                // Loading stays visible until the copy finishes, and then the content URI is
                // handed to the view model.
                baseActivity.dismissLoading()
                viewModel.readFile(uri)
            }
        }
    }

    //endSection

    //region Read / delete document

    private fun openDocument(file: FileMailData, view: View) {
        baseActivity.showLoading(resources.getString(R.string.loading_request))
        baseActivity.resetTimeout()
        // The outcome arrives later through handleState, and loading is dismissed there.
        viewModel.readFileNAS(baseActivity.sinistreWs, file.nasId, file.extension)
    }

    private fun deleteDocument(file: FileMailData, view: View) {
        baseActivity.showLoading(resources.getString(R.string.loading_request))
        baseActivity.resetTimeout()
        // The whole file object is sent so DeleteFileNasSuccess can carry it back and remove that
        // entry from the list.
        viewModel.deleteFileNAS(baseActivity.sinistreWs, file.nasId, file)
    }

    private fun submitDocuments() {
        // This repeats the button's enabled rule: with an empty or null list the click does
        // nothing and no loading is shown.
        if (viewModel.fileMailList.value?.isNotEmpty() == true) {
            baseActivity.showLoading(resources.getString(R.string.loading_request))
            // The justificatif is sent with the fixed type "DOCUMENT" and a null fifth argument;
            // JustificatifSent or an error event ends the loading.
            viewModel.sendDocumentsGED(
                baseActivity.sinistreWs,
                refSinistre,
                justificatifIndex,
                "DOCUMENT",
                null,
                codeJustificatif,
            )
        }
    }

    //endregion
}
