/*
 * One adapter for rows that hold either an ad or an article. convert prefers the ad's title and
 * image over the article's, and clicks are split the same way.
 */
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
 * Rows of articles and ads: an ad's click goes through AdViewTracker, an article opens its target.
 */
open class AdAndArticleAdapter : BaseQuickAdapter<SatellinkDataAdapter.Item<AdAndArticle>, BaseViewHolder>(R.layout.item_common) {
    // While paused (page hidden) no images are loaded for rows that get bound.
    protected var paused = false

    init {
        setOnItemClickListener { _, view, position ->
            val item = getItem(position)
            // Passes the icon view, the same one convert handed to AdViewTracker.bind.
            if (item.ad != null) AdViewTracker.handleClick(view.findViewById(R.id.iv_icon))
            else MartinRouter.route(context as Activity, item.data?.target ?: "")
        }
    }

    override fun convert(holder: BaseViewHolder, item: SatellinkDataAdapter.Item<AdAndArticle>) {
        val ad = item.ad
        holder.setText(R.id.tv_title, ad?.title ?: item.data?.title)
        val image = holder.getView<ImageView>(R.id.iv_icon)
        // Ad rows are bound to the tracker before the image loads; article rows are never bound.
        if (ad != null) AdViewTracker.bind(image, ad)
        // While paused the load is skipped, so the image view keeps whatever it last showed until
        // a rebind after resume.
        if (!paused) image.load(ad?.imageUrl ?: item.data?.image)
    }
}
