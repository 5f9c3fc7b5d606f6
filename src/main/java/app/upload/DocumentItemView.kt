/*
 * Builds one row of an uploaded-document list. The init block inflates view_document_item into
 * this layout and caches its child views, and the setters then fill in the title, subtitle,
 * accessibility text and click listeners. A preview thumbnail comes either from rendering the
 * first page of a PDF with PdfRenderer or from decoding an image file at reduced size; both paths
 * put the bitmap into the same preview ImageView. FileUploadView creates these rows and hides the
 * divider of whichever row is first.
 */
package app.upload

import com.brarivex.maafetmoi.R

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.brarivex.maafuiandroid.buttons.ButtonIconMaafTertiary
import java.io.File

class DocumentItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val titleView: MaterialTextView
    private val subtitleView: MaterialTextView
    private val divider: View
    private val container: RelativeLayout
    private val deleteBtn: ButtonIconMaafTertiary

    private val previewImage: AppCompatImageView

    /**
     * Also sets the delete button's accessibility label from the same title, so a screen reader
     * announces which document the button removes.
     */
    fun setTitle(text: String) {
        titleView.text = text
        deleteBtn.contentDescription = "Supprimer $text"
    }

    fun setSubtitle(text: String) {
        subtitleView.text = text
    }

    fun hideDivider() {
        divider.visibility = View.GONE
    }

    fun setContentDescriptionItem(text: String) {
        container.contentDescription = text
    }

    fun setDeleteBtnClickListener(onClickListener: View.OnClickListener) {
        deleteBtn.setOnClickListener(onClickListener)
    }

    fun setItemClickListener(onClickListener: View.OnClickListener) {
        container.setOnClickListener(onClickListener)
    }

    /**
     * Renders only page 0, at the page's own width and height, into a new bitmap. If the renderer
     * cannot be created or the page cannot be opened, the method returns and the preview is left
     * unchanged. ParcelFileDescriptor.open itself throws FileNotFoundException for a missing file,
     * and that exception reaches the caller.
     */
    fun setPreviewPdf(pathToPdf: String) {
        val fileDescriptor = ParcelFileDescriptor.open(File(pathToPdf), ParcelFileDescriptor.MODE_READ_ONLY)
        val pdfRenderer = try {
            PdfRenderer(fileDescriptor)
        } catch (e: Exception) {
            fileDescriptor.close()
            return
        }

        val page = try {
            pdfRenderer.openPage(0)
        } catch (e: Exception) {
            pdfRenderer.close()
            return
        }

        val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // PdfRenderer draws only the page content, so the white fill gives the preview an opaque
        // paper background instead of transparency.
        canvas.drawColor(Color.WHITE)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

        previewImage.setImageBitmap(bitmap)

        // The page is closed before the renderer, because PdfRenderer throws IllegalStateException
        // when it is closed while a page is still open.
        page.close()
        pdfRenderer.close()
    }

    /**
     * Decodes the image at one eighth of its width and height. For example, a 4000×3000 photo
     * becomes a 500×375 bitmap, which has 1/64 of the pixels.
     */
    fun loadImage(filePath: String) {
        val opt = BitmapFactory.Options()
        // With inJustDecodeBounds set, this pass only fills opt with the image dimensions and
        // returns no bitmap.
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, opt)

        opt.inSampleSize = 8

        opt.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(filePath, opt)

        previewImage.setImageBitmap(bitmap)
    }

    init {
        // Inflating with this view as root attaches the layout's views as its children, so the
        // findViewById calls below search them.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_document_item, this)

        titleView = view.findViewById(R.id.tv_document_title)
        subtitleView = view.findViewById(R.id.tv_document_subtitle)
        divider = view.findViewById(R.id.divider_document)
        container = view.findViewById(R.id.rl_document_item)
        deleteBtn = view.findViewById(R.id.btn_document_delete)
        previewImage = view.findViewById(R.id.iv_document_preview)

        container.background = ContextCompat.getDrawable(context, R.drawable.bg_document_item)
    }
}
