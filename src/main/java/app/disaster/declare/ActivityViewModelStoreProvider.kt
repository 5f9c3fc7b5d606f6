/*
 * Returns the host activity's view-model store, read only when invoked, so the fragment must be
 * attached at that moment.
 */
package app.disaster.declare

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
