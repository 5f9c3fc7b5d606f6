/*
 * A timer task that pops the back stack on the UI thread, doing nothing without an activity or
 * after its state is saved.
 */
package app.myaccount

import java.util.TimerTask

class PopBackStackTask(private val f: MyAccountIdentifiantsFragment) : TimerTask() {
  override fun run() {
    val activity = f.mainActivity
    if (activity != null) {
      activity.runOnUiThread {
        val fm = activity.getSupportFragmentManager()
        // popBackStack throws after the state has been saved, so the pop is skipped in that case.
        if (fm != null && !fm.isStateSaved) {
          fm.popBackStack()
        }
      }
    }
  }
}
