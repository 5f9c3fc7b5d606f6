package common

import androidx.lifecycle.MutableLiveData

/**
 * Hands the current value to the observers again: a list changed in place is not seen otherwise.
 */
fun <T> MutableLiveData<T>.refresh() {
    value = value
}
