/*
 * Shows a list dialog of share platforms for a prepared ShareAction. Picking a row sets that
 * platform on the action and shares at once.
 */
package cn.raldelio.car.knowledge.share

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.umeng.socialize.ShareAction

/**
 * A dialog of the share targets; a choice shares the action there.
 */
object ShareDialogHelper {
    const val TAG = "ShareDialog"

    fun show(action: ShareAction, fragmentManager: FragmentManager) = ShareDialog(action).show(fragmentManager, TAG)

    class ShareDialog(private val action: ShareAction) : DialogFragment() {
        // The row index which points back into the same ShareAction.PLATFORMS array the rows were
        // built from.
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
            .setTitle("分享到")
            .setItems(ShareAction.PLATFORMS) { _, which -> action.setPlatform(ShareAction.PLATFORMS[which]).share() }
            .create()
    }
}
