package cn.raldelio.car.knowledge.ui.home.adapter

import android.app.Activity
import android.widget.ImageView
import cn.briletia.gumpert.advertisment.model.bean.SatellinkDataAdapter
import cn.briletia.gumpert.common.utils.ext.image.load
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.model.beans.AdAndArticle
import cn.raldelio.car.knowledge.utils.MartinRouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import shared.common.kit.ad.track.AdViewTracker

/**
 * The hot-car cards of a home category, with card ads among them.
 */
class HomeCardAdapter : BaseQuickAdapter<SatellinkDataAdapter.Item<AdAndArticle>, BaseViewHolder>(R.layout.item_common) {
    init {
        setOnItemClickListener { _, view, position ->
            val item = getItem(position)
            if (item.ad != null) AdViewTracker.handleClick(view.findViewById(R.id.iv_icon))
            else MartinRouter.route(context as Activity, item.data?.target ?: "")
        }
    }

    override fun convert(holder: BaseViewHolder, item: SatellinkDataAdapter.Item<AdAndArticle>) {
        val image = holder.getView<ImageView>(R.id.iv_icon)
        item.ad?.let { AdViewTracker.bind(image, it) }
        holder.setText(R.id.tv_title, item.ad?.title ?: item.data?.title)
        image.load(item.ad?.imageUrl ?: item.data?.image)
    }
}
