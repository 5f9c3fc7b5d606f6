package app.myaccount

import java.util.TimerTask

class PopBackStackTask(private val f: MyAccountIdentifiantsFragment) : TimerTask() {
  override fun run() {
    // The task fires after a delay, so mainActivity is checked first.
    if (f.mainActivity != null) {
      f.mainActivity.getSupportFragmentManager()?.popBackStack()
    }
  }
}
