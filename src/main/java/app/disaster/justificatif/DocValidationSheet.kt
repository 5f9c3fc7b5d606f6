package app.disaster.justificatif

import android.content.ActivityNotFoundException
import android.content.Context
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
import app.disaster.message.copyStream
import app.disaster.message.showFileSizeError
import app.disaster.message.showRetryDialog
import app.disaster.message.trackPageView
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData
import com.brarivex.app.appmobile.ui.activity.BaseActivity
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel.UploadEvent
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.maafetmoi.R
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

class DocValidationSheet(
    val onValid: () -> Unit,
    private val refSinistre: String,
    private val justificatifIndex: Int,
    private val codeJustificatif: String
) : BaseDocumentFragment() {


    companion object {
        private const val TAG = "DocValidationSheet"
    }

    // Shared with the hosting activity
    private val viewModel: UploadViewModel by activityViewModels()


    private lateinit var rootView: View

    private lateinit var llMain: LinearLayoutCompat

    private lateinit var button: ButtonMediumMaaf

    private lateinit var baseActivity: BaseActivity

    //region Bind Views

    private fun bindViews() {
        llMain = rootView.findViewById(R.id.disaster_detail_justificatif_validation_sheet_main)
        button = rootView.findViewById(R.id.disaster_detail_justificatif_validation_sheet_btn)

        rootView.findViewById<View>(R.id.disaster_detail_justificatif_validation_sheet_close)
            .setOnClickListener { onCloseClick(it) }
        rootView.findViewById<View>(R.id.disaster_detail_justificatif_validation_sheet_add_btn)
            .setOnClickListener { onAddButtonClick(it) }
        rootView.findViewById<TextView>(R.id.disaster_detail_justificatif_validation_sheet_title).text =
            viewModel.title

        observeFiles()

        button.setOnClickListener { onValidateClick(it) }
    }


    //endregion

    //region Listener

    private fun onCloseClick(view: View) {
        onDismiss()
    }

    private fun onAddButtonClick(view: View) {
        showValidationFooter()
    }

    private fun onValidateClick(view: View) {
        submitDocuments()
    }

    //endregion

    override fun onDismiss() {
        super.onDismiss()
        // The view model is scoped to the activity and outlives this sheet. Clearing it here stops
        // the next sheet from starting with this sheet's files.
        viewModel.clear()
    }

    //region Footer

    private fun showValidationFooter() {
        DocFooterSheet(
            viewModel.title,
            DocFooterSheet.DocumentType.VALIDATION,
            refSinistre,
            justificatifIndex,
            codeJustificatif,
        )
            .show(requireActivity().supportFragmentManager, "disaster_detail_document_footer_sheet_fragment")
    }

    //endregion

    //region Life Cycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")
        bindViews()
        observeEvents()
        viewModel.setSheetVisible(true)
        // The hosting activity must be a BaseActivity, or this cast throws. It is assigned after
        // observeEvents, but events are only collected once STARTED, which comes after
        // onViewCreated, so baseActivity is set before handleState reads it.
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
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Collection runs in the view's lifecycle scope. It pauses below STARTED and is
            // cancelled when the view is destroyed, so handleState never runs against a destroyed
            // view.
            viewModel.events.collect(UploadEventCollector(this@DocValidationSheet))
        }
    }

    //endsection

    //region  UI Updates
    private fun observeFiles() =
        viewModel.files.observe(viewLifecycleOwner) { files -> renderFiles(files) }

    private fun renderFiles(files: ArrayList<FileMailData>) {
        Log.d(TAG, "files = $files")
        // Each emission rebuilds the whole list. The button state is updated first, so an empty
        // list still disables it.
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
        // A null value (nothing posted yet) counts as empty, which keeps the validate button
        // disabled.
        if (viewModel.files.value?.isNotEmpty() == true) {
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
        FlowCollector<UploadEvent> {
        override suspend fun emit(state: UploadEvent) = fragment.handleState(state)
    }

    private suspend fun handleState(event: UploadEvent) {
        when (event) {
            is UploadEvent.Blocked -> {
                baseActivity.dismissLoading()
                baseActivity.showInfoPopup(
                    getString(R.string.disaster_error_blocked_title),
                    getString(R.string.disaster_error_blocked_content)
                )
                trackPageView("ird", "popup_erreur_enregistrement_dossier_verrouille")
                // Blocked and AlreadySubmitted close the sheet. TechnicalError leaves it open with
                // the files kept, so the user can submit again.
                onDismiss()
            }

            UploadEvent.AlreadySubmitted -> {
                baseActivity.dismissLoading()
                baseActivity.showInfoPopup(
                    getString(R.string.disaster_error_already_submit_title),
                    getString(R.string.disaster_error_already_submit_content)
                )
                trackPageView("ird", "popup_erreur_enregistrement_proposition_deja_enregistre")
                onDismiss()
            }

            UploadEvent.Success -> {
                baseActivity.dismissLoading()
                // onValid runs before onDismiss clears the shared view model.
                onValid()
                onDismiss()
            }

            is UploadEvent.TechnicalError -> {
                baseActivity.dismissLoading()
                baseActivity.showIndispoPopup(
                    TypeConnected.CONNECTED_DASHBOARD_OK,
                    getString(R.string.error_technical_other),
                    "uploadFileNAS"
                )
            }

            is UploadEvent.Uploaded -> {
                // The file is marked before the overlay is removed, so the list is already updated
                // when the user regains control.
                viewModel.markUploaded(event.file)
                baseActivity.dismissLoading()
            }

            is UploadEvent.ValidationErrors -> {
                baseActivity.dismissLoading()
                viewModel.showErrors(event.errors)
            }

            is UploadEvent.UploadFile -> {
                // The loading overlay shown here stays up until a later event (Uploaded, an error,
                // and so on) dismisses it.
                baseActivity.resetTimeout()
                baseActivity.showLoading(resources.getString(R.string.loading_request))
                viewModel.uploadFile(baseActivity.wsSinistre, event.file)
            }

            is UploadEvent.OpenFile -> {
                // When no installed app can show this type, the failure is only logged and nothing
                // is shown to the user.
                try {
                    openFileViewer(event.uri)
                } catch (exception: ActivityNotFoundException) {
                    Log.e(TAG, "open doc error ${exception.message}")
                }
            }

            is UploadEvent.FileTooLarge -> {
                showFileSizeError(event.message, "5 Mo")
            }

            is UploadEvent.MailError -> {
                val title = requireContext().getString(R.string.send_mail_error_format_text_document)
                // Retrying reopens the footer sheet so a different file can be chosen.
                showRetryDialog(title, event.message) {
                    showValidationFooter()
                }
            }

            is UploadEvent.SaveFile -> {
                // createTempFile gives each saved stream a unique name in the cache dir, so
                // opening several documents never overwrites an earlier copy.
                val file =
                    File.createTempFile(
                        "temp",
                        ".${event.extension}",
                        requireContext().cacheDir
                    )
                copyStream(file, event.stream)
                // The authority must match a FileProvider declared for the app, and the cache dir
                // must be among its shared paths. Otherwise getUriForFile throws.
                val uri = FileProvider.getUriForFile(
                    requireActivity(),
                    "com.brarivex.maafetmoi.fileprovider", file
                )

                // The loading overlay shown when the read began is dismissed only once the copy
                // has finished.
                baseActivity.dismissLoading()
                viewModel.sendFileUri(uri)
            }
        }
    }

    //endSection

    //region Read / delete document

    private fun openDocument(file: FileMailData, view: View) {
        // The overlay is shown before the request starts and is dismissed by the event the request
        // produces.
        baseActivity.showLoading(resources.getString(R.string.loading_request))
        baseActivity.resetTimeout()
        viewModel.readFile(baseActivity.wsSinistre, file.nasId, file.extension)
    }

    private fun deleteDocument(file: FileMailData, view: View) {
        baseActivity.showLoading(resources.getString(R.string.loading_request))
        // resetTimeout runs before the request, like the read and upload paths.
        baseActivity.resetTimeout()
        viewModel.deleteFile(baseActivity.wsSinistre, file.nasId, file)
    }

    private fun submitDocuments() {
        // This repeats the disabled-button rule, so a click that arrives with no files sends no
        // request.
        if (viewModel.files.value?.isNotEmpty() == true) {
            baseActivity.showLoading(resources.getString(R.string.loading_request))
            viewModel.submit(
                baseActivity.wsSinistre,
                refSinistre = refSinistre,
                justificatifIndex = justificatifIndex,
                object_ = "DOCUMENT",
                null,
                codeJustificatif,
            )
        }
    }

    //endregion
}
