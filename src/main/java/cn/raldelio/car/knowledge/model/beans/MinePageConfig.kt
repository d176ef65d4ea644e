package cn.raldelio.car.knowledge.model.beans

import java.io.Serializable

/**
 * unread_msg has no default, so it must always be passed.
 */
data class MinePageConfig(
    var user_info:UserInfo? = null,//	用户信息
    var unread_msg:Int,//	int	未读消息
    var my_services:List<CommonBannerOrService>? = emptyList(), //	array	我的服务
    var navs:List<Tabs>? = emptyList(),//	array	常用导航
    var limit_user_type:Int = 0,//	int	限制类型
) :Serializable,IUserStateRelayData {
    /**
     * limit_user_type 为 0 或大于 1 时需要登录
     */
    override fun needLogin(): Boolean {
        // Only 1 skips login; negative values also skip it, e.g. -1 returns false.
        return limit_user_type>1||limit_user_type==0
    }

    override fun getTargetUrl(): String {
        return ""
    }


}
