package app.disaster.documents

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.disaster.document.DocumentEntity

/**
 * The three tabs of a claim's documents: all, received and sent. Each page gets the whole list and
 * its position (1, 2, 3), by which DocumentPageFragment filters it.
 */
class DocumentPagerAdapter(
    fragment: Fragment,
    private val documents: ArrayList<DocumentEntity>,
    private val onDownloadClickListener: (DocumentEntity) -> Unit
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment =
        DocumentPageFragment(onDownloadClickListener).apply {
            arguments = Bundle().apply {
                putSerializable("KEY_BUNDLE_DOCS_LIST", documents)
                putInt("KEY_BUNDLE_DOCS_POSITION", position + 1)
            }
        }
}
