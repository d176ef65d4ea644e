/*
 * Dialogs.show hands an AppDialog its activity, but skips an activity that is already finishing,
 * so no dialog goes up on a closing screen.
 */
package app.base.ui.dialog

import androidx.appcompat.app.AppCompatActivity

/**
 * A dialog the screen hands over to show itself (or to decide that it has nothing to show).
 */
interface AppDialog {
    fun show(activity: AppCompatActivity)
}

object Dialogs {
    fun show(activity: AppCompatActivity, dialog: AppDialog) {
        if (!activity.isFinishing) dialog.show(activity)
    }
}
