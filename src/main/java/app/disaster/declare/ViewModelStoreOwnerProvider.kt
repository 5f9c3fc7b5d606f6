/*
 * Calls the given producer on every invoke, so the owner is never cached here.
 */
package app.disaster.declare

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val producer: () -> ViewModelStoreOwner): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = producer()
}
