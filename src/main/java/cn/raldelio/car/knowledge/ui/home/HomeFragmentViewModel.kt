/*
 * Holds the home page info of the current city. loadInitData fetches it and posts it into a
 * private MutableLiveData, which screens observe through the read-only homePageInfo.
 */
package cn.raldelio.car.knowledge.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.repository.HomeRepository
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.model.beans.HomePageInfo
import cn.shared.core.city.CityManager

class HomeFragmentViewModel : BaseViewModel() {
    private val homePageInfoState = MutableLiveData<HomePageInfo>()
    val homePageInfo: LiveData<HomePageInfo> = homePageInfoState

    // The home page of the picked city (city 1 when none is picked).
    fun loadInitData() = launchRequest("loadInitData") {
        val result = HomeRepository.requestHomePageInfo((CityManager.getCurrentCity()?.id ?: 1).toString())
        // postValue lets this run off the main thread. A failed request posts nothing, so
        // observers keep the last info.
        if (result is APIResult.Success) homePageInfoState.postValue(result.data)
    }
}
