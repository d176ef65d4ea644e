package cn.raldelio.car.knowledge.ui.home.adapter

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
 * Articles and ads in one list. setList and adding a page move currentPage to the next page.
 */
class HomeItemAdapter : BaseQuickAdapter<SatellinkDataAdapter.Item<AdAndArticle>, BaseViewHolder>(R.layout.item_common) {
    var currentPage = 1
        private set
    private var paused = false

    init {
        setOnItemClickListener { _, view, position ->
            val item = getItem(position)
            val ad = item.ad
            if (ad != null) AdViewTracker.handleClick(view.findViewById(R.id.iv_icon))
            else MartinRouter.route(context as android.app.Activity, item.data?.target ?: "")
        }
    }

    fun resetPage() {
        currentPage = 1
    }

    override fun setList(list: Collection<SatellinkDataAdapter.Item<AdAndArticle>>?) {
        super.setList(list)
        currentPage++
    }

    override fun addData(newData: Collection<SatellinkDataAdapter.Item<AdAndArticle>>) {
        super.addData(newData)
        currentPage++
    }

    // While paused (page hidden) no images are loaded for rows that get bound.
    fun pause() {
        paused = true
    }

    fun resume() {
        if (paused) {
            paused = false
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: SatellinkDataAdapter.Item<AdAndArticle>) {
        val ad = item.ad
        holder.setText(R.id.tv_title, ad?.title ?: item.data?.title)
        val image = holder.getView<ImageView>(R.id.iv_icon)
        if (ad != null) AdViewTracker.bind(image, ad)
        if (!paused) image.load(ad?.imageUrl ?: item.data?.image)
    }
}
