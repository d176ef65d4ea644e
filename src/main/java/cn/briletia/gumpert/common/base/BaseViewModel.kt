/*
 * Shared view-model state: the refresh state and UI state as LiveData. launchRequest starts work
 * in viewModelScope, so that work is cancelled when the view model is cleared.
 */
package cn.briletia.gumpert.common.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    enum class RefreshState {
        REFRESHING, REFRESH_SUCCESS, REFRESH_FAILED, LOAD_MORE_SUCCESS, LOAD_MORE_FAILED, NO_MORE_DATA;

        companion object {
            // Page 1 is a refresh, any later page a load-more.
            fun successOf(page: Int) = if (page == 1) REFRESH_SUCCESS else LOAD_MORE_SUCCESS
            /**
             * For example, a failed page 1 gives REFRESH_FAILED and a failed page 3 gives
             * LOAD_MORE_FAILED.
             */
            fun failureOf(page: Int) = if (page == 1) REFRESH_FAILED else LOAD_MORE_FAILED
        }
    }

    enum class UiState { IS_SUCCESS, IS_ERROR }

    val refreshStateLiveData = MutableLiveData<RefreshState>()
    /**
     * A read-only view of refreshStateLiveData for observers.
     */
    val refreshState: LiveData<RefreshState> = refreshStateLiveData
    val uiStateLiveData = MutableLiveData<UiState>()

    fun launchRequest(name: String, block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)
}
