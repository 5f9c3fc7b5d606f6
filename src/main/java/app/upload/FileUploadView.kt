/*
 * Shows an upload section made of a title, an optional subtitle, an upload button and a list that
 * gains one DocumentItemView per added document. Its configuration (accepted extensions, size
 * limit in megabytes, maximum file count, document id) comes from XML attributes read in init or
 * from the secondary constructor. That constructor runs init first with no attributes and then
 * overwrites the defaults with any non-null arguments. addDocument appends rows and shows the
 * list. Deleting a row goes through a confirmation dialog, then the caller's callback, then
 * removal, and keeps the list hidden when empty and the first row without a divider.
 */
package app.upload

import com.brarivex.maafetmoi.R

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.brarivex.maafuiandroid.buttons.ButtonIconMaaf
import app.dialog.DialogHelper

class FileUploadView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val inflater: LayoutInflater
    private val title: MaterialTextView
    private val subtitle: MaterialTextView
    private val uploadBtn: ButtonIconMaaf
    private val fileList: LinearLayoutCompat

    /**
     * Set only from the extensionList attribute or the secondary constructor, and stays null when
     * neither supplies it.
     */
    var extensionList: List<String>? = null
        private set
    /**
     * Size limit in megabytes; while it is null, getMaxSizeDouble falls back to 10.
     */
    private var maxSize: Int? = null
    var maxNumberFile: Int? = null
        private set

    var documentId: String = ""
        private set

    /**
     * Delegates to the primary constructor with null attrs, so init inflates the layout and reads
     * no styled attributes before these assignments. A null argument leaves the existing default
     * in place.
     */
    constructor(
        context: Context,
        title: String,
        subtitle: String?,
        extensionList: List<String>?,
        maxSize: Int?,
        maxNumberFile: Int?,
        documentId: String?
    ) : this(context) {
        this.title.text = title
        subtitle?.let {
            this.subtitle.text = subtitle
        }
        extensionList?.let {
            this.extensionList = extensionList
        }
        maxSize?.let {
            this.maxSize = maxSize
        }
        maxNumberFile?.let {
            this.maxNumberFile = maxNumberFile
        }
        documentId?.let {
            this.documentId = documentId
        }
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_file_upload, this)

        title = view.findViewById(R.id.tv_upload_title)
        subtitle = view.findViewById(R.id.tv_upload_subtitle)
        uploadBtn = view.findViewById(R.id.btn_upload)
        fileList = rootView.findViewById(R.id.zone_file_upload)

        // Looping getIndex over indexCount visits only attributes that were actually given, so any
        // attribute left out keeps its property default.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FileUpload)

        try {
            val n = ta.indexCount
            for (i in 0 until n) {
                val attr = ta.getIndex(i)
                if (attr == R.styleable.FileUpload_title) {
                    this.title.text = ta.getString(attr)
                } else if (attr == R.styleable.FileUpload_subtitle) {
                    // A subtitle given in XML also makes the subtitle view visible.
                    this.subtitle.visibility = View.VISIBLE
                    this.subtitle.text = ta.getString(attr)
                } else if (attr == R.styleable.FileUpload_extensionList) {
                    // The attribute must reference a string-array resource. A resolved id of 0
                    // means no array was found, and extensionList then stays null.
                    val extensions = ta.getResourceId(attr, 0)
                    if (extensions != 0) {
                        val extensionArray = resources.getStringArray(extensions)
                        this.extensionList = extensionArray.toList()
                    }
                } else if (attr == R.styleable.FileUpload_maxSize) {
                    this.maxSize = ta.getInteger(attr, 10)
                } else if (attr == R.styleable.FileUpload_maxNumberFile) {
                    this.maxNumberFile = ta.getInteger(attr, 5)
                } else if (attr == R.styleable.FileUpload_documentId) {
                    this.documentId = ta.getString(attr) ?: ""
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            ta.recycle()
        }
    }

    /**
     * Shows a confirmation dialog. Only its second callback, the slot where showConfirmDialog
     * below passes onValide, runs the caller's delete callback and then removes the row, so
     * cancelling changes nothing.
     */
    private fun onDeleteClicked(documentView: DocumentItemView, title: String, onClickDelete: () -> Unit, view: View) {
        val context = documentView.context
        val content = "Voulez-vous supprimer définitivement le document $title ?"

        DialogHelper.showConfirmDialog(
            context,
            { },
            {
                onClickDelete()
                fileList.removeView(documentView)

                // Hides the list again once it is empty, mirroring addDocument making it visible.
                if (fileList.childCount == 0) {
                    fileList.visibility = View.GONE
                } else {
                    // The new first item has no divider
                    val firstChild = fileList.getChildAt(0)
                    if (firstChild is DocumentItemView) {
                        firstChild.hideDivider()
                    }
                }
            },
            "Annuler",
            "Supprimer",
            content,
            "Supprimer"
        )
    }

    /**
     * The subtitle joins date and size with a bullet. Extension matching is exact and
     * case-sensitive, so only the lowercase strings jpg, jpeg and pdf produce a preview.
     */
    fun addDocument(
        title: String,
        date: String,
        size: String,
        extension: String,
        filePath: String,
        onClickRead: () -> Unit,
        onClickDelete: () -> Unit
    ) {
        fileList.visibility = View.VISIBLE

        val subtitle = "$date • $size"

        val documentView = DocumentItemView(context).apply {
            setTitle(title)
            setSubtitle(subtitle)
            setContentDescriptionItem("Document $title daté du $date d'une taille de $size")

            // Only images and PDF files get a preview
            when (extension) {
                "jpg", "jpeg" -> loadImage(filePath)
                "pdf" -> setPreviewPdf(filePath)
            }
            setItemClickListener { onReadClicked(onClickRead, it) }
            setDeleteBtnClickListener { onDeleteClicked(this, title, onClickDelete, it) }
        }

        // Only a row added to an empty list has its divider hidden, and later rows keep theirs.
        if (fileList.childCount == 0) {
            documentView.hideDivider()
        }

        fileList.addView(documentView)
    }

    /**
     * Returns true when one more document would go over the limit. With 5 rows and a limit of 5, 6
     * > 5 gives true; with 4 rows, 5 > 5 gives false.
     */
    fun isLimitReached(limit: Int): Boolean {
        return fileList.childCount + 1 > limit
    }

    /**
     * Passes an empty confirm label and no-op callbacks, so the dialog only informs the user.
     */
    fun showInfoDialog(title: String, content: String, cancelBtnLabel: String) {
        DialogHelper.showConfirmDialog(
            context,
            { },
            { },
            cancelBtnLabel,
            "",
            content,
            title
        )
    }

    fun showConfirmDialog(
        title: String,
        content: String,
        cancelBtnLabel: String,
        valideBtnLabel: String, onValide: () -> Unit
    ) {
        DialogHelper.showConfirmDialog(
            context,
            { },
            onValide,
            cancelBtnLabel,
            valideBtnLabel,
            content,
            title
        )
    }

    fun setContentDescriptionUploadBtn(contentDescription: String) {
        uploadBtn.contentDescription = contentDescription
    }

    fun setRightBtnClickListener(onClickListener: View.OnClickListener) =
        uploadBtn.setOnClickListener(onClickListener)

    /**
     * Converts the megabyte limit to bytes: 10 gives 10 × 1024 × 1024 = 10485760.0. With no limit
     * set, the same 10 MB value is returned.
     */
    fun getMaxSizeDouble(): Double = this.maxSize?.toDouble()?.times(1024)?.times(1024) ?: (10.0 * 1024.0 * 1024.0)

    fun setSubtitle(text: String) {
        subtitle.text = text
    }

    /**
     * Invokes the caller's read callback; the clicked view is not used.
     */
    private fun onReadClicked(onClickRead: () -> Unit, view: View) {
        onClickRead()
    }
}
