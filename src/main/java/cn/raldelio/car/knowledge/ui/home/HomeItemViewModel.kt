/*
 * Loads articles and feed ads for the home category pages. Each column id gets one LiveData, which
 * is created on first request by either the observer or the loader, so both hold the same
 * instance. Every article load also reports success or failure for its page through
 * refreshStateLiveData.
 */
package cn.raldelio.car.knowledge.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.repository.HomeRepository
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAdGroup
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.model.beans.HomeArticleGroup
import kotlinx.coroutines.launch
import lib.ad.data.repository.FeedAdRepository

/**
 * Shared by the home category pages: one article group per column id.
 */
class HomeItemViewModel : BaseViewModel() {
    private val groups = HashMap<Int, MutableLiveData<HomeArticleGroup>>()

    /**
     * getOrPut creates the entry on the first call, so observing before any load has run is fine.
     */
    fun getHomeArticleGroup(id: Int): LiveData<HomeArticleGroup> = groups.getOrPut(id) { MutableLiveData() }

    fun loadArticles(id: Int, page: Int) = launchRequest("loadArticles") {
        val result = HomeRepository.requestHomePageArticles(id, page)
        if (result is APIResult.Success) {
            (getHomeArticleGroup(id) as MutableLiveData).postValue(result.data)
            refreshStateLiveData.postValue(RefreshState.successOf(page))
        } else {
            refreshStateLiveData.postValue(RefreshState.failureOf(page))
        }
    }

    fun loadListAds(adId: String, page: Int, callback: (SatelLinkAdGroup) -> Unit) = loadAds(adId, page, callback)

    /**
     * Card ads always ask for page 1.
     */
    fun loadCardAds(adId: String, callback: (SatelLinkAdGroup) -> Unit) = loadAds(adId, 1, callback)

    // A failed request never calls back.
    private fun loadAds(adId: String, page: Int, callback: (SatelLinkAdGroup) -> Unit) = viewModelScope.launch {
        val result = FeedAdRepository.requestFeedAd(adId, page.toString())
        // viewModelScope runs on the main dispatcher, so the callback runs there, and it is
        // dropped once the ViewModel is cleared.
        if (result is APIResult.Success) callback(result.data)
    }
}
