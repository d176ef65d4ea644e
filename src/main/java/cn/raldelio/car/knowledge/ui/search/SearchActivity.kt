/*
 * Search screen with a keyword box, a search button and a result list. Each search reads the scope
 * from the intent, asks AppConfigRepository in lifecycleScope and replaces the list with the
 * results. A failure leaves the old list and shows the error's msg.
 */
package cn.raldelio.car.knowledge.ui.search

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.repository.AppConfigRepository
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.model.beans.AdAndArticle
import cn.raldelio.car.knowledge.search.SearchParams
import cn.raldelio.car.knowledge.ui.BaseAppActivity
import cn.raldelio.car.knowledge.utils.MartinRouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.coroutines.launch

/**
 * Keyword search over SearchParams' type; a result opens its target.
 */
class SearchActivity : BaseAppActivity() {
    private val adapter = object : BaseQuickAdapter<AdAndArticle, BaseViewHolder>(R.layout.item_common) {
        override fun convert(holder: BaseViewHolder, item: AdAndArticle) {
            holder.setText(R.id.tv_title, item.title)
        }
    }

    override fun getLayoutId() = R.layout.activity_search

    override fun getPageName() = "搜索"

    override fun needImmersionBar() = false

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        // A result with a blank target opens nothing, since route returns at once.
        adapter.setOnItemClickListener { _, _, position -> MartinRouter.route(this, adapter.getItem(position).target) }
        btn_search.setOnClickListener { search() }
    }

    override fun bindData() {}

    private fun search() {
        val keyword = et_keyword.text.toString().trim()
        // A blank keyword, after trim, sends no request.
        if (keyword.isEmpty()) return Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show()
        // The scope is read on every search. A missing extra, or one of another type, falls back
        // to all(), which is type 0; as? binds tighter than ?:, so the fallback covers both cases.
        val params = intent.getSerializableExtra(SearchParams.EXTRA) as? SearchParams ?: SearchParams.all()
        lifecycleScope.launch {
            when (val result = AppConfigRepository.requestKeyWordSearch(params.type, keyword)) {
                is APIResult.Success -> adapter.setList(result.data.list)
                is APIResult.Error -> Toast.makeText(this@SearchActivity, result.exception.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
