/*
 * Adapter for the mine page's service grid. It has no routing of its own and passes the tapped
 * item to OnMineTabClickListener, leaving the action to the owner.
 */
package cn.raldelio.car.knowledge.ui.mine.adapter

import android.widget.ImageView
import cn.briletia.gumpert.common.utils.ext.image.load
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.model.beans.CommonBannerOrService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The "my services" grid; a tap goes to the listener.
 */
class MineServiceAdapter(private val listener: OnMineTabClickListener) :
    BaseQuickAdapter<CommonBannerOrService, BaseViewHolder>(R.layout.item_mine_service) {

    interface OnMineTabClickListener {
        fun onTabClicked(service: CommonBannerOrService)
    }

    init {
        // getItem(position) gives the CommonBannerOrService behind the tapped cell.
        setOnItemClickListener { _, _, position -> listener.onTabClicked(getItem(position)) }
    }

    /**
     * Replaces the whole list.
     */
    fun setData(list: List<CommonBannerOrService>) = setList(list)

    override fun convert(holder: BaseViewHolder, item: CommonBannerOrService) {
        holder.setText(R.id.tv_title, item.title)
        holder.getView<ImageView>(R.id.iv_icon).load(item.icon)
    }
}
