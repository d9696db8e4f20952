package navigation

import android.app.Activity

/** The action bar's Up: back to the screen the user came from. */
object UpNavigator {
    fun navigateUp(activity: Activity) = activity.finish()
}
