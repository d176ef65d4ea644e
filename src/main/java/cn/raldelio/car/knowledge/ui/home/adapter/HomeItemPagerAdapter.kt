/*
 * ViewPager2 adapter holding the home category list; importData replaces the list wholesale.
 */
package cn.raldelio.car.knowledge.ui.home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.raldelio.car.knowledge.model.beans.WeArticleNewsClassify
import cn.raldelio.car.knowledge.ui.home.HomeItemFragment
import cn.raldelio.car.knowledge.ui.home.HomeItemViewModel

/**
 * One HomeItemFragment per category, each given the shared HomeItemViewModel.
 */
class HomeItemPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val items = ArrayList<WeArticleNewsClassify>()
    /**
     * Must be set through setViewModel before any page is created, or createFragment throws.
     */
    private lateinit var viewModel: HomeItemViewModel

    fun setViewModel(viewModel: HomeItemViewModel) {
        this.viewModel = viewModel
    }

    fun importData(list: List<WeArticleNewsClassify>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    /**
     * Keyed by category id rather than position, so a changed list keeps each category's fragment.
     * containsItem must agree with getItemId for FragmentStateAdapter to drop stale fragments.
     */
    override fun getItemId(position: Int) = items[position].id.toLong()

    override fun containsItem(itemId: Long) = items.any { it.id.toLong() == itemId }

    override fun createFragment(position: Int): Fragment = HomeItemFragment().apply { initData(viewModel, items[position]) }
}
