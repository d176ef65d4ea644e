/*
 * Grid adapter for a home category's services. Each cell shows the title and icon of one
 * CommonBannerOrService, loaded through the shared image load extension.
 */
package cn.raldelio.car.knowledge.ui.home.adapter

import android.app.Activity
import android.widget.ImageView
import cn.briletia.gumpert.common.utils.ext.image.load
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.model.beans.CommonBannerOrService
import cn.raldelio.car.knowledge.utils.MartinRouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The service icons of a home category; a tap opens the service's target.
 */
class HomeServiceAdapter : BaseQuickAdapter<CommonBannerOrService, BaseViewHolder>(R.layout.item_common) {
    init {
        // The adapter's context is cast to Activity because MartinRouter.route needs one. A blank
        // target makes route do nothing.
        setOnItemClickListener { _, _, position -> MartinRouter.route(context as Activity, getItem(position).target) }
    }

    override fun convert(holder: BaseViewHolder, item: CommonBannerOrService) {
        holder.setText(R.id.tv_title, item.title)
        holder.getView<ImageView>(R.id.iv_icon).load(item.icon)
    }
}
