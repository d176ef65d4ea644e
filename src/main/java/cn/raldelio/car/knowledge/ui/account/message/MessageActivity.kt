/*
 * Lists the user's messages in a pull-to-refresh list, with the title and content on two lines.
 * page holds the next page to ask for and moves only when a request succeeds.
 */
package cn.raldelio.car.knowledge.ui.account.message

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.repository.AccountRepository
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.model.beans.Message
import cn.raldelio.car.knowledge.ui.BaseAppActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_list.*
import kotlinx.coroutines.launch

/**
 * The user's messages, page by page: refresh starts again at page 1, load more asks for the next.
 */
class MessageActivity : BaseAppActivity() {
    /**
     * The next page to request. For example, after page 1 loads it is 2, and load more asks for 2;
     * a failure leaves it unchanged, so a retry asks for the same page.
     */
    private var page = 1
    private val adapter = object : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_common) {
        override fun convert(holder: BaseViewHolder, item: Message) {
            holder.setText(R.id.tv_title, "${item.title}\n${item.content}")
        }
    }

    override fun getLayoutId() = R.layout.activity_list

    override fun getPageName() = "消息"

    override fun needImmersionBar() = false

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        refresh_layout.setOnRefreshListener { loadPage(1) }
        refresh_layout.setOnLoadMoreListener { loadPage(page) }
    }

    override fun bindData() = loadPage(1)

    private fun loadPage(target: Int) {
        lifecycleScope.launch {
            val result = AccountRepository.getMessageList(target)
            if (result is APIResult.Success) {
                // Page 1 replaces the list; any later page is appended to it.
                if (target == 1) adapter.setList(result.data.list) else adapter.addData(result.data.list)
                page = target + 1
            }
            // Both indicators are closed whichever one started the load, each told whether the
            // request succeeded.
            refresh_layout.finishRefresh(result is APIResult.Success)
            // No delay. A successful but empty page tells the layout there is no more data, so
            // load more stops.
            refresh_layout.finishLoadMore(0, result is APIResult.Success, result is APIResult.Success && result.data.list.isEmpty())
        }
    }
}
