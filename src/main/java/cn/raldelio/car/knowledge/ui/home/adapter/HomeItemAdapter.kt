/*
 * currentPage is the next page to request. For example, resetPage followed by setList of page 1
 * leaves it at 2, and one addData after that leaves it at 3. pause and resume switch the inherited
 * image loading.
 */
package cn.raldelio.car.knowledge.ui.home.adapter

import cn.briletia.gumpert.advertisment.model.bean.SatellinkDataAdapter
import cn.raldelio.car.knowledge.model.beans.AdAndArticle

/**
 * Articles and ads in one list. setList and adding a page move currentPage to the next page.
 */
class HomeItemAdapter : AdAndArticleAdapter() {
    var currentPage = 1
        private set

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

    fun pause() {
        paused = true
    }

    fun resume() {
        if (paused) {
            paused = false
            // Rebinds every row, so images skipped while paused get loaded.
            notifyDataSetChanged()
        }
    }
}
