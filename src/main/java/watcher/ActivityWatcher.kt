package watcher

import android.app.Activity

/**
 * Keeps the listener an activity registers for its own screen.
 */
class ActivityWatcher(private val activity: Activity) {

    private var listener: Listener? = null

    fun register(listener: Listener) {
        this.listener = listener
    }

    interface Listener
}
