/*
 * An AppDialog that feeds the main page dialog queue. show marks the queue as loading and requests
 * the popup feed ad. Only when ads come back does it enqueue an action that shows them, and
 * loading is always marked finished. The dialog's dismissal is reported back to the queue.
 */
package cn.raldelio.car.knowledge.ui.main

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.base.ui.dialog.AppDialog
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.ui.main.dialog.AdDialog
import cn.raldelio.car.knowledge.ui.main.dialog.MainPageDialogQueue
import kotlinx.coroutines.launch
import lib.ad.data.repository.FeedAdRepository

/**
 * The main page's popup: loads the popup ads and queues an AdDialog with them as the EVENT dialog.
 */
class MainPageDialog(private val delegate: MainPageDialogDelegate) : AppDialog {

    override fun show(activity: AppCompatActivity) {
        MainPageDialogQueue.startLoading()
        activity.lifecycleScope.launch {
            try {
                val result = FeedAdRepository.requestFeedAd(POPUP_SLOT, "1")
                // An empty ad list counts as a failure, and nothing is queued.
                if (result is APIResult.Success && result.data.isNotEmpty()) {
                    MainPageDialogQueue.enqueue(MainPageDialogQueue.DialogType.EVENT) {
                        val fragmentManager = delegate.activity.supportFragmentManager
                        // A fragment manager that has saved its state cannot show a dialog, so the
                        // action reports false instead of showing.
                        if (fragmentManager.isStateSaved) return@enqueue false
                        AdDialog().apply {
                            setData(ArrayList(result.data))
                            setOnDismissListener { MainPageDialogQueue.onDialogDismiss() }
                        }.show(fragmentManager, "AdDialog")
                        // true once the dialog has been handed to the fragment manager.
                        true
                    }
                }
            } finally {
                // Also when the screen goes away mid-request, or the queue would wait for ever.
                MainPageDialogQueue.loadFinish()
            }
        }
    }

    companion object {
        const val POPUP_SLOT = "main_popup"
    }
}
