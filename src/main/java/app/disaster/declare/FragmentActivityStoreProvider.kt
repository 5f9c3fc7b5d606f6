/*
 * Resolves the lazy owner only when invoked, then returns that owner's view-model store.
 */
package app.disaster.declare

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentActivityStoreProvider(private val owner: Lazy<ViewModelStoreOwner>): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
