/*
 * Lets main-page dialogs run one at a time, and only once no API loads are pending. Each
 * DialogType owns one slot that holds a lambda; the lambda tries to show its dialog and returns
 * true if it did. Each pass tries the slots in enum order (TOKEN, EVENT, then SEARCH) and stops at
 * the first one that shows a dialog. Callers pair startLoading with loadFinish, and must call
 * onDialogDismiss when a shown dialog closes.
 */
package cn.raldelio.car.knowledge.ui.main.dialog

import shared.common.kit.base.util.Logger

object MainPageDialogQueue {
    /**
     * One slot per DialogType ordinal, each starting as a lambda that returns false.
     */
    private val dialogLogicArray: Array<() -> Boolean> = Array(DialogType.values().size) { { false } }
    private var currentShowing: Boolean = false
    private var loadingApiCount: Int = 0

    private fun popupDialogs() {
        if (currentShowing){
            return
        }
        Logger.log("DialogQueue", "popupDialog")
        for ((index, dialogLogic) in dialogLogicArray.withIndex()) {
            Logger.log("DialogQueue", "popupDialog index =$index")
            val showed = dialogLogic()
            if (showed) {
                //标志打开了弹窗，该弹窗只触发一次，后续不再重复处理
                currentShowing = true
                // Clearing the slot stops this logic from running again, while a slot that
                // returned false stays to be retried on a later pass.
                dialogLogicArray[index] = { false }
                break
            }
        }
    }

    fun enqueue(type: DialogType, dialogLogic: () -> Boolean) {

        // Enqueueing the same type again overwrites the earlier logic.
        dialogLogicArray[type.ordinal] = dialogLogic
        //如果无api请求，此时启动检测队列看是否需要弹窗
        if (loadingApiCount == 0) {
            popupDialogs()
        }
    }

    fun loadFinish() {
        loadingApiCount--
        Logger.log("DialogQueue", "finish $loadingApiCount")
        // A pass runs only when the count reaches zero, so after two startLoading calls only the
        // second loadFinish pops dialogs.
        if (loadingApiCount == 0) {
            popupDialogs()
        }
    }

    fun startLoading() {
        loadingApiCount++
        Logger.log("DialogQueue", "start $loadingApiCount")
    }

    fun onDialogDismiss() {
        currentShowing = false
        // Clearing the flag lets the next waiting type try to show its dialog.
        popupDialogs()
    }

    enum class DialogType {
        TOKEN, EVENT, SEARCH
    }

}
