/*
 * Shows the home screen: a tabbed pager of article categories, a traffic restriction line, a
 * search hint and the current city. initView builds the pager and tab mediator, then asks
 * HomeFragmentViewModel to load. bindData observes homePageInfo, and each value flows into
 * applyHomePageInfo, which fills the adapter and the text views. A SelectedCityChangedEvent on
 * LiveEventBus reloads the data and updates the address label.
 */
package cn.raldelio.car.knowledge.ui.home

import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import cn.briletia.gumpert.locaiton.event.SelectedCityChangedEvent
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.model.beans.HomePageInfo
import cn.raldelio.car.knowledge.search.SearchParams
import cn.raldelio.car.knowledge.ui.BaseAppFragment
import cn.raldelio.car.knowledge.ui.home.adapter.HomeItemPagerAdapter
import cn.raldelio.car.knowledge.util.ViewPagerHelper
import cn.shared.core.city.CityManager
import cn.shared.core.navigation.search.SearchNavigator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 首页
 */
class HomeFragment : BaseAppFragment() {

    // ViewModels
    private val mViewModel by viewModels<HomeFragmentViewModel>()
    // Handed to the pager adapter in bindData rather than used here directly.
    private val mShowcaseViewModel by viewModels<HomeItemViewModel>()

    // layoutId, pageName, initView, setListener, bindData
    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun getPageName(): String = "首页"

    // Assigned in initShowCaseViews; bindData and configureTab throw
    // UninitializedPropertyAccessException if they reach it first.
    private lateinit var mShowcaseAdapter: HomeItemPagerAdapter

    override fun initView() {
        initShowCaseViews()
        mViewModel.loadInitData()
    }

    override fun bindData() {
        // Falls back to a fixed city label when no city is cached.
        tv_address.text = CityManager.getCityInCache()?.city ?: "北京"
        mShowcaseAdapter.setViewModel(mShowcaseViewModel)
        mViewModel.homePageInfo.observe(this, {
            applyHomePageInfo(it)
        })
    }

    override fun setListener() {
        super.setListener()
        tv_search.setOnClickListener(::onSearchClick)
        tv_address.setOnClickListener(::onAddressClick)
        LiveEventBus.get(SelectedCityChangedEvent::class.java).observe(this, { onSelectedCityChanged(it) })
    }

    private fun onSearchClick(view: View) {
        // Checks the activity first because requireContext throws once the fragment is detached.
        if (activity != null) SearchNavigator.navigateToSearch(requireContext(), SearchParams.all())
    }

    private fun onAddressClick(view: View) {
        CityManager.navigateToCitySelector(requireActivity())
    }

    private fun onSelectedCityChanged(event: SelectedCityChangedEvent) {
        // The new data arrives later through the homePageInfo observer, while the label changes at
        // once.
        mViewModel.loadInitData()
        tv_address.text = event.city.city
    }

    // Init
    private fun initShowCaseViews() {
        ViewPagerHelper.removeTouchSlop(home_view_pager)
        mShowcaseAdapter = HomeItemPagerAdapter(this)
        home_view_pager.adapter = mShowcaseAdapter

        val mediator = TabLayoutMediator(home_tab_layout, home_view_pager) { tab, position ->
            configureTab(tab, position)
        }
        // After attach, the mediator calls configureTab once for each adapter position to build
        // that position's tab.
        mediator.attach()
        home_tab_layout.addOnTabSelectedListener(HomeTabListener())
    }

    // Bind Value
    private fun configureTab(tab: TabLayout.Tab, pos: Int) {
        tab.setCustomView(R.layout.item_view_home_showcase_tab)
        val tabView = tab.customView
        if (tabView == null) {
            return
        }

        val tvTitle = tabView.findViewById<TextView>(R.id.tv_tab_title)
        // Tab positions match adapter positions, so pos picks the category whose theme becomes the
        // tab title.
        tvTitle.text = mShowcaseAdapter.getItem(pos).theme
    }

    private fun applyHomePageInfo(info: HomePageInfo) {
        // Keeps every category page alive offscreen; with five categories the limit is five.
        home_view_pager.offscreenPageLimit = info.we_article_news_classify.size

        mShowcaseAdapter.importData(info.we_article_news_classify)

        // 限号
        val trafficControl = info.limit_number
        val displayNum = trafficControl.display_num ?: ""
        // A null or empty display_num shows the no-restriction text; only this branch sets the
        // title view.
        if (displayNum.isEmpty()) {
            tv_traffic_title.text = "今日"
            tv_traffic_control.text = "不限行"
        } else {
            tv_traffic_control.text = trafficControl.display_num
        }

        // 搜索框提示
        if (info.search_title.isNotEmpty()) {
            // Only the first hint entry is shown.
            tv_search.text = info.search_title[0].content
        }
    }

    override fun needImmersionBar(): Boolean = false

}
