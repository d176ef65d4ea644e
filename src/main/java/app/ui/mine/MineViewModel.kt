/*
 * Holds the mine page's data. refreshMinePageConfig and loadNewsPage fetch from repositories in
 * coroutines and publish results through LiveData, while loadFeedAd hands ads straight to a
 * caller's callback. Refresh and UI status go through refreshStateLiveData and uiStateLiveData
 * from the base class. Every value is set with postValue, so observers receive it on the main
 * thread.
 */
package app.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.repository.HomeRepository
import app.account.repository.MineRepository
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAdGroup
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.model.beans.HomeArticleGroup
import cn.raldelio.car.knowledge.model.beans.MinePageConfig
import lib.ad.data.repository.FeedAdRepository
import base.common.app.AppContextHolder
import lib.common.util.ext.ToastUtils
import kotlinx.coroutines.launch

class MineViewModel : BaseViewModel() {
    private val minePageConfigState = MutableLiveData<MinePageConfig>()
    val minePageConfigLiveData: LiveData<MinePageConfig> = minePageConfigState

    /**
     * Public and mutable; loadNewsPage posts each fetched page here.
     */
    val homeArticleGroupState = MutableLiveData<HomeArticleGroup>()
    private val satelLinkAdState = MutableLiveData<SatelLinkAd?>()

    /**
     * Posts REFRESHING before the request starts; on success the config is posted ahead of the
     * status values.
     */
    fun refreshMinePageConfig() {
        refreshStateLiveData.postValue(RefreshState.REFRESHING)
        viewModelScope.launch {
            val apiResult = MineRepository.requestMinePageConfig()
            when (apiResult) {
                is APIResult.Success -> {
                    minePageConfigState.postValue(apiResult.data)
                    uiStateLiveData.postValue(UiState.IS_SUCCESS)
                    refreshStateLiveData.postValue(RefreshState.REFRESH_SUCCESS)
                }
                is APIResult.Error -> {
                    uiStateLiveData.postValue(UiState.IS_ERROR)
                    refreshStateLiveData.postValue(RefreshState.REFRESH_SUCCESS)
                    ToastUtils.showToast(
                        this,
                        AppContextHolder.instance.getContext(),
                        apiResult.exception.msg.takeIf { it.isNotEmpty() } ?: "请求失败"
                    )
                }
                else -> {

                }
            }
        }
    }

    /**
     * The page number goes to the repository as a string; a failed request never invokes the
     * callback, so the caller gets no signal.
     */
    fun loadFeedAd(position: String, page: Int, adCallback: (SatelLinkAdGroup) -> Unit) {
        viewModelScope.launch {
            val adResult =
                FeedAdRepository.requestFeedAd(position, page.toString())
            if (adResult is APIResult.Success) {
                adCallback.invoke(adResult.data)
            }
        }
    }

    val satelLinkAdLiveData: MutableLiveData<SatelLinkAd?> = satelLinkAdState

    /**
     * Runs through launchRequest under the "loadNewsPage" tag; carrying the page in the refresh
     * state lets an observer match the state to the request that produced it.
     */
    fun loadNewsPage(columnId:Int, page: Int) {
        launchRequest("loadNewsPage") {
            val homePageArticleGroup = HomeRepository.requestHomePageArticles(columnId,page)
            if (homePageArticleGroup is APIResult.Success) {
                homeArticleGroupState.postValue(homePageArticleGroup.data)
                // The page is passed into both the success and failure states.
                refreshStateLiveData.postValue(RefreshState.successOf(page))
            } else {
                refreshStateLiveData.postValue(RefreshState.failureOf(page))
            }
        }
    }
}
