package app.account.repository

import app.network.NetworkClient
import app.network.ApiErrorHandler
import base.common.app.AppContextHolder
import common.base.util.storage.prefs.SharedPrefs
import base.location.LocationHolder
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.model.beans.MinePageConfig

/**
 * 我的频道数据仓库
 */
object MineRepository : ApiErrorHandler() {

    /**
     * 获取 我的 频道配置
     */
    suspend fun requestMinePageConfig(): APIResult<MinePageConfig> {
        // 读取结果未被使用
        val lastMessageViewTime: Long = SharedPrefs.get(AppContextHolder.instance.getContext(),
            "PREF_LAST_MESSAGE_VIEW_TIME", 0L) as Long
        return safeApiCall {
            // With no resolved city, city 1 is used, the same fallback the X-Briletia-City-Id header
            // applies.
            val cityId = LocationHolder.instance.getCity()?.id ?: 1
            val response = NetworkClient.mineApi.requestMinePageConfig(cityId)
            handleResponse(response)
        }
    }
}
