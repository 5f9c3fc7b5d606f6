/*
 * Picks creation extras in this order: the given producer, then the lazily resolved owner's
 * defaults when the owner has a default factory, and otherwise CreationExtras.Empty, so a value is
 * always returned.
 */
package app.disaster.declare

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelOwnerExtrasProvider(private val extrasProducer: (() -> CreationExtras)?,
                                   private val owner: Lazy<ViewModelStoreOwner>): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
